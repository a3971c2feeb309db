/*
 * Stand-in for one Phenix load being set up: placeholder and error images, bitmap processors,
 * success/fail listeners, thumbnail mode; into() shows the result in an ImageView, fetch() only
 * reports it to the listeners. See Phenix for where images come from.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Size;
import android.widget.ImageView;

import com.taobao.pexode.Pexode;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import localserver.LocalServer;

public class PhenixCreator {
    private static final int THUMBNAIL_SIZE = 512;

    private final Phenix mPhenix;
    private final String mUrl;
    private int mPlaceholderRes;
    private Drawable mPlaceholder;
    private int mErrorRes;
    private Drawable mError;
    private BitmapProcessor[] mProcessors = new BitmapProcessor[0];
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private boolean mThumbnail;
    private boolean mVideo;

    PhenixCreator(Phenix phenix, String url) {
        mPhenix = phenix;
        mUrl = url == null ? null : url.startsWith("//") ? "https:" + url : url;
    }

    public PhenixCreator placeholder(int resId) {
        mPlaceholderRes = resId;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        mErrorRes = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        mError = drawable;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        mProcessors = processors;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    /** Loads a small (at most 512 px) version; for a video, its frame thumbnail. */
    public PhenixCreator thumbnail(boolean video) {
        mThumbnail = true;
        mVideo = video;
        return this;
    }

    private String key() {
        StringBuilder sb = new StringBuilder(String.valueOf(mUrl)).append(mThumbnail ? "#thumb" : "");
        for (BitmapProcessor processor : mProcessors) {
            sb.append('|').append(processor.getId());
        }
        return sb.toString();
    }

    public PhenixTicket into(ImageView view) {
        PhenixTicket ticket = new PhenixTicket();
        synchronized (mPhenix.mViewTickets) {
            PhenixTicket old = mPhenix.mViewTickets.put(view, ticket);
            if (old != null) {
                old.cancel();
            }
        }
        Bitmap cached = mPhenix.memoryCache().get(key());
        if (cached != null) {
            deliver(ticket, view, cached, 0);
            return ticket;
        }
        if (mPlaceholderRes != 0) {
            view.setImageResource(mPlaceholderRes);
        } else {
            view.setImageDrawable(mPlaceholder);
        }
        submit(ticket, view);
        return ticket;
    }

    public PhenixTicket fetch() {
        PhenixTicket ticket = new PhenixTicket();
        Bitmap cached = mPhenix.memoryCache().get(key());
        if (cached != null) {
            deliver(ticket, null, cached, 0);
        } else {
            submit(ticket, null);
        }
        return ticket;
    }

    private void submit(final PhenixTicket ticket, final ImageView view) {
        final Context context = mPhenix.context(view);
        mPhenix.execute(() -> {
            Bitmap bitmap = null;
            int code = -1;
            try {
                if (!ticket.isCancelled() && mUrl != null && context != null) {
                    bitmap = decode(context, view);
                }
            } catch (HttpError e) {
                code = e.code;
            } catch (Exception | OutOfMemoryError e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            final int resultCode = code;
            mPhenix.postMain(() -> deliver(ticket, view, result, resultCode));
        });
    }

    private void deliver(PhenixTicket ticket, ImageView view, Bitmap bitmap, int code) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.done();
        if (view != null) {
            synchronized (mPhenix.mViewTickets) {
                if (mPhenix.mViewTickets.get(view) == ticket) {
                    mPhenix.mViewTickets.remove(view);
                }
            }
        }
        if (bitmap != null) {
            mPhenix.memoryCache().put(key(), bitmap);
            BitmapDrawable drawable = new BitmapDrawable(view != null ? view.getResources() : null, bitmap);
            if (view != null) {
                view.setImageDrawable(drawable);
            }
            if (mSuccListener != null) {
                mSuccListener.onHappen(new SuccPhenixEvent(mUrl, drawable));
            }
        } else {
            if (view != null) {
                if (mErrorRes != 0) {
                    view.setImageResource(mErrorRes);
                } else if (mError != null) {
                    view.setImageDrawable(mError);
                }
            }
            if (mFailListener != null) {
                mFailListener.onHappen(new FailPhenixEvent(mUrl, code));
            }
        }
    }

    private Bitmap decode(Context context, ImageView view) throws IOException {
        Bitmap bitmap;
        if (mVideo) {
            Size size = new Size(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            bitmap = mUrl.startsWith("/") ? ThumbnailUtils.createVideoThumbnail(new File(mUrl), size, null)
                    : context.getContentResolver().loadThumbnail(Uri.parse(mUrl), size, null);
        } else {
            byte[] data = read(open(context));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Pexode.decode(data, options);
            int target = mThumbnail ? THUMBNAIL_SIZE
                    : view != null ? Math.max(view.getWidth(), view.getHeight()) : 0;
            options.inSampleSize = 1;
            while (target > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = Pexode.decode(data, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + mUrl);
        }
        for (BitmapProcessor processor : mProcessors) {
            bitmap = processor.process(mUrl, bitmap);
        }
        return bitmap;
    }

    private InputStream open(Context context) throws IOException {
        if (mUrl.startsWith("http:") || mUrl.startsWith("https:")) {
            if (LocalServer.serves(mUrl)) {
                InputStream in = LocalServer.open(context, mUrl);
                if (in == null) {
                    throw new HttpError(404);
                }
                return in;
            }
            File cache = mPhenix.diskCacheDir() != null ? new File(mPhenix.diskCacheDir(), sha1(mUrl)) : null;
            if (cache != null && cache.isFile()) {
                return new FileInputStream(cache);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new HttpError(code);
            }
            if (cache == null) {
                return connection.getInputStream();
            }
            byte[] data = read(connection.getInputStream());
            try (FileOutputStream out = new FileOutputStream(cache)) {
                out.write(data);
            }
            return new FileInputStream(cache);
        } else if (mUrl.startsWith("/")) {
            return new FileInputStream(mUrl);
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(mUrl));
        if (in == null) {
            throw new IOException("no content at " + mUrl);
        }
        return in;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
