/*
 * Immutable width and height pair; the shared 96 by 96 default is the size ImageLoadRequest
 * subsamples photos down toward.
 */
package com.alterel.func.cache;

/**
 * Width and height in pixels that a loaded image is scaled to.
 */
public class Dimensions {

    /**
     * One instance is shared by every caller; its fields are final, so no caller can change it.
     */
    private static final Dimensions DEFAULT_SIZE = new Dimensions(96, 96);

    private final int width;
    private final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Dimensions getDefaultSize() {
        return DEFAULT_SIZE;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
