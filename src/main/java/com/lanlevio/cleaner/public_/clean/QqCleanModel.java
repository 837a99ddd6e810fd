/*
 * CleanModel for the QQ target. Its type makes notifyChanged post under the QQ entry key, and
 * fetchData passes the scan callback directly to the QqCacheCleaner singleton's clean method. The
 * title comes from a string resource.
 */
package com.lanlevio.cleaner.public_.clean;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.wechat.CleanCallback;
import com.lanlevio.cleaner.function.wechat.QqCacheCleaner;

public class QqCleanModel extends CleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public void fetchData(final CleanCallback callback) {
        QqCacheCleaner.getInstance().clean(callback);
    }

    @Override
    public int getType() {
        return TypeInfo.TYPE_QQ;
    }

    @Override
    public String getName() {
        return "QQ";
    }
}
