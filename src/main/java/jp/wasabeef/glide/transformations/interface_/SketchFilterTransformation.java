package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class SketchFilterTransformation extends public__2 {

    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override public String toString() {
        return "SketchFilterTransformation()";
    }
}
