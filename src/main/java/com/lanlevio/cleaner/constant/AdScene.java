/*
 * Holds a fixed set of ad scenes, each pairing a config key from KeyHashTable with a descriptive
 * name. createAdScene maps a name back to its scene by a linear search over SCENES, so each
 * description also serves as a lookup key; if two were equal, the first in SCENES order would win.
 */
package com.lanlevio.cleaner.constant;

import android.text.TextUtils;

import sdk.core.base.constants.KeyHashTable;

/**
 * 广告场景：场景 id 是广告配置里的场景键（AdConfigHelper 按它取配置，请求里作 platform），
 * 描述作广告位名称（请求里作 adUnitId），也是页面之间传递场景时用的键。
 */
public class AdScene {

    public static final AdScene INTERACTION_VIDEO_INTERNAL = new AdScene(KeyHashTable.KEY_D904BE33234D, "内部插屏视频");
    public static final AdScene INTERACTION_VIDEO_OUTSIDE = new AdScene(KeyHashTable.KEY_75C14723F96C, "外部插屏视频");
    public static final AdScene NATIVE_INTERNAL = new AdScene(KeyHashTable.KEY_72BC2114CFC3, "内部原生");
    public static final AdScene NATIVE_EXTERNAL = new AdScene(KeyHashTable.KEY_49C8442579DF, "外部原生");
    public static final AdScene NATIVE_EXTERNAL2 = new AdScene(KeyHashTable.KEY_A8517F0E25EA, "外部原生2");
    public static final AdScene NATIVE_OUTSIDE = new AdScene(KeyHashTable.KEY_A62D11EABC7F, "外部结果页原生");
    public static final AdScene NATIVE_RESULT_BACK = new AdScene(KeyHashTable.KEY_5D538F9AD6D1, "结果页返回原生");
    public static final AdScene REWARD_VIDEO_INTERNAL = new AdScene(KeyHashTable.KEY_97AAC1294F07, "内部激励视频");

    /**
     * Lookup table for createAdScene; a constant left out of it is never found and comes back with
     * an empty id.
     */
    private static final AdScene[] SCENES = {
            INTERACTION_VIDEO_INTERNAL, INTERACTION_VIDEO_OUTSIDE, NATIVE_INTERNAL, NATIVE_EXTERNAL,
            NATIVE_EXTERNAL2, NATIVE_OUTSIDE, NATIVE_RESULT_BACK, REWARD_VIDEO_INTERNAL
    };

    private final String adSceneId;
    private final String adSceneDesc;

    private AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }

    /**
     * 由描述找回场景。未知或为空的描述得到一个没有场景 id 的场景（调用方见 id 为空即不请求广告）。
     */
    public static AdScene createAdScene(String adSceneDesc) {
        for (AdScene scene : SCENES) {
            // Called on the stored description, so a null argument matches nothing rather than
            // throwing.
            if (scene.adSceneDesc.equals(adSceneDesc)) {
                return scene;
            }
        }
        // Example: createAdScene(null) gives id "" and description "", and createAdScene("x")
        // gives id "" and description "x". Each call builds a fresh object, so compare ids, not
        // references.
        return new AdScene("", TextUtils.isEmpty(adSceneDesc) ? "" : adSceneDesc);
    }
}
