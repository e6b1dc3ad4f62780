package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the picture cropper, which no registry serves: only the guideline choice.
 */
public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
