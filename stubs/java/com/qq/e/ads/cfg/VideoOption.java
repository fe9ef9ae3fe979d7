package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK (an ad service): video play options, kept as they are built.
 */
public class VideoOption {
    private boolean autoPlayMuted;
    private boolean detailPageMuted;

    public boolean getAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
