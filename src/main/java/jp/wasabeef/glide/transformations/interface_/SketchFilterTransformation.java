/*
 * Wraps a GPUImageSketchFilter, which takes no settings, as a filter transformation whose toString
 * names only the class.
 */
package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class SketchFilterTransformation extends GPUFilterTransformation {

    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override public String toString() {
        return "SketchFilterTransformation()";
    }
}
