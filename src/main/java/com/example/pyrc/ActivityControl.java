/*
 * Keeps an insertion-ordered set of sub-page activities. add registers one, close removes and
 * finishes one, and closeAll finishes each registered activity except the one whose toString
 * equals pyrc_Config.activity_String, then empties the set and sets pyrc_Config.cengnum to 0.
 */
package com.example.pyrc;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 子页面（target_id=blank_list 打开的 Main）的栈
 */
public class ActivityControl {

    /**
     * A set, so adding the same activity twice keeps one entry in its first position.
     */
    private final Set<Activity> activities = new LinkedHashSet<Activity>();

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void close(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    //关闭所有子页面，第一个Main（pyrc_Config.activity_String）保留
    public void closeAll() {
        for (Activity activity : activities) {
            if (!activity.toString().equals(pyrc_Config.activity_String)) {
                activity.finish();
            }
        }
        activities.clear();
        pyrc_Config.cengnum = 0;
    }
}
