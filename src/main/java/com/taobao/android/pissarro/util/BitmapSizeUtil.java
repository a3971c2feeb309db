package com.taobao.android.pissarro.util;

import android.content.Context;
import android.graphics.Point;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.BitmapSize;

public class BitmapSizeUtil {

    /**
     * The size pictures are loaded and saved at: the config's size, or else the screen's.
     */
    public static BitmapSize getLoadedBitmapSize(Context context) {
        BitmapSize size = Pissarro.instance().getConfig().getBitmapSize();
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            return size;
        }
        Point point = Utils.getScreenDisplay(context);
        return new BitmapSize(point.x, point.y);
    }
}
