/*
 * Wraps a GPUImageContrastFilter as a filter transformation: the superclass takes the new filter,
 * then the constructor sets its contrast from the argument, and the value is kept for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

public class ContrastFilterTransformation extends GPUFilterTransformation {

    /**
     * Only read by toString; the filter receives the value once, in the constructor.
     */
    private float contrast;

    /**
     * Delegates with 1.0f so both constructors configure the filter the same way.
     */
    public ContrastFilterTransformation() {
        this(1.0f);
    }

    @Override public String toString() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }

    public ContrastFilterTransformation(float contrast) {
        super(new GPUImageContrastFilter());
        this.contrast = contrast;
        ((GPUImageContrastFilter) getFilter()).setContrast(this.contrast);
    }
}
