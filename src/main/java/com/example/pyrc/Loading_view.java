/*
 * A dialog with the loading_view layout. The constructor stores its jindu text view in a static
 * field, so dushu writes "N%" into the most recently built dialog and fails if none was built yet.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 页面加载中的对话框，显示加载进度
 */
public class Loading_view extends Dialog {

    private static TextView jindu;

    public Loading_view(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.loading_view);
        jindu = findViewById(R.id.jindu);
    }

    //显示进度百分比
    public static void dushu(String num) {
        jindu.setText(num + "%");
    }
}
