package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK (an ad service): what a request is for.
 */
public enum TTAdLoadType {
    PRELOAD
}
