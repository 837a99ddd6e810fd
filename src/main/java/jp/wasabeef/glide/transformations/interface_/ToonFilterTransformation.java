/*
 * Wraps a GPUImageToonFilter as a filter transformation: the constructor sets the filter's edge
 * threshold and quantization level count, keeping both values for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

public class ToonFilterTransformation extends GPUFilterTransformation {

    private float threshold;
    /**
     * Held as a float because that is the type the constructor takes and passes to
     * setQuantizationLevels.
     */
    private float quantizationLevels;

    /**
     * Delegates with threshold 0.2f and 10.0f quantization levels, so filter setup stays in one
     * constructor.
     */
    public ToonFilterTransformation() {
        this(0.2f, 10.0f);
    }

    @Override public String toString() {
        return "ToonFilterTransformation(threshold=" + threshold
                + ",quantizationLevels="
                + quantizationLevels
                + ")";
    }

    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;

        // getFilter returns the instance passed to super, so the cast cannot fail; both setters
        // act on that instance.
        GPUImageToonFilter filter = (GPUImageToonFilter) getFilter();
        filter.setThreshold(this.threshold);
        filter.setQuantizationLevels(this.quantizationLevels);
    }
}
