/*
 * Lets page JavaScript open an image: openImage hands the given address, as a view intent, to
 * whatever app views images, started through the stored Context.
 */
package com.example.pyrc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 页面调用 imagelistener.openImage(地址) 查看图片
 */
public class MJavascriptInterface {

    private Context context;

    public MJavascriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String img) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(img), "image/*");
        context.startActivity(intent);
    }
}
