/*
 * Covers the share dialog of a sub-page. subPage() opens SUB_PAGE and feeds it a three-part title,
 * so there is a share title and description. share() taps fenxiang, clicks one row and checks that
 * the dialog closed. WeChat requests are caught by replacing Main's private wxApi with a proxy
 * that records each sendReq argument and forwards every call to the real SDK object. QQ shares are
 * seen as activity starts read with nextStarted().
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends PyrcTest {

    static Main subPage() {
        Main sub = open(SUB_PAGE);
        // The second and third parts of this title are what the assertions below expect as share
        // title and description.
        shadowOf(Main.mWebView).getWebChromeClient().onReceivedTitle(Main.mWebView, "职位_Java工程师_月薪一万");
        return sub;
    }

    /** Touches the share button and the choice, and returns the dialog. */
    static Dialog share(Main sub, int choice) {
        tap(sub.findViewById(R.id.fenxiang));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks the chosen row, then idles so the dismissal and any posted work finish before the
        // dialog is checked.
        dialog.findViewById(choice).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void weChatGetsPageLinkTitleTextAndIcon() throws Exception {
        Main sub = subPage();
        List<BaseReq> sent = new ArrayList<BaseReq>();
        Field field = Main.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        // The SDK object is read first because the proxy forwards every call to it and returns its
        // result.
        IWXAPI sdk = (IWXAPI) field.get(sub);
        // The field is set on this sub instance only, so only this page's requests land in sent.
        field.set(sub, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.invoke(sdk, args);
        }));

        // The dialog returned by the first share stays usable after dismissal, so its four row
        // labels are checked in order afterwards.
        Dialog dialog = share(sub, R.id.ll_share_wechat);
        String[] labels = {"微信好友", "朋友圈", "QQ", "微博"};
        int[] choices = {R.id.ll_share_wechat, R.id.ll_share_pyq, R.id.ll_share_qq, R.id.ll_share_weibo};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) dialog.findViewById(choices[i])).getText().toString());
        }
        share(sub, R.id.ll_share_pyq);

        // Friends go to WXSceneSession and moments to WXSceneTimeline; the link is the page URL
        // with app. replaced by m. Moments use the description as their title, and non-empty
        // thumbData shows an icon was attached.
        assertEquals(2, sent.size());
        SendMessageToWX.Req friends = (SendMessageToWX.Req) sent.get(0);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(SUB_PAGE.replace("app.", "m."), ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
        assertEquals("Java工程师", friends.message.title);
        assertEquals("月薪一万", friends.message.description);
        assertEquals("月薪一万", moments.message.title);
        assertTrue(friends.message.thumbData.length > 0);
    }

    @Test
    public void qqSharesOnlyWhenInstalled() {
        Main sub = subPage();
        share(sub, R.id.ll_share_qq);
        // Without QQ's package the share only shows a toast and starts nothing.
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a PackageInfo with that package name is enough for the install check. The
        // share intent then targets that package with title, summary and the m. link as extras.
        shadowOf(sub.getPackageManager()).installPackage(qq);
        share(sub, R.id.ll_share_qq);
        Intent intent = nextStarted();
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertEquals("Java工程师", intent.getStringExtra("title"));
        assertEquals("月薪一万", intent.getStringExtra("summary"));
        assertEquals(SUB_PAGE.replace("app.", "m."), intent.getStringExtra("targetUrl"));

        // Neither the Weibo choice nor cancel starts an activity.
        share(sub, R.id.ll_share_weibo);
        share(sub, R.id.share_cancel);
        assertNull(nextStarted());
    }
}
