/*
 * Pairs an ad scene with a top offset; the offset defaults to ScreenUtils.screenWidth minus 32 dp
 * rounded to pixels.
 */
package com.lanlevio.cleaner.function.dataflow;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.utils.ScreenUtils;

public class AdSceneConfig {
    public AdScene scene;
    public int topOffset;

    public AdSceneConfig(AdScene scene) {
        this(scene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F));
    }

    public AdSceneConfig(AdScene scene, int topOffset) {
        this.scene = scene;
        this.topOffset = topOffset;
    }

}
