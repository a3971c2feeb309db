/* Stand-in for a step Phenix applies to a decoded bitmap before showing it (crop, round...). getId keys the memory cache. */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    String getId();

    Bitmap process(String url, Bitmap source);
}
