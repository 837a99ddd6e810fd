package new_.double_.action;

/**
 * Action type strings that ActionApiReporter passes to RemoteApi.callbackEvent.
 */
public class ActionNames {

    /**
     * SDK激活
     */
    public static final String activateAction = "activate";

    /**
     * 注册
     */
    public static final String registerAction = "register";


    /**
     * 购买
     */
    public static final String purchaseAction = "purchase";


    /**
     * 启动
     */
    public static final String startAppAction = "startApp";

}
