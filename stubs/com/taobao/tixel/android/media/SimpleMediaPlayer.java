/*
 * Stand-in for the video SDK's SimpleMediaPlayer, backed by Android's MediaPlayer. The caller sets
 * targets (realized = source opened, playing) and a priority; below priority 0 the player gives its
 * decoder up (keeping the position) until the priority comes back. State changes, the picture size,
 * progress (every 50 ms while playing), completion and errors (I/O and format errors as IOException)
 * come to the callbacks later on the main thread, never from inside the call that caused them.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.media.MediaPlayer2;

import java.io.IOException;

public class SimpleMediaPlayer implements MediaPlayer2 {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;

    public interface OnCompletionCallback {
        void onCompletion(MediaPlayer2 player);
    }

    public interface OnProgressCallback {
        void onProgress(MediaPlayer2 player, int progressMs);
    }

    public interface OnStateChangedCallback {
        void onStateChanged(MediaPlayer2 player, int newState, int oldState);
    }

    public interface OnErrorCallback {
        void onError(MediaPlayer2 player, int error, int code, Throwable cause);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private Context context;
    private Uri uri;
    private boolean targetRealized;
    private boolean targetPlaying;
    private int priority;
    private int state = STATE_IDLE;
    private int positionMs;
    private int videoWidth;
    private int videoHeight;
    private OnCompletionCallback onCompletion;
    private OnProgressCallback onProgress;
    private OnStateChangedCallback onStateChanged;
    private OnErrorCallback onError;

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setSource(String path, Context context, Uri uri) {
        release();
        this.path = path;
        this.context = context;
        this.uri = uri;
        positionMs = 0;
        update();
    }

    public void setOnCompletionCallback(OnCompletionCallback callback) {
        onCompletion = callback;
    }

    public void setOnProgressCallback(OnProgressCallback callback) {
        onProgress = callback;
    }

    public void setOnStateChangedCallback(OnStateChangedCallback callback) {
        onStateChanged = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        onError = callback;
    }

    public void setTargetRealized(boolean realized) {
        targetRealized = realized;
        update();
    }

    public void setTargetPlaying(boolean playing) {
        targetPlaying = playing;
        update();
    }

    public void setPriority(int priority) {
        this.priority = priority;
        update();
    }

    public void seekTo(int ms) {
        seekTo(ms, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    /** mode is one of MediaPlayer's SEEK_* modes (3 = closest frame). */
    public void seekTo(int ms, int mode) {
        positionMs = ms;
        if (player != null && state >= STATE_READY && state != STATE_ERROR) {
            player.seekTo(ms, mode);
            if (state == STATE_COMPLETED) {
                setState(STATE_READY);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void close() {
        targetRealized = false;
        onCompletion = null;
        onProgress = null;
        onStateChanged = null;
        onError = null;
        release();
    }

    private void update() {
        if (!targetRealized || priority < 0 || (path == null && uri == null)) {
            release();
        } else if (player == null) {
            open();
        } else if (targetPlaying && (state == STATE_READY || state == STATE_COMPLETED)) {
            player.start();
            setState(STATE_PLAYING);
            handler.post(tick);
        } else if (!targetPlaying && state == STATE_PLAYING) {
            player.pause();
            positionMs = player.getCurrentPosition();
            setState(STATE_READY);
        }
    }

    private void open() {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            setState(STATE_READY);
            if (positionMs > 0) {
                mp.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
            }
            update();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            if (onStateChanged != null) {
                onStateChanged.onStateChanged(this, state, state);
            }
        });
        player.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETED);
            if (onCompletion != null) {
                onCompletion.onCompletion(this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(what, extra, extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                    || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT
                    ? new IOException("media error " + what + "/" + extra)
                    : new IllegalStateException("media error " + what + "/" + extra));
            return true;
        });
        try {
            if (uri != null && context != null) {
                player.setDataSource(context, uri);
            } else {
                player.setDataSource(path);
            }
            player.setSurface(surface);
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e instanceof IOException ? e : new IOException(e));
        }
    }

    private void fail(int what, int extra, Throwable cause) {
        setState(STATE_ERROR);
        handler.post(() -> {
            if (onError != null) {
                onError.onError(this, what, extra, cause);
            }
        });
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            if (state == STATE_PLAYING || state == STATE_READY) {
                positionMs = player.getCurrentPosition();
            }
            player.release();
            player = null;
            setState(STATE_IDLE);
        }
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (oldState != newState) {
            handler.post(() -> {
                if (onStateChanged != null) {
                    onStateChanged.onStateChanged(this, newState, oldState);
                }
            });
        }
    }

    private void tick() {
        if (state != STATE_PLAYING) {
            return;
        }
        if (onProgress != null) {
            onProgress.onProgress(this, player.getCurrentPosition());
        }
        handler.postDelayed(tick, 50);
    }
}
