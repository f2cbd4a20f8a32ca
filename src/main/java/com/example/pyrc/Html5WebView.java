/*
 * A WebView whose constructor enables JavaScript, DOM storage and geolocation before any page is
 * loaded. Its two nested client classes extend the platform WebChromeClient and WebViewClient
 * without adding any behaviour.
 */
package com.example.pyrc;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 可运行页面脚本的WebView：JavaScript、DOM存储、定位
 */
public class Html5WebView extends WebView {

    public Html5WebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
    }

    public static class BaseWebChromeClient extends WebChromeClient {
    }

    public static class BaseWebViewClient extends WebViewClient {
    }
}
