/*
 * Drives the WebViewClient and WebChromeClient that Main puts on its static WebView by calling
 * their callbacks directly, so no real page is ever loaded. Each test starts from start() or
 * open() in PyrcTest. The test then checks the results through nextStarted() for intents, url()
 * for the last loaded URL, fragment visibility and icon resource ids. Main.mWebView is static, so
 * every callback acts on whatever view that field holds at the moment it is called.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PageLinksTest extends PyrcTest {

    /**
     * The main argument is ignored: the client comes from the WebView that the static
     * Main.mWebView holds when this is called.
     */
    static WebViewClient links(Main main) {
        return shadowOf(Main.mWebView).getWebViewClient();
    }

    @Test
    public void blankListLinkOpensSubPage() {
        Main main = start();
        // A target_id=blank_list link is consumed (true) and becomes a new Main start with the URL
        // under "url" in a "bundle" extra, the same shape open() builds.
        assertTrue(links(main).shouldOverrideUrlLoading(Main.mWebView, SUB_PAGE));
        Intent intent = nextStarted();
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        assertEquals(SUB_PAGE, intent.getBundleExtra("bundle").getString("url"));

        // Opening that URL as a sub-page shows fanhui and fenxiang, hides rlStatus and sets
        // cengnum to 1.
        Main sub = open(SUB_PAGE);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.fanhui).getVisibility());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.fenxiang).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.rlStatus).getVisibility());
        assertEquals(1, pyrc_Config.cengnum);
        assertEquals(SUB_PAGE, url(Main.mWebView));
    }

    @Test
    public void linksRouteBySchemeAndTarget() {
        Main main = start();
        WebViewClient links = links(main);
        // tel: links and links to a host outside the site both leave the app as ACTION_VIEW
        // intents whose data is the link itself.
        assertTrue(links.shouldOverrideUrlLoading(Main.mWebView, "tel:12345"));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:12345", call.getDataString());
        assertTrue(links.shouldOverrideUrlLoading(Main.mWebView, "http://other.example/a.html"));
        assertEquals("http://other.example/a.html", nextStarted().getDataString());

        Main sub = open(SUB_PAGE);
        // close_main from a sub-page starts a page under /personal/rengoulist.asp and finishes
        // only that sub-page, so the root main keeps running.
        assertTrue(links(sub).shouldOverrideUrlLoading(Main.mWebView, "http://app.jobsite.example/a.asp?target_id=close_main"));
        assertTrue(nextStarted().getBundleExtra("bundle").getString("url").contains("/personal/rengoulist.asp"));
        assertTrue(sub.isFinishing());
        assertFalse(main.isFinishing());

        // target_id=zhaopinhui on the root switches tabs; idle() lets the fragment transaction run
        // before fm_third visibility and the go_zhaopinhui down icon are checked.
        assertTrue(links.shouldOverrideUrlLoading(Main.mWebView, "http://app.jobsite.example/a.asp?target_id=zhaopinhui"));
        idle();
        assertTrue(Main.fm_third.isVisible());
        assertFalse(Main.fm_main.isVisible());
        assertEquals(R.mipmap.zhaopinhui_down, icon((ImageView) main.findViewById(R.id.go_zhaopinhui)));

        // With jingdu 120.0 and weidu 30.0 stored, a CurrentPosition_list link on the m. host
        // returns false and the app. host is loaded with lon and lat added. The tolerances show
        // the coordinates are shifted, not copied: lat must fall in 30.005 to 30.007 and lon in
        // 120.0055 to 120.0075.
        pyrc_Config.jingdu = 120.0;
        pyrc_Config.weidu = 30.0;
        assertFalse(links.shouldOverrideUrlLoading(Main.mWebView, "http://m.jobsite.example/CurrentPosition_list.asp?k=1"));
        String position = url(Main.mWebView);
        assertTrue(position.startsWith("http://app.jobsite.example/CurrentPosition_list.asp?k=1&lon=120.0"));
        assertEquals(30.006, Double.parseDouble(Main.getValueByName(position, "lat")), 0.001);
        assertEquals(120.0065, Double.parseDouble(Main.getValueByName(position, "lon")), 0.001);
    }

    @Test
    public void indexLinkGoesHomeAndClosesSubPagesOnly() {
        Main root = start();
        // Tapping go_pinrencai first moves the root off the home tab, so the index link below has
        // a tab to switch back from.
        tap(root.findViewById(R.id.go_pinrencai));
        links(root).shouldOverrideUrlLoading(Main.mWebView, SUB_PAGE);
        Main first = open(SUB_PAGE);
        Main second = open(SUB_PAGE);
        // index.asp from the second sub-page finishes both sub-pages but not the root. It resets
        // cengnum to 0, shows fm_main with the home icon down and go_pinrencai back to normal, and
        // the last load into FourthFragment's view is javascript:slideYincang().
        assertTrue(links(second).shouldOverrideUrlLoading(Main.mWebView, "http://app.jobsite.example/index.asp?uid=1"));
        idle();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(root.isFinishing());
        assertEquals(0, pyrc_Config.cengnum);
        assertTrue(Main.fm_main.isVisible());
        assertFalse(Main.fm_fourth.isVisible());
        assertEquals(R.mipmap.ic_home_down, icon((ImageView) root.findViewById(R.id.ic_home)));
        assertEquals(R.mipmap.pinrencai, icon((ImageView) root.findViewById(R.id.go_pinrencai)));
        assertEquals("javascript:slideYincang()", url(FourthFragment.mWebView));
    }

    @Test
    public void tabsOpenedByLinksKeepTheirPagesWhenRecreated() {
        // The controller is kept so recreate() can destroy and rebuild this activity; the tabs
        // opened by the two target_id links must come back with job_list.asp and the zhaopinhui
        // page loaded.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, new Intent(RuntimeEnvironment.getApplication(), Main.class)).setup();
        links(controller.get()).shouldOverrideUrlLoading(Main.mWebView, "http://app.jobsite.example/a.asp?target_id=zhaogongzuo");
        links(controller.get()).shouldOverrideUrlLoading(Main.mWebView, "http://app.jobsite.example/a.asp?target_id=zhaopinhui");
        controller.recreate();
        idle();
        assertEquals("http://app.jobsite.example/job_list.asp", url(SecondFragment.mWebView));
        assertEquals("http://app.jobsite.example/zhaopinhui", url(ThirdFragment.mWebView));
    }

    @Test
    public void pageEventsShowTitleProgressErrorsAndAlerts() throws Exception {
        Main main = start();
        WebChromeClient chrome = shadowOf(Main.mWebView).getWebChromeClient();
        TextView title = main.findViewById(R.id.title);
        // Titles are split on underscores: for a three-part title the first part goes to the
        // header, the second to webTitle and the third to webAbout. A title that is a host path
        // leaves the header alone, one with no underscore sets only webAbout, and a two-part title
        // sets the header and webAbout.
        chrome.onReceivedTitle(Main.mWebView, "职位_标题_简介");
        assertEquals("职位", title.getText().toString());
        assertEquals("标题", main.webTitle);
        assertEquals("简介", main.webAbout);
        chrome.onReceivedTitle(Main.mWebView, "app.jobsite.example/a.asp");
        assertEquals("职位", title.getText().toString());
        chrome.onReceivedTitle(Main.mWebView, "招聘会");
        assertEquals("招聘会", main.webAbout);
        chrome.onReceivedTitle(Main.mWebView, "公司_名称");
        assertEquals("公司", title.getText().toString());
        assertEquals("名称", main.webAbout);
        // located[1] starts true, so reading false proves the prompt for the other origin was
        // answered with a refusal, while the site's own origin is allowed.
        boolean[] located = {false, true};
        chrome.onGeolocationPermissionsShowPrompt("http://app.jobsite.example/", (origin, allow, retain) -> located[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("http://other.example/", (origin, allow, retain) -> located[1] = allow);
        assertTrue(located[0]);
        assertFalse(located[1]);

        // onPageStarted shows the loading dialog and progress writes "40%" into jindu. The dialog
        // is kept in a local so the check after progress 100 looks at the instance that was shown.
        links(main).onPageStarted(Main.mWebView, "http://app.jobsite.example/a.asp", null);
        assertTrue(main.loading.isShowing());
        chrome.onProgressChanged(Main.mWebView, 40);
        assertEquals("40%", ((TextView) main.loading.findViewById(R.id.jindu)).getText().toString());
        Loading_view loading = main.loading;
        chrome.onProgressChanged(Main.mWebView, 100);
        assertFalse(loading.isShowing());

        // A load error (code -2 here) replaces the page with the bundled 404.html, and opening
        // that asset proves it ships with the app.
        links(main).onReceivedError(Main.mWebView, -2, "offline", "http://app.jobsite.example/a.asp");
        assertEquals("file:///android_asset/404.html", url(Main.mWebView));
        assertNotNull(main.getAssets().open("404.html"));

        // onJsAlert returns true, shows a native AlertDialog carrying the page's message, and
        // confirms the JsResult, so confirmed[0] is true with no button pressed.
        boolean[] confirmed = {false};
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(chrome.onJsAlert(Main.mWebView, "http://app.jobsite.example/", "已保存", result));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("已保存", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(confirmed[0]);
    }

    @Test
    public void getValueByNameReadsOneParameter() {
        // Reads one query parameter by name; an absent name, or a URL with no query at all, yields
        // an empty string rather than null.
        assertEquals("blank_list", Main.getValueByName(SUB_PAGE, "target_id"));
        assertEquals("5", Main.getValueByName(SUB_PAGE, "id"));
        assertEquals("", Main.getValueByName("http://app.jobsite.example/a.asp?id=5", "target_id"));
        assertEquals("", Main.getValueByName("http://app.jobsite.example/a.asp", "uid"));
    }
}
