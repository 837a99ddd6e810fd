/*
 * Parameter bundle for one ad call: ad unit id, platform, scene, render style, background colour,
 * size and a native render callback. Only the nested builder writes the fields. build() copies
 * them into a new AdRequest, so builder changes made afterwards do not reach requests already
 * built, and one builder can produce several requests. Unset values stay null or zero.
 */
package app.ad.core;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativerender.style.BaseNativeRender;

public class AdRequest {

    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    private int backgroundColor;
    private int renderStyle;
    private String scene;
    private int height;
    private String adUnitId;
    /**
     * The request holds a reference to the render object, not a copy.
     */
    private BaseNativeRender callback;
    private int width;
    private String platform;

    public int getRenderStyle() {
        return renderStyle;
    }

    public String getScene() {
        return scene;
    }

    public BaseNativeRender getCallback() {
        return callback;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getWidth() {
        return width;
    }

    public String getPlatform() {
        return platform;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Every setter returns the builder itself so calls can be chained, and a setter called twice
     * keeps only the last value.
     */
    public static class AdRequestBuilder {
        private int backgroundColor;
        private String platform;
        private int renderStyle;
        private BaseNativeRender callback;
        private String scene;
        private String adUnitId;
        private int height;
        private int width;


        public AdRequestBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }


        public AdRequestBuilder setScene(String scene) {
            this.scene = scene;
            return this;
        }


        public AdRequestBuilder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }


        public AdRequestBuilder setRenderStyle(int renderStyle) {
            this.renderStyle = renderStyle;
            return this;
        }


        public AdRequestBuilder setCallback(BaseNativeRender callback) {
            this.callback = callback;
            return this;
        }


        public AdRequestBuilder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }


        /**
         * Sets both dimensions together. Sign and zero are not checked, and when setSize is never
         * called both stay 0.
         */
        public AdRequestBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }


        /**
         * Copies all eight fields into a fresh instance without validation, so a null ad unit id
         * or platform is passed on as is.
         */
        public AdRequest build() {

            AdRequest adRequest = new AdRequest();

            adRequest.platform = this.platform;
            adRequest.adUnitId = this.adUnitId;
            adRequest.callback = this.callback;
            adRequest.renderStyle = this.renderStyle;
            adRequest.backgroundColor = this.backgroundColor;
            adRequest.width = this.width;
            adRequest.height = this.height;
            adRequest.scene = this.scene;

            return adRequest;
        }
    }
}
