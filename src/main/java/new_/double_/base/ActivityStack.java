/*
 * Keeps two process-wide stacks of activities that outside callers fill in through the lifecycle
 * methods: every created activity until it is destroyed, and every started activity until it is
 * stopped. The top of each stack is its last pushed element. The finish helpers call
 * Activity.finish only on activities that are not already finishing. Registered listeners hear
 * about each start and stop after the started stack has been updated. The singleton also holds the
 * Application given to setApplication, which UmengEvent reads when it sends, so setApplication
 * must run before any event is sent.
 */
package new_.double_.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * <p>
 * 功能描述：Activity 栈管理类
 */
public class ActivityStack {


    /**
     * Stays null until setApplication is called, so getApplication returns null before then.
     */
    private Application application;

    /**
     * Created on the first activityCreated call. A null value means no activity has ever been
     * recorded, and every reader checks for it. The field is static, so it lives outside the
     * singleton instance.
     */
    private static Stack<Activity> activities;
    /**
     * Holds activities between their start and stop. Any entry here means something is in the
     * foreground, which is what isAnyActivityStarted reports.
     */
    private static Stack<Activity> startedActivities;

    private List<ActivityListener> listeners;


    /**
     * The JVM loads this holder only on the first getInstance call, so the single instance is
     * built lazily, and class-loading rules make that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public static Application getApplication() {
        return getInstance().application;
    }


    private ActivityStack() {
    }


    /**
     * 页面被创建了
     */
    public void activityCreated(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        // add appends at the end like push, so lastElement is the newest creation. The same
        // activity added twice is stored twice.
        activities.add(activity);
    }

    /**
     * 页面被销毁了
     */
    public void activityDestroyed(Activity activity) {
        if (null != activity && activities != null) {
            // Stack.remove drops the first equal entry and does nothing if the activity is absent.
            activities.remove(activity);
        }
    }

    /**
     * 页面已启动
     */
    public void activityStarted(Activity activity) {
        if (startedActivities == null) {
            startedActivities = new Stack<>();
        }
        // The activity is pushed before listeners run, so a listener calling getTopStartedActivity
        // sees it.
        startedActivities.add(activity);

        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }
    }

    /**
     * 页面已停止
     */
    public void activityStopped(Activity activity) {
        if (null != activity && startedActivities != null) {
            startedActivities.remove(activity);
        }

        // Listeners are notified even when the activity is null or nothing was ever started.
        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    }


    /**
     * 是否有Activity在前台
     */
    public boolean isAnyActivityStarted() {
        return startedActivities != null && !startedActivities.isEmpty();
    }


    /**
     * 获取当前的Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        if (activities != null && !activities.empty()) {
            // This is the newest created activity that is not yet destroyed, which may not be
            // visible; getTopStartedActivity returns the newest started one.
            return activities.lastElement();
        } else {
            return null;
        }
    }


    /**
     * 结束当前的Activity
     */
    public void finishTopActivity() {
        if (activities != null && !activities.empty()) {
            // This only asks the activity to finish; it stays in the stack until activityDestroyed
            // is called for it.
            finishActivity(activities.lastElement());
        }
    }


    /**
     * 获取当前处于顶端的Activity
     */
    public Activity getTopStartedActivity() {
        if (startedActivities != null && !startedActivities.empty()) {
            return startedActivities.lastElement();
        } else {
            return null;
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // The isFinishing check stops finish from being requested twice on an activity that is
        // already closing.
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 获取已创建的 activity 数量
     */
    public int getActivityCount() {
        return null != activities ? activities.size() : 0;
    }

    /**
     * 判断是否至少有一个 Activity
     */
    public boolean hasActivities() {
        return null != activities && !activities.isEmpty();
    }

    /**
     * 查找一个activity
     */
    public Activity findActivity(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                // The match is on the exact class, so a subclass instance does not match.
                // Iteration runs from oldest to newest, so the oldest match is returned.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivityByClass(Class<?> cls) {
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // Only the first, oldest match is finished, even if several instances of the class
                // exist.
                break;
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activities != null && !activities.isEmpty()) {
            int len = activities.size();
            for (int i = 0; i < len; i++) {
                if (activities.get(i) != null) {
                    finishActivity(activities.get(i));
                }
            }
            // The stack is cleared right after the finish requests, so later activityDestroyed
            // calls find nothing to remove.
            activities.clear();
        }
    }


    public void addActivityListener(ActivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates and null are ignored, so each listener is called at most once per event.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeActivityListener(ActivityListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Its callbacks run synchronously, inside activityStarted and activityStopped, on the caller's
     * thread.
     */
    public interface ActivityListener {
        /**
         * 某一个页面打开了
         */
        void onActivityStarted(Activity activity);

        /**
         * 某一个页面关闭了
         */
        void onActivityStopped(Activity activity);
    }
}
