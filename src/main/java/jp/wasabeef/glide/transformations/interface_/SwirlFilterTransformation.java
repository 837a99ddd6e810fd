/*
 * Wraps a GPUImageSwirlFilter as a filter transformation: the constructor passes radius, angle and
 * center to the filter and keeps the same three values for toString.
 */
package jp.wasabeef.glide.transformations.interface_;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

public class SwirlFilterTransformation extends GPUFilterTransformation {

    private float radius;
    private float angle;
    /**
     * The same PointF object is both stored here and handed to the filter; toString calls its
     * toString, so it must not be null.
     */
    private PointF center;

    public SwirlFilterTransformation() {
        // Delegates with radius 0.5f, angle 1.0f and a center of (0.5, 0.5), so filter setup stays
        // in one constructor.
        this(0.5f, 1.0f, new PointF(0.5f, 0.5f));
    }

    @Override public String toString() {
        return "SwirlFilterTransformation(radius=" + radius + ",angle=" + angle + ",center="
                + center.toString() + ")";
    }

    public SwirlFilterTransformation(float radius, float angle, PointF center) {
        super(new GPUImageSwirlFilter());
        this.radius = radius;
        this.angle = angle;
        this.center = center;

        // getFilter returns the instance passed to super, so this cast cannot fail.
        GPUImageSwirlFilter filter = (GPUImageSwirlFilter) getFilter();
        filter.setRadius(this.radius);
        filter.setAngle(this.angle);
        filter.setCenter(this.center);
    }
}
