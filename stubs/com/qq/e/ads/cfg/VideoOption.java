package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's video options of a native ad. The stand-in plays no video, so
 * the options are not kept.
 */
public class VideoOption {
    private VideoOption() {
    }

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
