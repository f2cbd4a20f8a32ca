/*
 * An activity with no screen of its own. On creation it opens the system picker for any image.
 * When the result arrives, it passes the chosen URI to Main.Zhaopian_url only on RESULT_OK with
 * data, then finishes either way, so a cancel changes nothing on the page.
 */
package com.example.pyrc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 选择图片，把图片地址传给页面
 */
public class Photograph extends Activity {

    private static final int CHOOSE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Main.Zhaopian_url(data.getData().toString());
        }
        finish();
    }
}
