/*
 * Wraps a GPUImageKuwaharaFilter as a filter transformation: the superclass takes the new filter,
 * then the constructor sets its radius, and the same int is kept for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

public class KuwaharaFilterTransformation extends GPUFilterTransformation {

    /**
     * Only read by toString; the filter is given the radius once, at construction.
     */
    private int radius;

    /**
     * Delegates with a radius of 25 so filter setup stays in one constructor.
     */
    public KuwaharaFilterTransformation() {
        this(25);
    }

    @Override public String toString() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

    public KuwaharaFilterTransformation(int radius) {
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;
        ((GPUImageKuwaharaFilter) getFilter()).setRadius(this.radius);
    }
}
