package com.zalsara.rainphotoframe.common;

/**
 * The eraser's tool settings shared between screens.
 */
public class ToolState {

    /** The checkered background of the paint area: 1 or 2. */
    public static int transparencyMode;
}
