/*
 * Holds the style number and toggles the dislike button: it is made invisible only when
 * requiresPolicy() is true and the native ad rule config is absent or not enabled.
 */
package com.to.adsdk.nativerender.style;

import android.view.View;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.RuleConfig;

public abstract class BaseNativeRender implements NativeRender {
    protected int styleType;

    public BaseNativeRender(int styleType) {
        this.styleType = styleType;
    }

    /**
     * 更新关闭按钮的显示状态
     */
    public void updateVisibility() {
        // Null before a subclass's bindView has run, which makes this whole call a no-op.
        View dislikeView = getDislikeButton();
        if (dislikeView != null) {
            RuleConfig ruleConfig = ConfigManager.getNativeAdConfig();
            boolean allow = ruleConfig != null && ruleConfig.enabledFlag;
            if (requiresPolicy() && !allow) {
                dislikeView.setVisibility(View.INVISIBLE);
            } else {
                dislikeView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean requiresPolicy() {
        return true;
    }
}
