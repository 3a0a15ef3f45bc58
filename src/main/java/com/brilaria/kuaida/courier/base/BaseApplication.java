/*
 * Keeps a static reference to the running Application, set in onCreate. It also keeps a list of
 * registered activities, which onTerminate finishes and clears.
 */
package com.brilaria.kuaida.courier.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance and getAppContext return null before then.
     */
    private static BaseApplication instance;

    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity is finished once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭添加的Activity
     */
    @Override
    public void onTerminate() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        super.onTerminate();
    }
}
