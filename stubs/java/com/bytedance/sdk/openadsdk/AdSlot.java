package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK (an ad service): one ad request's settings, kept as built.
 */
public class AdSlot {

    String codeId;
    int imgWidth;
    int imgHeight;
    float expressWidth;
    float expressHeight;
    TTAdLoadType loadType = TTAdLoadType.UNKNOWN;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgWidth = width;
            slot.imgHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.loadType = type;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
