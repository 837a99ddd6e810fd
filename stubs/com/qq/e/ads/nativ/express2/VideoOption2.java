package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's video options of an express native ad (the stand-in plays no
 * video).
 */
public class VideoOption2 {
    private VideoOption2() {
    }

    public enum AutoPlayPolicy {
        WIFI
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2();
        }
    }
}
