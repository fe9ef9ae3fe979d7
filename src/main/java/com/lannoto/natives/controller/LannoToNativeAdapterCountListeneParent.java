package com.lannoto.natives.controller;

/**
 * Parent of the listeners that native adapters hang on their ad infos; the adapter does the
 * counting itself through its base's send hooks.
 */
public abstract class LannoToNativeAdapterCountListeneParent {
}
