/*
 * A process-wide singleton that picks one reporter from an ActionConfig and forwards start,
 * activation, register and purchase events to it. initialize chooses ActionApiReporter for type 1,
 * or, for type 2, the platform channel that matches the channel string. It then initialises that
 * reporter with checking on. Until a reporter is set, every report method is a silent no-op.
 * initChannel re-runs init with the check off.
 */
package new_.double_.action;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.tosdk.ChannelHelper;
import new_.double_.base.ActivityStack;

/**
 * <p>描述：激活、注册和内购上报管理器</p>
 */
public final class ActionManager {
    public static final String TAG = "TO_ACTION";
    /**
     * Null until initialize selects a reporter. It is left unchanged when the config is null, the
     * type is neither 1 nor 2, or the channel string matches no platform.
     */
    private BaseActionApi channel;

    public static ActionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Calls init with needCheck false. This lets a channel whose checked init returned early for
     * lack of phone-state permission try again. Channels that are already initialised only log.
     */
    public void initChannel() {
        if (channel != null) {
            channel.init(false);
        }
    }

    public void reportStartApp() {
        if (channel != null) {
            channel.startApp();
        }
    }

    public void reportPurchase() {
        if (channel != null) {
            channel.purchase();
        }
    }

    public void reportRegister() {
        if (channel != null) {
            channel.register();
        }
    }

    public void initialize(ActionConfig config) {
        LogUtils.debug("ToSdk", TAG, "curProcessName = "
                + MachineUtils.getProcessName(ActivityStack.getApplication()));
        if (config == null) {
            LogUtils.debug("ToSdk", TAG, "config为空!");
            return;
        } else {
            LogUtils.debug("ToSdk", TAG, "归因config = " + config.toString());
        }

        String channel = config.channel;
        int actionType = config.actionType;

        // 1: API归因, 2: SDK归因
        if (actionType == 1) {
            this.channel = new ActionApiReporter(config);
        } else if (actionType == 2) {
            // Checks run in this order, so a channel string accepted by more than one helper goes
            // to the first match.
            if (ChannelHelper.isJrtt(channel)) {
                this.channel = new JrttChannel(config);
            } else if (ChannelHelper.isGdt(channel)) {
                this.channel = new GdtChannel(config);
            } else if (ChannelHelper.isKshou(channel)) {
                this.channel = new KuaishouChannel(config);
            } else if (ChannelHelper.isPdd(channel)) {
                this.channel = new PddChannel(config);
            } else {
                LogUtils.debug("ToSdk", TAG, "channel不合法");
            }
        }

        // Passing true lets the Jrtt and Kuaishou channels defer setup while phone-state
        // permission is missing.
        if (this.channel != null) {
            this.channel.init(true);
        }
    }

    public void reportActive() {
        if (channel != null) {
            channel.activate();
        }
    }

    /**
     * The JVM creates INSTANCE when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final ActionManager INSTANCE = new ActionManager();
    }

    private ActionManager() {
    }
}
