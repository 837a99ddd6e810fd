package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's image of a feed ad. The stand-in's ads carry no images
 * (their icon is null and their image list empty), so none is ever made.
 */
public class TTImage {
    private TTImage() {
    }

    public String getImageUrl() {
        return null;
    }

    public boolean isValid() {
        return false;
    }
}
