/*
 * Runs CompressTask.compress over every picked picture in one background AsyncTask and hands the
 * whole list to the listener on the main thread, in input order.
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Compresses a list of picked pictures one after another in the background, then answers once
 * with the results in the same order.
 */
public class CompressTaskManager {

    public interface OnCompressListener {
        void onComplete(List<Image> resultList);
    }

    private final Context mContext;

    public CompressTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startCompress(final List<MediaImage> images, final OnCompressListener listener) {
        new AsyncTask<Void, Void, List<Image>>() {
            @Override
            protected List<Image> doInBackground(Void... voids) {
                List<Image> result = new ArrayList<>();
                // A picture that fails keeps its original path, so the result has one entry per
                // input; an empty input gives an empty list.
                for (MediaImage image : images) {
                    result.add(CompressTask.compress(mContext, image));
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<Image> result) {
                // onPostExecute runs on the main thread, so the listener may touch views.
                listener.onComplete(result);
            }
        }.execute();
    }
}
