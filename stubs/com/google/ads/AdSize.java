/*
 * Stand-in for the ad service's AdSize: the ad SDK is not served here. Only the banner size
 * that MobileHotSpotActivity asks for.
 */
package com.google.ads;

public final class AdSize {
    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
