package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK (an ad service): the download confirm policies.
 */
public enum DownAPPConfirmPolicy {
    Default
}
