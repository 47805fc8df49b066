// Stand-in for ImagePicker's CropImageView (the library can't be had here): only its crop-frame Style, which the picker settings take.
package com.lzy.imagepicker.view;

public final class CropImageView {

    /**
     * Only RECTANGLE here; the library's Style also has CIRCLE.
     */
    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
