package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.Utils;

/**
 * Scales a picked picture down to the loaded size and saves it as a new JPEG. A picture that
 * cannot be read or written is handed back as it is.
 */
public class CompressTask extends AsyncTask<MediaImage, Void, Image> {

    private final Context mContext;

    public CompressTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Image doInBackground(MediaImage... images) {
        return compress(mContext, images[0]);
    }

    static Image compress(Context context, MediaImage image) {
        BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(context);
        Bitmap bitmap = ImageLoader.decode(image.getPath(), size.getWidth(), size.getHeight());
        String path = bitmap == null ? null : Utils.saveBitmap(context, bitmap);
        return new Image(path == null ? image.getPath() : path);
    }
}
