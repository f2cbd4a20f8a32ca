/*
 * Robolectric tests of Main's screen behaviour: start-up state, the options menu, tab switching,
 * the menu button, pull-to-refresh, sub-page back navigation, and the exit dialog on the root
 * page.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainTest extends PyrcTest {

    @Test
    public void startShowsHomeTabWithBridgesAndTemporaryUser() {
        Main main = start();

        assertTrue(Main.fm_main.isVisible());
        // Before any login the home page loads with an empty uid.
        assertEquals("http://app.jobsite.example/index.asp?uid=", url(mainFragment.mWebView));
        assertEquals(R.mipmap.ic_home_down, icon((ImageView) main.findViewById(R.id.ic_home)));
        assertTrue(CookieManager.getInstance().getCookie("http://app.jobsite.example/").contains(pyrc_Config.sessionId));
        assertTrue(shadowOf(Main.mWebView).getJavascriptInterface("login_jstojava") instanceof Main.JsObject);
        assertTrue(shadowOf(Main.mWebView).getJavascriptInterface("imagelistener") instanceof MJavascriptInterface);
        // A temporary user id with this prefix is created at start and saved in the account
        // preferences.
        assertTrue(pyrc_Config.user_temp_id.startsWith("Userid_"));
        assertEquals(pyrc_Config.user_temp_id, account().getString("user_temp_id", null));
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/unlogin.asp"));
    }

    @Test
    public void optionsMenuShowsVersion() {
        Main main = start();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The title is built from the package's versionName.
        assertEquals("版本：1.0  示例招聘网版权所有", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void eachTabShowsItsPageAndSelectedIcon() throws Exception {
        Main main = start();
        // tabs and selected are parallel arrays. After each tap, exactly one icon may show its
        // down image, and exactly one created fragment may be visible.
        int[] tabs = {R.id.go_center, R.id.go_zhaogongzuo, R.id.go_zhaopinhui, R.id.go_pinrencai, R.id.ic_home};
        int[] selected = {R.mipmap.center_down, R.mipmap.zhaogongzuo_down, R.mipmap.zhaopinhui_down,
                R.mipmap.pinrencai_down, R.mipmap.ic_home_down};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            android.app.Fragment[] fragments = {Main.fm_first, Main.fm_second, Main.fm_third, Main.fm_fourth, Main.fm_main};
            for (int j = 0; j < tabs.length; j++) {
                int shown = icon((ImageView) main.findViewById(tabs[j]));
                assertEquals(i == j, shown == selected[j]);
                // Fragments whose tab was never opened are still null and are skipped.
                if (fragments[j] != null) {
                    assertEquals(i == j, fragments[j].isVisible());
                }
            }
        }
        // The centre tab shows unlogin.asp until someone logs in.
        assertTrue(url(FirstFragment.mWebView).contains("/unlogin.asp?md="));
        assertTrue(url(SecondFragment.mWebView).startsWith("http://app.jobsite.example/job_list.asp?md="));
        assertTrue(url(ThirdFragment.mWebView).startsWith("http://app.jobsite.example/zhaopinhui/?md="));
        assertTrue(url(FourthFragment.mWebView).startsWith("http://app.jobsite.example/company/rclist.asp?md="));

        bridge(main).callOnJs_login("u", "p", "rc", "7");
        // Login changes fm_first's Nurl asynchronously; the next tap on the centre tab loads the
        // manage page.
        await(() -> !Main.fm_first.Nurl.contains("unlogin.asp"), 3000);
        tap(main.findViewById(R.id.go_center));
        assertTrue(Main.fm_first.isVisible());
        assertTrue(url(FirstFragment.mWebView).startsWith("http://app.jobsite.example/manage/index.asp?md="));
    }

    @Test
    public void menuButtonOpensMenuOfVisiblePage() {
        Main main = start();
        // The menu button runs slideDown in whichever page is visible: the home tab, then the
        // second tab, then a sub page.
        main.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", url(mainFragment.mWebView));
        tap(main.findViewById(R.id.go_zhaogongzuo));
        main.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", url(SecondFragment.mWebView));

        Main sub = open(SUB_PAGE);
        sub.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", url(Main.mWebView));
    }

    @Test
    public void pullingPastThresholdReloadsPage() {
        Main main = start();
        // With Shuaxin_page set to "3", a pull of 700 px shows the loadup icon and release text.
        // Releasing calls ShowPage('3') and puts the web view back at y 0.
        Main.Shuaxin_page = "3";
        touch(Main.mWebView, MotionEvent.ACTION_DOWN, 100);
        touch(Main.mWebView, MotionEvent.ACTION_MOVE, 800);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loadup_ico).getVisibility());
        assertEquals("释放刷新页面", ((TextView) main.findViewById(R.id.load_title)).getText().toString());
        touch(Main.mWebView, MotionEvent.ACTION_UP, 800);
        assertEquals("javascript:ShowPage('3')", url(Main.mWebView));
        assertEquals(0, Main.mWebView.getY(), 0);

        tap(main.findViewById(R.id.go_zhaogongzuo));
        // The same pull on the second tab reloads the web view once instead of calling ShowPage.
        touch(SecondFragment.mWebView, MotionEvent.ACTION_DOWN, 100);
        touch(SecondFragment.mWebView, MotionEvent.ACTION_MOVE, 800);
        touch(SecondFragment.mWebView, MotionEvent.ACTION_UP, 800);
        assertEquals(1, shadowOf(SecondFragment.mWebView).getReloadInvocations());
    }

    @Test
    public void shortPullSpringsBack() {
        Main main = start();
        touch(Main.mWebView, MotionEvent.ACTION_DOWN, 100);
        // A 200 px pull stays below the threshold. It shows the loaddown icon, springs back on
        // release, hides the title and neither reloads nor navigates.
        touch(Main.mWebView, MotionEvent.ACTION_MOVE, 300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loaddown_ico).getVisibility());
        assertEquals("向下滑动刷新", ((TextView) main.findViewById(R.id.load_title)).getText().toString());
        touch(Main.mWebView, MotionEvent.ACTION_UP, 300);
        assertEquals(0, Main.mWebView.getY(), 0);
        assertEquals(View.GONE, main.findViewById(R.id.load_title).getVisibility());
        assertEquals(0, shadowOf(Main.mWebView).getReloadInvocations());
        assertEquals("http://app.jobsite.example/index.asp?uid=", url(mainFragment.mWebView));
    }

    @Test
    public void backClosesSubPagesAndLastOneHidesMenus() {
        start();
        Main first = open(SUB_PAGE);
        WebView firstPage = Main.mWebView;
        Main second = open(SUB_PAGE);
        // cengnum counts the sub pages open above the root.
        assertEquals(2, pyrc_Config.cengnum);

        // fanhui finishes the top sub page and lowers the count to 1 without touching the home
        // page.
        tap(second.findViewById(R.id.fanhui));
        assertTrue(second.isFinishing());
        assertEquals(1, pyrc_Config.cengnum);
        assertEquals("http://app.jobsite.example/index.asp?uid=", url(mainFragment.mWebView));
        // Resuming first makes its page the active web view again, which the next menu click
        // checks.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(first);
        first.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", url(firstPage));

        // Back on the last sub page finishes it and runs slideYincang on the home page to hide its
        // menu.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        assertEquals("javascript:slideYincang()", url(mainFragment.mWebView));
    }

    @Test
    public void backOnRootAsksBeforeExit() {
        Main main = start();
        // Back on the root asks for confirmation first. The neutral button only closes the dialog
        // and keeps the activity and process alive.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
