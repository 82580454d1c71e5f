/*
 * Records created Activities in creation order through lifecycle callbacks registered on the
 * Application, and removes each one when it is destroyed. init must run before getTopActivity can
 * return anything. getTopActivity then scans from newest to oldest.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 记录已创建的 Activity，供 SDK 取当前界面
 */
public class ActivityUitls {
    /**
     * Creation order, oldest first; an entry is removed when its Activity is destroyed.
     */
    private static final ArrayList<Activity> activities = new ArrayList<>();

    public static void init(Context context) {
        activities.clear();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Added on creation, not on resume, so "top" means the most recently created
                // Activity, not the most recently shown one.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 最后创建且未在关闭中的 Activity
     */
    public static Activity getTopActivity() {
        // Scans from newest to oldest and skips Activities that are finishing: with [Game, Login]
        // while Login finishes, Game is returned. Returns null when the list is empty or every
        // entry is finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }
}
