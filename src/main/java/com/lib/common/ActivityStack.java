/*
 * Keeps a process-wide stack of Activity instances that other code adds to and removes from, and
 * offers lookup by class plus ways to finish the top one, the first one of a class, or all of
 * them. The stack lives in a static field that is created on the first addActivity call. Because
 * of that, finishTopActivity, getTopActivity, finishAllActivities and finishActivityOfClass, which
 * read it without a null check, need at least one earlier add.
 */
package com.lib.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity管理类
 */

public class ActivityStack {


  /**
   * Static, so every caller of the singleton shares the same stack; it stays null until the first
   * addActivity.
   */
  private static Stack<Activity> activities;

  public static Stack<Activity> getActivities() {
    return activities;
  }

  /**
   * Holder idiom: INSTANCE is built when getInstance first loads this nested class.
   */
  private static class InstanceHolder {
    private static final ActivityStack INSTANCE = new ActivityStack();
  }

  public static ActivityStack getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public boolean hasActivities() {
    return activities != null && !activities.isEmpty();
  }

  /**
   * lastElement throws on an empty stack, so callers can check hasActivities first.
   */
  public void finishTopActivity() {
    finishActivity(activities.lastElement());
  }

  /**
   * 从栈中移除Activity，不会调用Activity的finish方法
   *
   * @param activity Activity实例
   */
  public void removeActivity(Activity activity) {
    if (activity != null) {
      activities.remove(activity);
    }
  }

  /**
   * 添加Activity
   *
   * @param activity Activity实例
   */
  public void addActivity(Activity activity) {
    if (activities == null) {
      activities = new Stack<>();
    }
    activities.add(activity);
  }

  private ActivityStack() {
  }


  /**
   * 结束所有Activity
   */
  public void finishAllActivities() {
    // finishActivity does not touch the stack, so the index loop over the starting size stays in
    // range; the whole stack is cleared only afterwards.
    int size = activities.size();
    for (int i = 0; i < size; i++) {
      if (activities.get(i) != null) {
        finishActivity(activities.get(i));
      }
    }
    activities.clear();
  }

  /**
   * 结束指定的Activity
   *
   * @param activity Activity实例
   */
  public void finishActivity(Activity activity) {
    // Activities that are already finishing are skipped, so a second call on the same activity
    // does nothing.
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * 栈顶Activity
   *
   * @return Activity
   */
  public Activity getTopActivity() {
    return activities.lastElement();
  }

  public Activity getActivity(Class<?> cls) {
    if (activities != null) {
      // Matches the exact runtime class, not subclasses; the match nearest the bottom wins,
      // because Stack iterates from index 0.
      for (Activity activity : activities) {
        if (activity.getClass().equals(cls)) {
          return activity;
        }
      }
    }
    return null;
  }

  /**
   * 结束指定类的第一个Activity
   *
   * @param cls Class
   */
  public void finishActivityOfClass(Class<?> cls) {
    // Uses the same exact-class match as getActivity; the finished activity is not removed from
    // the stack here.
    for (Activity activity : activities) {
      if (activity.getClass().equals(cls)) {
        finishActivity(activity);
        break;
      }
    }
  }

}
