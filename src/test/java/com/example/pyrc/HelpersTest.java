/*
 * Robolectric tests of Main's helpers. They cover building and signing the payment order XML,
 * parsing reply XML, formatting parameter strings, HTTP requests against PyrcTest's stub server,
 * and instance helpers for numbers, timestamps, navigation, bitmaps, cookies and QQ detection.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HelpersTest extends PyrcTest {

    @Test
    public void payOrderIsSignedXml() throws Exception {
        String xml = Main.WXParamGenerate("会员服务", "A1001", "100", "1", "nonce123", "192.168.1.2");
        assertTrue(xml.startsWith("<xml>") && xml.endsWith("</xml>"));
        // Parsing the generated XML back into a map lets the test compare fields without depending
        // on element order.
        Map<String, String> order = Main.doXMLParse(xml);
        // The expected signing string lists the parameters in ascending key order, joined by &,
        // which is the order the sign must be computed over.
        String signed = "appid=YOUR_WECHAT_APP_ID&body=会员服务&mch_id=YOUR_MCH_ID&nonce_str=nonce123"
                + "&notify_url=http://app.jobsite.example/weixin_pay/notify.asp&out_trade_no=A1001"
                + "&spbill_create_ip=192.168.1.2&total_fee=100&trade_type=APP";
        Map<String, String> expected = new LinkedHashMap<String, String>();
        for (String pair : signed.split("&")) {
            expected.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // The key is appended after the sorted parameters, then MD5 is taken over UTF-8 bytes.
        byte[] digest = MessageDigest.getInstance("MD5").digest((signed + "&key=YOUR_API_KEY").getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the digest as unsigned, and %032X pads it to 32 uppercase
        // digits, so a digest with a leading zero byte still matches.
        expected.put("sign", String.format("%032X", new BigInteger(1, digest)));
        // Map equality also fails if the order has any field beyond these nine plus sign.
        assertEquals(expected, order);

        String nonce = Main.NonceStr();
        assertEquals(32, nonce.length());
        // Two nonces are expected to differ; they could be equal only by random collision.
        assertNotEquals(nonce, Main.NonceStr());
    }

    @Test
    public void replyXmlAndParameterStrings() throws Exception {
        // The GBK prolog must not break parsing. A nested element is kept as its raw inner XML,
        // and only the two top-level children become entries.
        Map<String, String> reply = Main.doXMLParse("<?xml version=\"1.0\" encoding=\"GBK\"?>"
                + "<xml><return_code>SUCCESS</return_code><a><b>1</b></a></xml>");
        assertEquals("SUCCESS", reply.get("return_code"));
        assertEquals("<b>1</b>", reply.get("a"));
        assertEquals(2, reply.size());

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("B", "x y");
        params.put("a", "1");
        params.put(" ", "blank");
        // With both flags true, keys are lowercased, values are URL-encoded (space becomes +) and
        // insertion order is kept. With both false, raw pairs are joined. The blank key is dropped
        // in both cases.
        assertEquals("b=x+y&a=1", Main.formatUrlMap(params, true, true));
        assertEquals("B=x y&a=1", Main.formatUrlMap(params, false, false));
    }

    @Test
    public void requestSendsBodyAndReturnsReply() throws Exception {
        server = new Server().reply("/pay/unifiedorder", "<xml><return_code>SUCCESS</return_code></xml>");
        // The stub records method, URL and body, so the next assertion checks that the POST body
        // was actually sent.
        String reply = Main.httpsRequest("http://app.jobsite.example/pay/unifiedorder", "POST", "<xml>order</xml>");
        assertEquals("<xml><return_code>SUCCESS</return_code></xml>", reply);
        assertTrue(server.asked("POST http://app.jobsite.example/pay/unifiedorder <xml>order</xml>"));
        assertEquals(reply, Main.httpsRequest("http://app.jobsite.example/pay/unifiedorder?id=1", "GET", null));
        // An unknown path, and later a stopped server, both yield null instead of an exception.
        assertNull(Main.httpsRequest("http://app.jobsite.example/pay/none", "GET", null));
        server.http.stop(0);
        assertNull(Main.httpsRequest("http://app.jobsite.example/pay/unifiedorder", "GET", null));
    }

    @Test
    public void publicHelpers() throws Exception {
        Main main = start();
        assertTrue(main.isNumeric("2026"));
        // Only plain digits count: a sign or a decimal point makes the check fail.
        assertFalse(main.isNumeric("-1"));
        assertFalse(main.isNumeric("1.5"));

        long now = System.currentTimeMillis() / 1000;
        // fuc_chijianchuo returns epoch seconds; the one-second tolerance covers a tick between
        // the two reads.
        assertTrue(Math.abs(Long.parseLong(main.fuc_chijianchuo()) - now) <= 1);

        main.tiaozhuan_url("http://app.jobsite.example/news.asp");
        assertEquals("http://app.jobsite.example/news.asp", url(Main.mWebView));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap bitmap = Main.base64ToBitmap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());

        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("http://app.jobsite.example/", "old=1");
        // After synCookies the old cookie is gone, so only the new pair remains on that URL.
        Main.synCookies(main, "http://app.jobsite.example/", "sid=2");
        assertEquals("sid=2", cookies.getCookie("http://app.jobsite.example/"));

        // Detection turns true once a package with that name is installed in the shadow package
        // manager.
        assertFalse(Main.isQQClientAvailable(main));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.qqlite";
        shadowOf(main.getPackageManager()).installPackage(qq);
        assertTrue(Main.isQQClientAvailable(main));
    }
}
