// Stand-in for the com.theartofdev.edmodo:android-image-cropper library, which no registry here serves: only the guidelines option.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
