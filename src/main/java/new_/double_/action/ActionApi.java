package new_.double_.action;

/**
 * Reportable user actions plus init; ActionApiReporter sends each action by its name.
 */
public interface ActionApi {
    void activate();     // 激活
    void startApp();     // 启动
    void purchase();     // 付费
    void register();     // 注册
    void init(boolean synclink);
}
