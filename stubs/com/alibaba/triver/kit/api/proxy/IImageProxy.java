/* Stand-in for the host's image hook. The SDK's default (TRiverSDK) really loads through Phenix. */
package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageProxy {

    void loadImage(String url, ImageStrategy strategy, ImageListener listener);

    void setImageUrl(ImageView view, String url, ImageStrategy strategy);

    class ImageStrategy {
        public int blurRadius;
        public String sizeLimitType;
    }

    interface ImageListener {
        /** drawable is null when loading failed. */
        void onImageFinish(Drawable drawable);
    }
}
