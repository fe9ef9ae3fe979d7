package com.lannoto.book.controller;

/**
 * Parent of the listeners that book native adapters hang on their ad views; the adapter does the
 * counting itself through its base's send hooks.
 */
public abstract class LannoToBookNativeAdapterCountListeneParent {
}
