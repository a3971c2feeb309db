/*
 * Drives the video trimming UI. A SeekLineLayout is bound to the model's timeline thumbnails and
 * duration. Handle drags become timeline seeks and range updates, and playback position and state
 * are mirrored back into the layout. When the handles settle, cutVideo writes the selected range
 * to the EditorModel and tells the EditorHost activity that the cut finished. A LoadingView is
 * created lazily for progress display.
 */
package com.taobao.taopai.business.edit.cut;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;

public class TPCutFeatureManager {
    private static final String TAG = "TPCutPreviewManager";

    private final Timeline timeline;
    private final EditorHost editor;


    private final CutFeatureFragment host;

    private final Context mContext;

    private SeekLineLayout mSeekLineLayout;
    private LoadingView mLoadingView;
    private final EditorModel model;
    public TPCutFeatureManager(CutFeatureFragment context, View view, EditorModel model) {
        this.host = context;
        this.model = model;

        // The fragment must already be attached, and its activity must implement EditorHost.
        editor = (EditorHost) host.getActivity();
        timeline = model.getTimeline();
        mContext = host.getContext();

        mSeekLineLayout = view.findViewById(R.id.edit_cut_seeklinelayout);
        mSeekLineLayout.setAutoPlay(true);

        mSeekLineLayout.initData(model.createTimelineThumbnailer(), model.getDurationMillis(), model.getDurationMillis());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {

            @Override
            public void seekTo(int currentTimeMillis) {
                // The layout reports milliseconds while the timeline takes seconds, so 2500 ms
                // becomes 2.5f. Pausing keeps the preview on the dragged frame.
                if (timeline != null) {
                    timeline.seekTo(currentTimeMillis / 1000.0f);
                    timeline.pause();
                }
            }

            @Override
            public void restart(int progress, boolean isStop) {
                // Same millisecond-to-second conversion. The range is applied only when isStop is
                // false.
                if (timeline != null) {
                    timeline.seekTo(progress / 1000.f);
                }
                if (!isStop) {
                    cutVideo();
                }
            }

            @Override
            public void reachMin(long minDurationMillis) {
                ToastUtil.toastShowOnce(mContext,"5秒以下视频不支持裁剪");
            }
        });
    }

    public void onTimeChanged(long l) {
        // The argument l is unused; the shown position always comes from
        // timeline.getCurrentTimeMillis().
        Log.e(TAG, "progressChanged: " + timeline.getCurrentTimeMillis());
        int currentTimeMillis = timeline.getCurrentTimeMillis();
        if (null != mSeekLineLayout) {
            mSeekLineLayout.updateCurrentTimeMillis(currentTimeMillis);
        }
    }

    /**
     * The parameter shadows the timeline field; only its playing state is copied into the layout.
     */
    public void onTimelineChanged(MediaPlayer2 timeline) {
        if (timeline.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    public void onPrimaryCompletion() {
        if (null != mSeekLineLayout) {
            mSeekLineLayout.positionAnim();
        }
    }

    /**
     * Last applied handle positions multiplied by 1000. Both start at 0 and are updated after
     * every non-duplicate apply.
     */
    long lastLeft;
    long lastRight;

    public void cutVideo() {

        // Returns early when neither handle moved since the last apply, so repeated restart calls
        // don't re-fire onCutFinish or analytics. For example, handles at 1000 and 6000 are stored
        // as 1000000 and 6000000, and the next identical call exits here.
        if (lastLeft == mSeekLineLayout.getLeftProgress() * 1000L && lastRight == mSeekLineLayout.getRightProgress() * 1000L) {
            return;
        }
        long start = mSeekLineLayout.getLeftProgress();
        long end = mSeekLineLayout.getRightProgress();
        boolean result = model.setVideoTimeRangeMillis(start, end);
        // Recorded even when the model rejects the range, so the same rejected range is not
        // retried until a handle moves.
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000L;
        lastRight = mSeekLineLayout.getRightProgress() * 1000L;
        if (result) {
            editor.onCutFinish();
        }

        // Reported for every non-duplicate attempt, whether or not the model accepted the range.
        TPUTUtil.VideoEdit.onConfirmCut();

    }

    public void showProgress() {
        if (mLoadingView == null) {
            // Created once and reused; the fragment's context must be an Activity for this cast.
            mLoadingView = new LoadingView((Activity) mContext);
        }

        mLoadingView.updateProgressText(mContext.getResources().getString(R.string.taopai_recorder_loading));
        mLoadingView.show();
    }

    public void dismissProgress() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}
