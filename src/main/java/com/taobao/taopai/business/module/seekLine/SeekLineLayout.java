/*
 * Time line for cutting a video: a strip of thumbnails of the whole video, a window [left, right]
 * (ms) with two handles, and the play head. Dragging a handle resizes the window (no shorter than
 * 5 s or the whole video, no longer than the maximum), dragging inside it moves it; each step seeks
 * the player through the callback, and on release, in auto-play mode, play restarts from the left
 * edge. Playback loops inside the window. The selected length is shown above the strip.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.tixel.api.android.TimelineThumbnailer;

import java.util.Locale;

/**
 * Draws a cutting time line: thumbnails across the whole video, a selected window [left, right] in
 * ms with a handle on each side, and a play head. initData clamps the window and starts loading
 * thumbnails once the view has a size. A touch picks a handle or the window body, and each move
 * turns pixels into ms, re-clamps the window and seeks through the callback. The player reports
 * its position through updateCurrentTimeMillis, which loops playback inside the window while
 * setTargetPlaying(true) is in force.
 */
public class SeekLineLayout extends View {
    private static final long MIN_DURATION = 5000;
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int BODY = 3;

    public interface SeekTimelineCallback {
        void seekTo(int progress);

        void restart(int progress, boolean isAuto);

        void reachMin(long minDuration);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float handleWidth;
    private TimelineThumbnailer thumbnailer;
    private Bitmap[] thumbs;
    private long duration;
    private long maxDuration;
    private long minDuration;
    private long left;
    private long right;
    private long current;
    private SeekTimelineCallback callback;
    private boolean autoPlay;
    private boolean touchEnable = true;
    private boolean showTime = true;
    private boolean playing;
    private int dragging = NONE;
    /**
     * Finger x and window edges at ACTION_DOWN; each move is measured from these, so deltas never
     * pile up across events.
     */
    private float downX;
    private long downLeft;
    private long downRight;

    public SeekLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        handleWidth = 14 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void initData(TimelineThumbnailer thumbnailer, long duration, long maxDuration) {
        // The default window starts at 0 and lasts the maximum, or the whole video when
        // maxDuration is 0 or less or longer than the video.
        initData(thumbnailer, duration, maxDuration, 0, maxDuration > 0 ? Math.min(duration, maxDuration) : duration, 0);
    }

    public void initData(TimelineThumbnailer thumbnailer, long duration, long maxDuration, long left, long right, long current) {
        if (this.thumbnailer != null) {
            this.thumbnailer.cancel();
        }
        this.thumbnailer = thumbnailer;
        this.duration = Math.max(0, duration);
        this.maxDuration = maxDuration > 0 ? Math.min(maxDuration, this.duration) : this.duration;
        this.minDuration = Math.min(MIN_DURATION, this.duration);
        // Clamps the window: left lies in [0, duration - minDuration], and right is at least
        // minDuration past left and at most the video end and left + maxDuration. E.g. duration
        // 30000, max 10000, left 25000 and right 40000 give left 25000 and right 30000.
        this.left = Math.max(0, Math.min(left, this.duration - minDuration));
        this.right = Math.max(this.left + minDuration, Math.min(right, Math.min(this.duration, this.left + this.maxDuration)));
        this.current = current;
        thumbs = null;
        startThumbnails();
        invalidate();
    }

    public void setSeekTimelineCallback(SeekTimelineCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        invalidate();
    }

    public void setTargetPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getLeftProgress() {
        return left;
    }

    public long getRightProgress() {
        return right;
    }

    /** Moves the play head; once playback passes the right edge it restarts from the left edge. */
    public void updateCurrentTimeMillis(int timeMs) {
        long previous = current;
        current = timeMs;
        // Restarts only when this update crosses the right edge, so each pass over it restarts
        // once; the call passes isAuto true, unlike the restart after a drag.
        if (playing && previous < right && timeMs >= right && callback != null) {
            current = left;
            callback.restart((int) left, true);
        }
        invalidate();
    }

    /** Playback reached the end: the play head goes back to the left edge and play restarts there. */
    public void positionAnim() {
        current = left;
        invalidate();
        if (callback != null) {
            callback.restart((int) left, true);
        }
    }

    public void onDestroy() {
        if (thumbnailer != null) {
            thumbnailer.cancel();
            thumbnailer = null;
        }
        thumbs = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Thumbnails need the strip's final size, so loading begins here on the first layout when
        // initData came earlier; startThumbnails does nothing while thumbs is non-null.
        startThumbnails();
    }

    private float stripTop() {
        return showTime ? paint.getTextSize() + 6 * density : 0;
    }

    private float stripWidth() {
        return getWidth() - 2 * handleWidth;
    }

    private float toX(long timeMs) {
        // Maps ms to x inside the strip. E.g. a 1000px width at density 2 gives handleWidth 28 and
        // a 944px strip, so 15000 of 30000 ms maps to 28 + 472 = 500.
        return duration <= 0 ? handleWidth : handleWidth + timeMs * stripWidth() / duration;
    }

    private void startThumbnails() {
        float height = getHeight() - stripTop();
        if (thumbnailer == null || thumbs != null || stripWidth() <= 0 || height <= 0 || duration <= 0) {
            return;
        }
        // Makes one roughly square cell per strip height: a 944px strip of height 100 gives 10
        // cells.
        int count = Math.max(1, (int) Math.ceil(stripWidth() / height));
        thumbs = new Bitmap[count];
        Bitmap[] target = thumbs;
        thumbnailer.setImageSize((int) height * 2);
        // Samples the middle of each cell's time span: 30000 ms over 10 cells asks for 10 frames
        // from 1500 to 28500.
        long half = duration / (2 * count);
        thumbnailer.setTimeRange(half, duration - half, count);
        thumbnailer.setOnProgressCallback((t, index, bitmap) -> {
            // target is the array this run fills; once initData replaces or clears thumbs, late
            // frames from the old run are dropped.
            if (thumbs == target && index < target.length) {
                target[index] = bitmap;
                invalidate();
            }
        });
        thumbnailer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = stripTop();
        float bottom = getHeight();
        float stripLeft = handleWidth;
        float stripRight = getWidth() - handleWidth;
        if (thumbs != null) {
            float cell = stripWidth() / thumbs.length;
            for (int i = 0; i < thumbs.length; i++) {
                Bitmap b = thumbs[i];
                if (b != null) {
                    canvas.drawBitmap(b, centerCrop(b, cell, bottom - top),
                            new RectF(stripLeft + i * cell, top, stripLeft + (i + 1) * cell, bottom), null);
                }
            }
        }
        float xl = toX(left);
        float xr = toX(right);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(stripLeft, top, xl, bottom, paint);
        canvas.drawRect(xr, top, stripRight, bottom, paint);
        paint.setColor(Color.WHITE);
        // Handles are drawn outside the window, left of xl and right of xr, with thin bars joining
        // them along the top and bottom.
        canvas.drawRect(xl - handleWidth, top, xl, bottom, paint);
        canvas.drawRect(xr, top, xr + handleWidth, bottom, paint);
        canvas.drawRect(xl, top, xr, top + 2 * density, paint);
        canvas.drawRect(xl, bottom - 2 * density, xr, bottom, paint);
        if (current >= left && current <= right) {
            float xc = toX(current);
            canvas.drawRect(xc - density, top, xc + density, bottom, paint);
        }
        if (showTime) {
            canvas.drawText(String.format(Locale.US, "%.1fs", (right - left) / 1000f), xl, paint.getTextSize(), paint);
        }
    }

    private static Rect centerCrop(Bitmap b, float width, float height) {
        // Takes the largest centred part of the bitmap with the cell's shape. E.g. a 200x200
        // bitmap into a 94.4x100 cell gives scale 2 and a 188x200 source at x 6.
        float scale = Math.min(b.getWidth() / width, b.getHeight() / height);
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        int x = (b.getWidth() - w) / 2;
        int y = (b.getHeight() - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || duration <= 0 || stripWidth() <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // These are the centres of the two handles, half a handle width outside each
                // window edge.
                float xl = toX(left) - handleWidth / 2;
                float xr = toX(right) + handleWidth / 2;
                // A finger within 1.5 handle widths of a handle grabs it; when both are in reach
                // the nearer one wins, and ties go to the left.
                if (Math.abs(x - xl) < handleWidth * 1.5f && Math.abs(x - xl) <= Math.abs(x - xr)) {
                    dragging = LEFT;
                } else if (Math.abs(x - xr) < handleWidth * 1.5f) {
                    dragging = RIGHT;
                } else if (x > xl && x < xr) {
                    dragging = BODY;
                } else {
                    // Touches outside the window and away from both handles are not taken, so this
                    // view gets no further events for that gesture.
                    return false;
                }
                downX = x;
                downLeft = left;
                downRight = right;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    // Converts pixels to ms: 47.2px moved on a 944px strip of a 30000 ms video is
                    // 1500 ms.
                    drag((long) ((x - downX) * duration / stripWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag restarts play, from the new left edge, with isAuto false.
                if (dragging != NONE && autoPlay && callback != null) {
                    callback.restart((int) left, false);
                }
                dragging = NONE;
                return true;
            default:
                return true;
        }
    }

    private void drag(long deltaMs) {
        long seek;
        if (dragging == LEFT) {
            long value = downLeft + deltaMs;
            // The left handle stops minDuration before right, and reachMin is reported on every
            // move made against that limit.
            if (value > right - minDuration) {
                value = right - minDuration;
                reachMin();
            }
            // The left edge also cannot pass 0 or open the window beyond maxDuration. E.g. with
            // right 20000 and max 10000, a drag to 7000 leaves left at 10000.
            left = Math.max(value, Math.max(0, right - maxDuration));
            seek = left;
        } else if (dragging == RIGHT) {
            long value = downRight + deltaMs;
            if (value < left + minDuration) {
                value = left + minDuration;
                reachMin();
            }
            right = Math.min(value, Math.min(duration, left + maxDuration));
            seek = right;
        } else {
            // Moving the body keeps the window's length and slides it within [0, duration].
            long length = downRight - downLeft;
            left = Math.max(0, Math.min(downLeft + deltaMs, duration - length));
            right = left + length;
            seek = left;
        }
        // The play head and player follow the edge being moved, so a right-handle drag shows the
        // frame at the right edge.
        current = seek;
        invalidate();
        if (callback != null) {
            callback.seekTo((int) seek);
        }
    }

    private void reachMin() {
        if (callback != null) {
            callback.reachMin(minDuration);
        }
    }
}
