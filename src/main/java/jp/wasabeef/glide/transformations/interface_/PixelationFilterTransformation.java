/*
 * Wraps a GPUImagePixelationFilter as a filter transformation: the superclass takes the new
 * filter, then the constructor sets its pixel size, and the value is kept for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelationFilterTransformation extends GPUFilterTransformation {

    /**
     * Only read by toString; the filter is given the value once, at construction.
     */
    private float pixel;

    /**
     * Delegates with 10.0f so filter setup stays in one constructor.
     */
    public PixelationFilterTransformation() {
        this(10.0f);
    }

    @Override public String toString() {
        return "PixelationFilterTransformation(pixel=" + pixel + ")";
    }

    public PixelationFilterTransformation(float pixel) {
        super(new GPUImagePixelationFilter());
        this.pixel = pixel;
        ((GPUImagePixelationFilter) getFilter()).setPixel(this.pixel);
    }
}
