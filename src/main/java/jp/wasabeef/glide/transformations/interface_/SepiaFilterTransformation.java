package jp.wasabeef.glide.transformations.interface_;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilterTransformation extends public__2 {

    private float intensity;

    public SepiaFilterTransformation() {
        this(1.0f);
    }

    @Override public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    public SepiaFilterTransformation(float intensity) {
        super(new GPUImageSepiaFilter());
        this.intensity = intensity;
        ((GPUImageSepiaFilter) new__4()).setIntensity(this.intensity);
    }
}
