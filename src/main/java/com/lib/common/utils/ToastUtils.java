/*
 * Shows short toasts from any thread by posting their creation to the Android main thread through
 * RxJava's main-thread scheduler. The application context is used, so no Activity is needed.
 */
package com.lib.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lib.common.base.BaseApplication;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 描述： Toast
 */

public class ToastUtils {

    /**
     *  显示Toast
     *  text     String
     */
    public static void showToast( String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text))
            return;
        Scheduler inst = AndroidSchedulers.mainThread();
        inst.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  显示Toast
     *  resId    String的资源Id
     */
    public static void showToastResId(int resId) {
        // 0 is never a valid resource id, so it is treated as no message.
        if (0 == resId)
            return;
        Scheduler inst = AndroidSchedulers.mainThread();
        inst.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
