/*
 * Process-wide registry of activities that finishAll closes together; adding an activity that is
 * already listed does nothing.
 */
package com.sellario.faceauth;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出应用时逐个关闭
 */
public class ActivityCollector {
    /**
     * Created eagerly, one per process; the list itself is not synchronized.
     */
    private static final ActivityCollector instance = new ActivityCollector();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so the list can change while activities finish; activities already
        // finishing are skipped, then the list is emptied.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
