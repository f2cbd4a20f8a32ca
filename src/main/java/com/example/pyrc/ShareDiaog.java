/*
 * A share chooser anchored to the bottom of the screen. builder inflates share_dialog, makes this
 * object the click handler of the four share entries and the cancel entry, and creates the dialog
 * at full width. builder must run before show, and a listener must be set before any share entry
 * is tapped, because onClick uses both fields without checks.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部分享对话框：微信好友、朋友圈、QQ、微博
 */
public class ShareDiaog implements View.OnClickListener {

    /**
     * One callback per share entry in the layout; the implementer does the actual sharing.
     */
    public interface ShareClickListener {
        void shareWechat();

        void sharePyq();

        void shareQQ();

        void ll_share_weibo();
    }

    private Context context;
    private Dialog dialog;
    private ShareClickListener shareClickListener;

    public ShareDiaog(Context context) {
        this.context = context;
    }

    public ShareDiaog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_share_pyq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // WRAP_CONTENT keeps the sheet only as tall as its entries, while MATCH_PARENT fills the
        // width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first makes every tap close the dialog. Cancel has no case below, so it only
        // dismisses.
        dialog.dismiss();
        // A switch on resource ids needs them to be compile-time constants, as R ids are in an
        // application module.
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                shareClickListener.shareWechat();
                break;
            case R.id.ll_share_pyq:
                shareClickListener.sharePyq();
                break;
            case R.id.ll_share_qq:
                shareClickListener.shareQQ();
                break;
            case R.id.ll_share_weibo:
                shareClickListener.ll_share_weibo();
                break;
        }
    }
}
