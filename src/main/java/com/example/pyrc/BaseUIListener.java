/*
 * Turns the three outcomes of a QQ share into short toasts on the stored context: completion,
 * error with the UiError's errorMessage appended, or cancellation. The response passed to
 * onComplete is not read.
 */
package com.example.pyrc;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享的结果
 */
public class BaseUIListener implements IUiListener {

    private Context context;

    public BaseUIListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(context, "分享失败：" + e.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
