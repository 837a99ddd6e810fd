package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

public class BrightnessFilterTransformation extends public__2 {

    private float brightness;

    public BrightnessFilterTransformation() {
        this(0.0f);
    }

    @Override public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }

    public BrightnessFilterTransformation(float brightness) {
        super(new GPUImageBrightnessFilter());
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) new__4()).setBrightness(this.brightness);
    }
}
