/*
 * Builds the BASE_INFO debug report section. It lists the app key, the server environment, whether
 * logging is on and the HumeSDK version, one per line.
 */
package com.to.tosdk.info;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.LogUtils;
import com.to.base.network2.RemoteApi;

import app.wxsdk.check.ReportItem;

public class DebugInfoProvider extends ReportItem {

    private String appKey;

    public DebugInfoProvider(String appKey) {
        this.title = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();
        String serverDesc = "未知";
        // 1, 2 and 3 mean the test, gray-release and production servers; any other value keeps the
        // "unknown" text.
        switch (RemoteApi.environment) {
            case 1:
                serverDesc = "测试服";
                break;
            case 2:
                serverDesc = "灰度服";
                break;
            case 3:
                serverDesc = "正式服";
                break;
            default:
                break;
        }
        return sb.append("【" + title + "】").append("\n")
                .append("appKey：" + appKey).append("\n")
                .append("server：" + serverDesc).append("\n")
                .append("log：" + (LogUtils.isEnabled() ? "开" : "关")).append("\n")
                .append("HumeSDK：" + HumeSDK.getVersion())
                .toString();
    }
}
