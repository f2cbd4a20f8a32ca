/*
 * Robolectric tests of the script bridge Main exposes to pages. They cover login and logout,
 * picture choosing through Photograph, handing a picture from a sub page to the member centre, the
 * image viewer bridge, automatic login with a stored account, and location reports. They rely on
 * PyrcTest's start, open, bridge, account, await and stub server.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JsBridgeTest extends PyrcTest {

    @Test
    public void loginStoresAccountAndPointsCentreByType() throws Exception {
        Main main = start();
        // Account writes happen asynchronously, so the test polls for user_id. User type rc points
        // the centre address at the manage page, and qy at the company page.
        bridge(main).callOnJs_login("u", "p", "rc", "7");
        await(() -> "7".equals(account().getString("user_id", null)), 3000);
        assertEquals("u", account().getString("user_name", null));
        assertEquals("p", account().getString("user_pass", null));
        assertEquals("rc", account().getString("user_leibie", null));
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/manage/index.asp?md="));

        bridge(main).callOnJs_login("c", "q", "qy", "8");
        await(() -> "8".equals(account().getString("user_id", null)), 3000);
        assertEquals("c", account().getString("user_name", null));
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/company/index.asp?md="));
    }

    @Test
    public void exitLogsOutAndGoesHome() throws Exception {
        Main main = start();
        String temporary = pyrc_Config.user_temp_id;
        tap(main.findViewById(R.id.go_center));
        bridge(main).callOnJs_login("u", "p", "rc", "7");
        // Opening the centre tab first means the login change is seen in FirstFragment's own web
        // view.
        await(() -> url(FirstFragment.mWebView).contains("/manage/index.asp"), 3000);

        // Logout overwrites the stored user name with a placeholder, keeps the temporary id,
        // clears login_zhuangtai, sends the centre page to unlogin.asp and switches to the home
        // tab.
        bridge(main).callOnJs_exit();
        await(() -> "没有保存数据".equals(account().getString("user_name", null)), 3000);
        assertEquals(temporary, pyrc_Config.user_temp_id);
        assertEquals(0, pyrc_Config.login_zhuangtai);
        assertTrue(url(FirstFragment.mWebView).startsWith("http://app.jobsite.example/unlogin.asp?target_id=show_wu"));
        assertTrue(Main.fm_main.isVisible());
        assertFalse(Main.fm_first.isVisible());
        assertEquals(R.mipmap.ic_home_down, icon((ImageView) main.findViewById(R.id.ic_home)));
    }

    /** Asks for a picture, chooses (or cancels) one in Photograph and returns it. */
    static Photograph choosePicture(Runnable ask, int result, String picture) throws Exception {
        ask.run();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null, 3000);
        assertEquals(Photograph.class.getName(), started[0].getComponent().getClassName());
        Photograph photograph = Robolectric.buildActivity(Photograph.class, started[0]).setup().get();
        Intent picker = shadowOf(photograph).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(photograph).receiveResult(picker, result, picture == null ? null : new Intent().setData(Uri.parse(picture)));
        assertTrue(photograph.isFinishing());
        return photograph;
    }

    @Test
    public void chosenPictureReachesPage() throws Exception {
        Main main = start();
        choosePicture(() -> bridge(main).callOnJs2("logo"), Activity.RESULT_OK, "content://media/images/1");
        // With a name, imgload receives that name. Without one, it receives pyrc_Config.user_id. A
        // cancel leaves the last loaded URL unchanged.
        assertEquals("javascript: imgload ('logo','content://media/images/1')", url(Main.mWebView));

        pyrc_Config.user_id = "7";
        choosePicture(() -> bridge(main).callOnJs2(), Activity.RESULT_OK, "content://media/images/2");
        assertEquals("javascript: imgload ('7','content://media/images/2')", url(Main.mWebView));

        choosePicture(() -> bridge(main).callOnJs2("logo"), Activity.RESULT_CANCELED, null);
        assertEquals("javascript: imgload ('7','content://media/images/2')", url(Main.mWebView));
    }

    @Test
    public void subPageHandsPictureToMemberCentre() {
        Main root = start();
        tap(root.findViewById(R.id.go_center));
        Main sub = open(SUB_PAGE);
        // From a sub page, callOnJs3 finishes that page and calls tx_imgload on the member centre
        // web view.
        bridge(sub).callOnJs3("http://app.jobsite.example/up/1.jpg");
        idle();
        assertTrue(sub.isFinishing());
        assertEquals("javascript: tx_imgload ('http://app.jobsite.example/up/1.jpg')", url(FirstFragment.mWebView));
    }

    @Test
    public void imagelistenerOpensViewer() {
        start();
        MJavascriptInterface images = (MJavascriptInterface) shadowOf(Main.mWebView).getJavascriptInterface("imagelistener");
        images.openImage("http://app.jobsite.example/up/1.jpg");
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertEquals("http://app.jobsite.example/up/1.jpg", viewer.getDataString());
    }

    static void storeAccount() {
        // commit writes synchronously, so the account is stored before start reads it.
        account().edit().putString("user_name", "u").putString("user_pass", "p").putString("user_leibie", "rc")
                .putString("user_id", "7").commit();
    }

    @Test
    public void storedAccountLogsInAtStart() throws Exception {
        // The stub answers true, which counts as a successful login.
        server = new Server().reply("/ajax/rc_app_userlogin.asp", "true");
        storeAccount();
        pyrc_Config.user_temp_id = "Userid_1";
        start();
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/manage/index.asp?md="));
        // The login location report comes only after a successful login, so it can take several
        // seconds.
        await(() -> server.asked("/dingwei.asp?user_name=u&user_pass=p"), 9000);
        assertTrue(server.asked("GET http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_name=u&user_pass=p&user_leibie=rc&"));
        // A successful automatic login clears the temporary user id.
        assertEquals("", pyrc_Config.user_temp_id);
    }

    @Test
    public void refusedLoginSendsNoLoginLocation() throws Exception {
        server = new Server().reply("/ajax/rc_app_userlogin.asp", "false");
        storeAccount();
        start();
        // Waits long enough for the login and any following report, then checks that the refused
        // login sent no location.
        Thread.sleep(6500);
        assertTrue(server.asked("/ajax/rc_app_userlogin.asp?user_name=u&"));
        assertFalse(server.asked("/dingwei.asp?"));
    }

    @Test
    public void locationIsStoredAndSent() throws Exception {
        server = new Server();
        Main main = start();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLongitude(120.25);
        fix.setLatitude(30.5);
        // A fix with no error is stored. The second fix, carrying error code 12, is ignored, so
        // longitude stays 120.25.
        main.locationListener.onLocationChanged(fix);
        AMapLocation failed = new AMapLocation("lbs");
        failed.setLongitude(1);
        failed.setErrorCode(12);
        main.locationListener.onLocationChanged(failed);
        assertEquals(120.25, pyrc_Config.jingdu, 0);
        assertEquals(30.5, pyrc_Config.weidu, 0);
        await(() -> server.asked("/dingwei_session.asp?"), 9000);
        // The session report carries the temporary id and both coordinates in that order.
        assertTrue(server.asked("&user_temp_id=" + pyrc_Config.user_temp_id + "&map_x=120.25&map_y=30.5"));
    }
}
