/*
 * Reads the whole stream into memory, decodes it, and re-encodes it as JPEG. Encoding starts at
 * quality 90 and steps down by 10 while the result is over the size limit. Bytes that do not
 * decode as an image are returned unchanged, and a read failure or running out of memory gives
 * null.
 */
package com.tmall.mmaster2.mbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tmall.mmaster2.mbase.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image upload bytes: the picture re-encoded as JPEG, lowering the quality until it fits in
 * maxSize KB (0 = no limit). A stream that is not a decodable image is passed on as it is.
 */
public class ImageStreamProcess implements IStreamProcess {
    private static final String TAG = "ImageStreamProcess";
    private static final int MIN_QUALITY = 10;

    private final Uri mUri;
    private final int mMaxSize;

    public ImageStreamProcess(Uri uri, int maxSize) {
        mUri = uri;
        mMaxSize = maxSize;
    }

    @Override
    public byte[] process(InputStream inputStream) {
        try {
            byte[] source = readAll(inputStream);
            Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
            if (bitmap == null) {
                return source;
            }
            int quality = 90;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // maxSize is in KB. With maxSize 200 the loop runs while the output exceeds 204800
            // bytes, trying qualities 80, 70 and so on down to 10. At quality 10 it stops and
            // returns that result even if it is still too large.
            while (mMaxSize > 0 && out.size() > mMaxSize * 1024 && quality > MIN_QUALITY) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            bitmap.recycle();
            return out.toByteArray();
        } catch (IOException | OutOfMemoryError e) {
            // mUri is used only in this log line.
            Log.e(TAG, "process " + mUri + " error:" + e);
            return null;
        }
    }

    /**
     * Reads until the end of the stream in 8 KB chunks; the stream is not closed here.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
