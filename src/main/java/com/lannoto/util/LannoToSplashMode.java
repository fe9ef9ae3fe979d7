package com.lannoto.util;

/** Where a splash sits on the screen when the library places it itself. */
public enum LannoToSplashMode {
    TOP, BOTTOM
}
