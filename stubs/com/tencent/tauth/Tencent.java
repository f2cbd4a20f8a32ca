/*
 * Stand-in for the QQ SDK's Tencent (QQ is another app and a sign-in service, not served by a registry here):
 * shareToQQ only hands the share Bundle to QQ's package with an Intent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtras(params);
        activity.startActivity(intent);
    }
}
