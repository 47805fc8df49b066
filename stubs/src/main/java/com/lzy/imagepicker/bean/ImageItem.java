// Stand-in for ImagePicker's ImageItem (the library can't be had here): one picked image file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Equality here is identity; the library's ImageItem counts two items equal by path and add time.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
}
