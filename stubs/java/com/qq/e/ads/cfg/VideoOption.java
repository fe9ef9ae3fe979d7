package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK (an ad service): video play options (its placeholder ads play no
 * video, so nothing reads them).
 */
public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
