/*
 * Outcome of ImageLoader.display: a loaded drawable or a failure.
 */
package com.taobao.android.pissarro.adaptive.image;

public interface ImageLoaderListener {

    void onSuccess(ImageResult result);

    void onFailure();
}
