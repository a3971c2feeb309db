/*
 * Stand-in for the image library's extended-format callback interface (the app's image set-up implements it).
 */
package com.taobao.tao.image;

public interface IImageExtendedSupport {
    boolean isHEIFPngSupported();

    boolean isHEIFSupported();
}
