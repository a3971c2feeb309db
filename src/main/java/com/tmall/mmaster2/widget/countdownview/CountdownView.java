/*
 * Shows the remaining time as text. start cancels any running timer, paints the full time at once,
 * and then a CountDownTimer repaints it each second. When the timer finishes, it paints zero and
 * calls the end listener. Detaching the view cancels the timer, so the listener is not called
 * after that.
 */
package com.tmall.mmaster2.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text that counts down to zero once a second as "HH:mm:ss" (with a day count in front when a day
 * or more is left) and then tells its OnCountdownEndListener.
 */
public class CountdownView extends AppCompatTextView {
    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        // Cancelling first means only one timer writes to the text when start is called again.
        stop();
        // Zero or negative input only shows 00:00:00; no timer starts and the end listener is not
        // called.
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        updateShow(millisecond);
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void updateShow(long ms) {
        // Seconds round up, so 1500 ms shows 00:00:02. 90061000 ms is 90061 s, which is one day
        // plus 3661 s, shown as the day count, the day suffix and 01:01:01.
        long s = (ms + 999) / 1000;
        long day = s / 86400;
        String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        setText(day > 0 ? day + "天" + hms : hms);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
