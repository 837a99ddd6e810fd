/*
 * Base Application that, in onCreate, registers itself as the static instance and records the
 * launch time. Registering installs activity lifecycle callbacks that push each activity into
 * ActivityStack when it starts and remove it when it stops, so the stack tracks activities between
 * onStart and onStop. getInstance throws until onCreate or setApplication has run. The process
 * helpers compare the current process name with the package name to tell whether code runs in the
 * main process.
 */
package com.lib.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.lib.common.ActivityStack;

import java.util.Objects;

/**
 * Application基类
 */
public class BaseApplication extends MultiDexApplication {

  protected static BaseApplication sInstance;
  protected long mLaunchTimestamp;
  public static String sAdTestFlag;
  public static String ab = "";

  /**
   * 获取唯一实例对象
   *
   * @return BaseApplication实例
   */
  public static BaseApplication getInstance() {
    // Throws instead of returning null, so a missing subclass or setApplication call fails at the
    // first access.
    if (sInstance == null) {
      throw new NullPointerException("please inherit BaseApplication or call setApplication.");
    }
    return sInstance;
  }

  /**
   * 设置BaseApplication实例对象
   *
   * @param application 实例
   */
  public static synchronized void setApplication(BaseApplication application) {
    // Every call registers a new callbacks object; onCreate makes this call once.
    sInstance = application;
    sInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityStarted(Activity activity) {
        ActivityStack.getInstance().addActivity(activity);
      }

      @Override
      public void onActivityStopped(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }


  protected String getCurrentProcessName() {
    // Scans the running processes for this pid; with no match the empty string is returned, which
    // makes isMainProcess false.
    int pid = android.os.Process.myPid();
    String processName = "";
    ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      if (process.pid == pid) {
        processName = process.processName;
      }
    }
    return processName;
  }


  public long getLaunchTimestamp() {
    return mLaunchTimestamp;
  }

  protected boolean isMainProcess() {
    return Objects.equals(getPackageName(), getCurrentProcessName());
  }


  @Override
  public void onCreate() {
    super.onCreate();
    setApplication(this);
    // Set after setApplication, so getLaunchTimestamp reads 0 until onCreate has reached this
    // point.
    mLaunchTimestamp = System.currentTimeMillis();
  }


}
