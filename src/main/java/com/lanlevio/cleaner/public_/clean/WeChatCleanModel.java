/*
 * CleanModel for the WeChat target. fetchData only passes the scan callback to the
 * WechatCleanManager singleton's setCallback, so found items reach CleanModel's wrapper whenever
 * that manager calls it. Its type selects the WeChat entry key in notifyChanged.
 */
package com.lanlevio.cleaner.public_.clean;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.wechat.CleanCallback;
import com.lanlevio.cleaner.function.wechat.WechatCleanManager;

public class WeChatCleanModel extends CleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public void fetchData(final CleanCallback callback) {
        WechatCleanManager.getInstance().setCallback(callback);
    }

    @Override
    public int getType() {
        return TypeInfo.TYPE_WECHAT;
    }

    @Override
    public String getName() {
        return "微信";
    }
}
