/*
 * Checks the WeChat setup, but only while logging is enabled, and sends the result to
 * ConfigReporter. InitInfo must supply a non-empty app id and key, and a WXEntryActivity under the
 * app's package must both load as a class and resolve as an activity. Findings build up in shared
 * static fields across calls, so every call adds to the same text.
 */
package app.wxsdk.check;

import android.content.Intent;
import android.text.TextUtils;

import com.to.base.common.LogUtils;

import new_.double_.base.ActivityStack;
import app.ad.interfaces.InitInfo;

public class WxConfigChecker {

    private static boolean checked = false;
    /**
     * Starts true and is only ever set to false, so a failure stays recorded for every later call.
     */
    private static boolean configOk = true;
    private static StringBuilder log = new StringBuilder();

    public static void checkConfig() {
        if(!LogUtils.isEnabled())
            return;

        checked = true;

        // Keeps this run's text apart from an earlier run's text in the shared log.
        if(log.length() > 0){
            log.append("\n");
        }
        if(TextUtils.isEmpty(InitInfo.wxAppId)
                || TextUtils.isEmpty(InitInfo.wxAppKey)){
            configOk = false;
            log.append("wxAppId或wxAppKey不能为空");
        }
        log.append("wxAppId：").append(InitInfo.wxAppId).append("\n").append("wxAppKey：").append(InitInfo.wxAppKey);

        //检测微信回调 WXEntryActivity 配置是否正确
        String path = ActivityStack.getApplication().getPackageName()+".wxapi.WXEntryActivity";
        try {
            Class.forName(path);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configOk = false;
            log.append("\n").append(path).append(" not found");
        }

        Intent intent = new Intent();
        intent.setClassName(ActivityStack.getApplication().getPackageName(),path);
        if(ActivityStack.getApplication().getPackageManager().resolveActivity(intent,0) == null) {
            configOk = false;
            log.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }

        reportConfig();
    }

    /**
     * Does nothing until checkConfig has run at least once, because only that method sets checked.
     */
    public static void reportConfig(){
        if(checked) {
            WechatReportItem item = new WechatReportItem();
            item.configSuccess = configOk;
            item.details = log.toString();
            ConfigReporter.report(item);
        }
    }

}
