/*
 * Holds a process-wide static list of Main activities. addActivity appends one; clearActivity
 * finishes each one in order and then empties the list, so a second call finishes nothing.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    //第一个以后打开的Main
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void clearActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
