/*
 * Wraps a GPUImageBrightnessFilter as a filter transformation: the superclass takes the new
 * filter, then the constructor sets its brightness from the argument, and the same value is kept
 * for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

public class BrightnessFilterTransformation extends GPUFilterTransformation {

    /**
     * Only read by toString; the filter gets its brightness once, in the constructor.
     */
    private float brightness;

    /**
     * The no-argument form delegates to the other constructor, so both build and configure the
     * filter the same way.
     */
    public BrightnessFilterTransformation() {
        this(0.0f);
    }

    @Override public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }

    public BrightnessFilterTransformation(float brightness) {
        super(new GPUImageBrightnessFilter());
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getFilter()).setBrightness(this.brightness);
    }
}
