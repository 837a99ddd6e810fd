package app.splash;

/**
 * 退出闪屏的结束回调：闪屏页关闭后，或闪屏开关为关而未启动时调用。
 */
public interface SplashCallback {

    /**
     * 闪屏流程结束。
     */
    void onComplete();
}
