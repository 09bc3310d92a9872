/*
 * Keeps a list of open activities in the order they were added and finishes them on request. Every
 * method is synchronized on the single instance.
 */
package com.bradero.dsd.utils.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，按需关闭；可在任意线程调用
 */
public class StackManager {
    private static final StackManager INSTANCE = new StackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static StackManager getStackManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) activities.add(activity);
    }

    /**
     * 关闭并移除一个页面
     */
    public synchronized void pushActivity(Activity activity) {
        activities.remove(activity);
        // A null activity is removed from the list, if present, but not finished.
        if (activity != null) activity.finish();
    }

    /**
     * 关闭 cls 页面之上的所有页面，cls 页面保留
     */
    public synchronized void pushTopActivitys(Class<?> cls) {
        // Walks from the newest entry and stops at the first whose class is exactly cls. With A,
        // B, C and cls B, only C is finished. If no entry has that class, every entry is finished
        // and removed.
        for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--) {
            activities.remove(i).finish();
        }
    }

    /**
     * 关闭所有页面
     */
    public synchronized void exitAllActivitys() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
