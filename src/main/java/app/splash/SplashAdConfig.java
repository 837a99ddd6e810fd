package app.splash;

/**
 * 广告参数配置接口。
 */
public interface SplashAdConfig {

    /**
     * 获取闪屏广告的默认逻辑超时时间。
     */
    int getTimeout();

    /**
     * 获取闪屏广告为图片广告时，图片宽度。
     */
    int getWidth();

    /**
     * 获取闪屏广告为图片广告时，图片高度。
     */
    int getHeight();

    /**
     * 获取闪屏广告的可关闭状态。
     */
    boolean isCloseable();

    /**
     * 获取闪屏广告的背景色。
     *
     * @return 闪屏广告的背景色
     */
    int getBackgroundColor();

    /**
     * 获取闪屏广告加载的最大尝试次数。
     */
    int getRetryCount();

    /**
     * 关闭广告界面。
     */
    void close();

}
