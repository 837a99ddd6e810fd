/*
 * Picks the native ad renderer for an ad config. Each call constructs a new renderer unless the
 * config already carries a platform renderer; only style 2 reads the native ad rule config and the
 * policyStrategyId argument.
 */
package com.to.adsdk.nativerender.style;

import com.to.adsdk.AdConfigChain;
import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.RuleConfig;

public class RenderStyleFactory {

    /**
     * Returns null when adSource is null. A non-null platform config is returned as is, ignoring
     * renderStyle and policyStrategyId. Otherwise renderStyle selects the style and becomes its style
     * id; unlisted values such as 1 or 5 get NativeRenderStyleAt.
     */
    public static BaseNativeRender createRender(AdConfigChain adSource,
                                                String policyStrategyId) {
        BaseNativeRender render = null;
        if (adSource != null) {
            if (adSource.getPlatformConfig() != null) {
                return adSource.getPlatformConfig();
            }
            int renderStyle = adSource.getRenderStyle();
            switch (renderStyle) {
                case 2:
                    // The YesNo variant is chosen only when the rule config exists and allows
                    // policyStrategyId; a missing config or a refusal falls back to
                    // NativeRenderStyle2.
                    RuleConfig rule = ConfigManager.getNativeAdConfig();
                    if (null == rule || !rule.isAllowed(policyStrategyId)) {
                        render = new NativeRenderStyle2(renderStyle);
                    } else {
                        render = new NativeRenderStyle2YesNo(renderStyle);
                    }
                    break;
                // Example: renderStyle 3 yields a NativeRenderStyle3 whose style id is 3; every
                // case passes renderStyle through unchanged as the style id.
                case 3:
                    render = new NativeRenderStyle3(renderStyle);
                    break;
                case 4:
                    render = new NativeRenderStyle4(renderStyle);
                    break;
                case 6:
                    render = new NativeRenderStyle6(renderStyle);
                    break;
                case 7:
                    render = new NativeRenderStyle7(renderStyle);
                    break;
                case 8:
                    render = new NativeRenderStyle8(renderStyle);
                    break;
                default:
                    render = new NativeRenderStyleAt(renderStyle);
                    break;
            }
        }
        return render;
    }
}
