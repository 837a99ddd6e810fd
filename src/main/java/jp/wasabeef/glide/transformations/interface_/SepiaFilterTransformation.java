/*
 * Wraps a GPUImageSepiaFilter as a filter transformation: the superclass takes the new filter,
 * then the constructor sets its intensity, and the value is kept for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilterTransformation extends GPUFilterTransformation {

    /**
     * Only read by toString; the filter is given the value once, at construction.
     */
    private float intensity;

    /**
     * Delegates with 1.0f so filter setup stays in one constructor.
     */
    public SepiaFilterTransformation() {
        this(1.0f);
    }

    @Override public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    public SepiaFilterTransformation(float intensity) {
        super(new GPUImageSepiaFilter());
        this.intensity = intensity;
        ((GPUImageSepiaFilter) getFilter()).setIntensity(this.intensity);
    }
}
