/*
 * Gives empty bodies to five callbacks of the ad listener: error, status change, video download
 * success, video download failure and dislike. A subclass then overrides only the ones it uses,
 * and because the class is abstract, any other interface methods are left to subclasses.
 */
package com.lanlevio.cleaner.function.newsfeed;

import com.baidu.mobads.sdk.api.NativeCPUManager;

public abstract class CPUAdListenerAdapter implements NativeCPUManager.CPUAdListener {

    /**
     * 广告加载失败
     *
     * @param message : 错误信息
     * @param code    : 错误码
     */
    @Override
    public void onAdError(String message, int code) {

    }

    /**
     * 广告状态发生改变
     *
     * @param status : 状态描述
     */
    @Override
    public void onAdStatusChanged(String status) {

    }

    /**
     * 视频下载成功回调
     */
    @Override
    public void onVideoDownloadSuccess() {

    }

    /**
     * 视频下载失败回调
     */
    @Override
    public void onVideoDownloadFailed() {

    }

    /**
     * 广告不喜欢的事件回调
     */
    @Override
    public void onDisLikeAdClick(int i, String message) {

    }
}
