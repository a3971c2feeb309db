package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taobao.android.pissarro.util.Utils;

/**
 * Saves an edited bitmap as a new JPEG and hands back its path (null when it could not be written).
 */
public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

    private final Context mContext;

    public SaveImageTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        return Utils.saveBitmap(mContext, bitmaps[0]);
    }
}
