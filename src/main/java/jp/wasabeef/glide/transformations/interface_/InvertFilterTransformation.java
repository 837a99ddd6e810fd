/*
 * Wraps a GPUImageColorInvertFilter, which takes no settings, as a filter transformation whose
 * toString names only the class.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;

public class InvertFilterTransformation extends GPUFilterTransformation {

    public InvertFilterTransformation() {
        super(new GPUImageColorInvertFilter());
    }

    @Override public String toString() {
        return "InvertFilterTransformation()";
    }
}
