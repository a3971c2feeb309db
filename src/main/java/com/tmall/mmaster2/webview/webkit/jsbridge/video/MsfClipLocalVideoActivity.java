/*
 * Lets the user pick a time range and a crop window on one local video, then transcodes that part
 * into a clip and passes the session project on to the next page. The video path comes from the
 * entry parameters, and a background GetLocalVideoInfo task loads its VideoInfo. Playback starts
 * from whichever arrives second, the loaded info or the TextureView surface. The chosen aspect
 * scope sizes a ScrollView/HorizontalScrollView window over an enlarged TextureView, and panning
 * or pinching there picks the crop. On confirm the original file either goes straight to edit, or
 * a MediaJoinTaskBuilder job is built from the seek-line range and crop rectangle; on failure the
 * page returns a ten-second trim or the original path as its result.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.ClipRectTouchListenerImpl;
import com.taobao.taopai.business.record.videopicker.GetLocalVideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.CutterPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.utils.ImgUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static java.util.concurrent.TimeUnit.MICROSECONDS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class MsfClipLocalVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    private static final String TAG = "MsfClipLocalVideoActivity";
    /**
     * Request code that onRequestPermissionsResult matches; a grant under it runs startClip again.
     */
    private static final int REQUEST_CODE_BEFORE_CLIP = 1;
    /**
     * Path chosen in startWithoutVideoInfo. The failure fallback in onVideoJoinerResult reads it,
     * and an empty value there means only an error snackbar is shown.
     */
    private String videoLocalPath;
    /**
     * Duration in milliseconds from the loaded VideoInfo; the failure fallback trims only when it
     * is at least 11000.
     */
    private long videoDuration;

    private SeekLineLayout mSeekLineLayout;
    private GetLocalVideoInfo getLocalVideoInfoTask;
    private SimpleMediaPlayer player;

    private ImageView mMediaControlImageView;
    private View mImgBack;
    private ImageView mImgChangeScope;
    private View mBtnConfirmClip;

    private TextView mMupProgressTv;

    private LinearLayout mMupLayout;

    /**
     * Null until the info task finishes, then a new list holding at most one VideoInfo, or empty
     * if loading failed. Many methods read index 0 without a check, so they must only run after a
     * successful load.
     */
    private List<VideoInfo> mVideoInfos;
    private FrameLayout mVideoPreviewContainerOuter;
    private TextureView textureView;
    private ScrollView scrollView;
    private HorizontalScrollView hsv;
    /**
     * Kept so that a VideoInfo load finishing after the surface appeared can still start the
     * player.
     */
    private SurfaceTexture mSurfaceTexture;
    private TextView mTimeView;
    /**
     * Texture size from the last updateTextureViewSize fit; scaleTextureView clamps pinch zoom
     * between this size and MAX_SCALE times it.
     */
    private int textureInitH;
    private int textureInitW;
    /**
     * Set by updateVisibleSize to ask for a refit of the texture. Either the scroll view's layout
     * listener or onPrimaryStateChanged does the refit and clears it, whichever first sees known
     * video dimensions.
     */
    private boolean scopeChange = false;
    /**
     * Tells the texture's layout listener to center both scroll offsets once after a refit.
     */
    private boolean scopeCenter = true;
    /**
     * Subscription to the join job started in startClip.
     */
    private Disposable videoCutTask;

    /**
     * Zoom limit, as a factor of the fitted texture size.
     */
    private static final float MAX_SCALE = 2f;
    /**
     * Selected scope, one of the single bits 1, 2, 4 or 8, taken from the parameters and cycled by
     * onClick.
     */
    private int currentScope;

    /**
     * Single-bit scopes allowed by aspectRatioBitmask, in ascending bit order; onClick steps
     * through this list.
     */
    private List<Integer> supportedScope;

    /**
     * Each array holds {width, height} in pixels of the visible crop window for one scope. All
     * four are computed once, after the preview container's first layout, and updateVisibleSize
     * and updateTextureViewSize need them.
     */
    private int[] size34;
    private int[] size916;
    private int[] size11;
    private int[] size169;

    /**
     * Reset in startClip and used only to log how long the join took.
     */
    private long start = SystemClock.elapsedRealtime();

    @Override
    protected void init() {
        // TextureView draws only in a hardware-accelerated window, so the flag is set before the
        // layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The session project is reset before this page sets its sub-mission and usage hint, and
        // before any clip is added to it.
        ProjectCompat.reset(session.getProject());

        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);

        setContentView(R.layout.taopai_activity_loacl_video_clip_v2);

        textureView = findViewById(R.id.texture_view);
        // The listener is set before the info load starts, so a surface that appears early is
        // still recorded in mSurfaceTexture.
        textureView.setSurfaceTextureListener(this);

        startWithoutVideoInfo();

        loadMup();
    }

    /**
     * Accepts the launch when any of three sources is present, though startWithoutVideoInfo reads
     * only elements and videoPath.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        return getIntent().getSerializableExtra("taopai_clip_local_video_info") != null ||
                mTaopaiParams.elements != null ||
                mTaopaiParams.videoPath != null;
    }

    /**
     * Adds the progress overlay from TPViewProvider into clip_mup_framelayout. mMupLayout and
     * mMupProgressTv, used by the show/dismiss helpers and the progress callbacks, are set only
     * when a wrapper exists.
     */
    private void loadMup() {
        TPViewProvider mpuProvider = new TPViewProvider();
        ViewWrapper mupViewWrapper = mpuProvider.getProgressViewWrapper();
        if (mupViewWrapper != null) {
            View mupView = mupViewWrapper.getView(MsfClipLocalVideoActivity.this);
            FrameLayout mupFrameLayout = findViewById(R.id.clip_mup_framelayout);
            mupFrameLayout.addView(mupView);
            mMupLayout = mupView.findViewById(R.id.share_mup_layout);
            mMupProgressTv = mupView.findViewById(R.id.share_mup_progress_tv);
        }
    }

    /**
     * Picks the path: a non-empty elements JSON wins over videoPath, taking the first element's
     * file URL and media id. If both are absent or empty, no load starts and the page stays
     * without controls.
     */
    private void startWithoutVideoInfo() {
        String localPath = "",mediaId="";
        if (mTaopaiParams != null) {
            if (mTaopaiParams.videoPath != null){
                localPath = mTaopaiParams.videoPath;
            }
            if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
                List<Elements> elements = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
                localPath = elements.get(0).getFileUrl();
                mediaId = elements.get(0).getMediaId();
            }
            videoLocalPath = localPath;
            if (!TextUtils.isEmpty(localPath)) {
                // onPostExecute runs on the main thread, so it can touch views and fields
                // directly.
                getLocalVideoInfoTask = new GetLocalVideoInfo() {
                    @Override
                    protected void onPostExecute(VideoInfo videoInfo) {
                        super.onPostExecute(videoInfo);
                        // The list is replaced even when the info is null, so fillView sees an
                        // empty list and shows the failure toast.
                        mVideoInfos = new ArrayList<>();
                        if (videoInfo != null) {
                            videoDuration = videoInfo.getDuration();
                            mVideoInfos.add(videoInfo);
                        }
                        fillView();

                        // For a loaded video, if the surface already exists the player starts
                        // here; otherwise onSurfaceTextureAvailable starts it later.
                        if (videoInfo != null && mSurfaceTexture != null) {
                            initMoviePlayer(mSurfaceTexture);
                        }
                    }

                };
                // THREAD_POOL_EXECUTOR lets the probe run in parallel rather than on the serial
                // AsyncTask queue. The arguments are path, application context and media id.
                getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, localPath, getApplicationContext(), mediaId);
            }
        }
    }

    /**
     * Wires the buttons and scroll views once info is loaded and reads the scope settings. With no
     * info it shows a toast and reports an import failure instead.
     */
    private void fillView() {
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            mImgChangeScope = findViewById(R.id.img_clip_scope);

            Intent intent = getIntent();
            boolean fromQnTempletePage = intent.getBooleanExtra("from_qn_templete_record_page", false);
            // The scope button gets a click listener only when the page was not opened from the
            // template page, and it is hidden in both cases.
            if (!fromQnTempletePage)
                mImgChangeScope.setOnClickListener(this);
            mImgChangeScope.setVisibility(View.GONE);

            mImgBack = findViewById(R.id.img_back);
            mImgBack.setOnClickListener(v -> {
                CutterPageTracker.TRACKER.onCancelVideo(mTaopaiParams);
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            });
            mTimeView = findViewById(R.id.tp_clip_local_total_duration_textview);

            mBtnConfirmClip = findViewById(R.id.img_ok);
            mBtnConfirmClip.setOnClickListener(v -> {
                confirmClick();
                AESAutoLogHelper.trackViewOnClick(v);
            });

            mMediaControlImageView = findViewById(R.id.fl_clip_control_imageview);
            mMediaControlImageView.setOnClickListener(v -> {
                // Only the target state changes here; the icon follows later in
                // onPrimaryStateChanged.
                if (player.isPlaying()) {
                    player.setTargetPlaying(false);
                } else {
                    player.setTargetPlaying(true);
                }
                AESAutoLogHelper.trackViewOnClick(v);
            });

            scrollView = findViewById(R.id.scrollView);
            hsv = findViewById(R.id.hsv);
            mVideoPreviewContainerOuter = (FrameLayout) findViewById(R.id.fl_clip_preview_outer);

            // The default scope and allowed mask come from the parameters; isQnaTopic forces both
            // to bit 1.
            int aspectRatioBitmask = mTaopaiParams.aspectRatioBitmask;
            currentScope = mTaopaiParams.defaultAspectRatio;
            if(mTaopaiParams.isQnaTopic()){
                // portrait only
                aspectRatioBitmask = 1;
                currentScope = 1;
            }
            supportedScope = new ArrayList<>();

            // Keeps each of the low four bits set in the mask, e.g. mask 5 (binary 0101) gives [1,
            // 4].
            for (int i = 0; i < 4; ++i) {
                final int a = 1 << i;
                if ((a & aspectRatioBitmask) > 0) {
                    supportedScope.add(a);
                }
            }
            setViewListener();
        } else {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("", "1", "fail to get local videoInfo");
        }
    }

    /**
     * Registers three layout listeners and the pinch handlers that together size the crop window,
     * fit the texture and center it.
     */
    private void setViewListener() {
        mVideoPreviewContainerOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed right away so the scope sizes are computed once, from the first layout
                // where the container has a real size.
                mVideoPreviewContainerOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 2: 1:1, 1: 9:16, 4: 16:9, 8: 3:4
                size11 = getExpectVisibleSize(2);
                size916 = getExpectVisibleSize(1);
                size169 = getExpectVisibleSize(4);
                size34 = getExpectVisibleSize(8);

                // Applies the initial scope to the scroll window; this also sets scopeChange so
                // that a later pass refits the texture.
                updateVisibleSize(currentScope);
            }
        });

        // Refits only once the video width and height are known; otherwise scopeChange stays set
        // for onPrimaryStateChanged to handle.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (scopeChange) {
                int width = mVideoInfos.get(0).getWidth();
                int height = mVideoInfos.get(0).getHeight();
                if (width == 0 || height == 0) {
                } else {
                    updateTextureViewSize();
                    scopeChange = false;
                    scopeCenter = true;
                }
            }
        });

        textureView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // When the texture is larger than the window on either axis, both offsets are centered
            // once. E.g. a 1600x900 texture in a 900x900 window scrolls hsv to x = 350.
            if ((textureView.getLayoutParams().width != (scrollView.getWidth())) || (textureView.getLayoutParams().height != (scrollView.getHeight()))) {
                if (scopeCenter) {
                    hsv.scrollTo((textureView.getLayoutParams().width - (scrollView.getWidth())) / 2, 0);
                    scrollView.scrollTo(0, (textureView.getLayoutParams().height - (scrollView.getHeight())) / 2);
                    scopeCenter = false;
                }
            }
        });

        // Both scroll views send the pinch factor to scaleTextureView, so zoom works whichever one
        // receives the gesture.
        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> {
            scaleTextureView(scale);
        }));
        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> {
            scaleTextureView(scale);
        }));
    }

    /**
     * Builds the thumbnailer and the seek line for the loaded video; it runs each time
     * initMoviePlayer runs.
     */
    private void initSeekArea() {
        VideoInfo primaryVideoInfo = mVideoInfos.get(0);
        Uri uri = primaryVideoInfo.getUri();
        // This local shadows the field of the same name and holds the same duration.
        long videoDuration = primaryVideoInfo.getDuration();

        TimelineThumbnailer timelineThumbnailer =
            bootstrap.createTimelineThumbnailer(session,
                primaryVideoInfo.getPath(), uri);

        mSeekLineLayout = findViewById(R.id.clip_seeklinelayout);
        long[] defaultPoint = getIntent().getLongArrayExtra("clip_preset_point");

        // A preset range is used only when it has two values and a positive end. Its start is
        // passed both as the range start and as the last argument.
        if(defaultPoint != null && defaultPoint.length == 2 && defaultPoint[1] >0){
            // getMaxImportDuration is in seconds (the label below appends "s"), so the factor 1000
            // gives milliseconds, e.g. 60 becomes 60000.
            mSeekLineLayout.initData(timelineThumbnailer, videoDuration, mTaopaiParams.getMaxImportDuration()*1000, defaultPoint[0], defaultPoint[1], defaultPoint[0]);
        }else {
            mSeekLineLayout.initData(timelineThumbnailer, videoDuration, mTaopaiParams.getMaxImportDuration()*1000);
        }

        //滑动区域回调
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            // Dragging seeks, pauses playback and marks the seek line for auto-play, so that
            // restart can resume playback afterwards.
            @Override
            public void seekTo(int progress) {
                if (player != null) {
                    player.seekTo(progress, 3);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }

                CutterPageTracker.TRACKER.onTimeLine(mTaopaiParams);
            }

            @Override
            public void restart(int progress, boolean isAuto) {
                if (player != null) {
                    player.seekTo(progress);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            @Override
            public void reachMin(long minDuration) {
                ToastUtil.toastShowOnce(getBaseContext(), "5秒以下视频不支持裁剪");
            }
        });
        // Both touch and the time display follow the same enableCutTouch flag.
        mSeekLineLayout.setTouchEnable(mTaopaiParams.enableCutTouch);
        mSeekLineLayout.setShowTime(mTaopaiParams.enableCutTouch);

        mTimeView.setText(mTaopaiParams.getMaxImportDuration() + "s");
    }

    /**
     * 初始化播放器
     */
    protected void initMoviePlayer(SurfaceTexture surfaceTexture) {
        // One player is created and reused; surface, source and callbacks are set on each call.
        // The VideoInfo must already be loaded, and fillView must already have run, because
        // initSeekArea writes to mTimeView.
        if (player == null) {
            player = bootstrap.createMediaPlayer();
        }
        player.setSurface(new Surface(surfaceTexture));
        player.setSource(mVideoInfos.get(0).getPath(), this, mVideoInfos.get(0).getUri());
        player.setOnCompletionCallback(this::onPrimaryCompletion);
        player.setOnProgressCallback(this::onPrimaryProgress);
        player.setOnStateChangedCallback(this::onPrimaryStateChanged);
        player.setTargetRealized(true);
        player.setOnErrorCallback(this::onPrimaryError);

        initSeekArea();
        // Playback is requested only after initSeekArea, so progress and state callbacks find
        // mSeekLineLayout set.
        player.setTargetPlaying(true);

    }

    private void onPrimaryCompletion(MediaPlayer2 player) {
        mSeekLineLayout.positionAnim();
    }

    private void onPrimaryProgress(MediaPlayer2 player, int progress) {
        mSeekLineLayout.updateCurrentTimeMillis(progress);
    }

    /**
     * Keeps the play/pause icon and the seek line in step with the player. Once the player reports
     * non-zero dimensions they overwrite the probed size. If a refit is pending and isSetRatio is
     * false, the scope is first re-chosen from those dimensions by VideoRatio.getMatchScope.
     */
    private void onPrimaryStateChanged(MediaPlayer2 mp, int newState, int oldState) {
        if (mp.isPlaying()) {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_pause);
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_play);
            mSeekLineLayout.setTargetPlaying(false);
        }
        if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
        } else {
            mVideoInfos.get(0).setWidth(mp.getVideoWidth());
            mVideoInfos.get(0).setHeight(mp.getVideoHeight());
            if (scopeChange) {
                if (!mTaopaiParams.isSetRatio) {
                    currentScope = VideoRatio.getMatchScope(mp.getVideoWidth(), mp.getVideoHeight());
                    updateVisibleSize(currentScope);
                }
                updateTextureViewSize();
                scopeChange = false;
            }
        }
    }

    /**
     * Only IOException causes are shown, as a snackbar with a mapped message; other errors get no
     * visible handling here.
     */
    private void onPrimaryError(MediaPlayer2 mp, int error, int code, Throwable cause) {
        if (cause instanceof IOException) {
            Snackbar.make(findViewById(R.id.video_clip_page_root), FailureMapper
                .getFailureMessage(this, cause, R.string.taopai_clip_failure_with_code), Snackbar.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Scales both sides by the same factor, then clamps to between the fitted size and MAX_SCALE
     * times it, taking both sides from the init values. E.g. with init 600x1000, two steps of 1.5
     * give 900x1500 and then 2250 high, which is clamped to 1200x2000.
     */
    private void scaleTextureView(float scale) {
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        layoutParams.height = (int) (layoutParams.height * scale);
        layoutParams.width = (int) (layoutParams.width * scale);
        if (layoutParams.height >= (textureInitH * MAX_SCALE)) {
            layoutParams.height = (int) (textureInitH * MAX_SCALE);
            layoutParams.width = (int) (textureInitW * MAX_SCALE);
        }
        if (layoutParams.height <= textureInitH) {
            layoutParams.height = textureInitH;
            layoutParams.width = textureInitW;
        }
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the texture to cover the current scope's window while keeping the video's aspect.
     * Cross-multiplying avoids dividing the ratios: 1920x1080 against a 1080x1080 window gives
     * 1920*1080 ≥ 1080*1080, so height 1080 and width 1920 overflow sideways. The result also
     * becomes the zoom baseline.
     */
    private void updateTextureViewSize() {
        int videoWidth = mVideoInfos.get(0).getWidth();
        int videoHeight = mVideoInfos.get(0).getHeight();
        float inVideoRatio = (float) (videoWidth * 1.0 / videoHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();

        int[] size;
        switch (currentScope) {
            case 4:
                size = size169;
                break;
            case 1:
                size = size916;
                break;
            case 2:
                size = size11;
                break;
            case 8:
                size = size34;
                break;
            default:
                // An unknown scope is logged and falls back to the portrait window size.
                Log.fe("ClipLocalVideoActivityV2", "unsupported aspect ratio: %d", currentScope);
                size = size916;
                break;
        }
        //如果viewRatio > videoRatio,那么我们的videoView按照视频高度铺满，并按视频比例设置所需的宽度
        //如果viewRatio < videoRatio,那么我们的videoView按照视频宽度铺满，并按视频比例设置所需的高度
        //如果viewRatio = videoRatio,可以按照高或者宽铺满，都为预览的宽
        if (videoWidth * size[1] >= videoHeight * size[0]) {
            layoutParams.height = size[1];
            layoutParams.width = (int) (layoutParams.height * inVideoRatio);
        } else {
            layoutParams.width = size[0];
            layoutParams.height = (int) (layoutParams.width / inVideoRatio);
        }

        textureInitH = layoutParams.height;
        textureInitW = layoutParams.width;
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the scroll window and sets the scope icon, writes the ratio to the project and flags a
     * refit. An unknown scope leaves the layout unchanged and skips the ratio, since ratio stays
     * 0.
     */
    private void updateVisibleSize(int scope) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();

        int ratio = 0;
        switch (scope) {
            case 4:
                ratio = 4;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_landscape));
                //以16:9对齐
                layoutParams.width = size169[0];
                layoutParams.height = size169[1];
                break;
            case 1:
                ratio = 1;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_portrait));
                //以9:16对齐
                layoutParams.width = size916[0];
                layoutParams.height = size916[1];
                break;
            case 2:
                ratio = 2;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_square));
                //以1:1对齐
                layoutParams.width = size11[0];
                layoutParams.height = size11[1];
                break;
            case 8:
                ratio = 8;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_34));
                //以3:4对齐
                layoutParams.width = size34[0];
                layoutParams.height = size34[1];
                break;
        }

        //设置project的ratio
        Project project = session.getProject();
        if (ratio != 0) {
            ProjectCompat.setRatio(project, ratio);
        }
        scrollView.setLayoutParams(layoutParams);
        // Consumed by the scroll view's layout listener or by onPrimaryStateChanged, whichever
        // first has known video dimensions.
        scopeChange = true;
    }

    /**
     * Derives {width, height} from the container. For a 1080x1600 container: 4 gives 1080x607, 1
     * gives 821x1460 (height minus 140), 2 gives 1080x1080 and 8 gives 810x1080. Any other value
     * returns {0, 0}.
     */
    private int[] getExpectVisibleSize(int ratio) {
        int[] size = new int[2];
        switch (ratio) {
            case 4:
                size[0] = mVideoPreviewContainerOuter.getWidth();
                size[1] = (int) (size[0] * 1d * 9 / 16);
                break;

            case 1:
                size[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                size[0] = (int) (size[1] * 1d * 9 / 16);
                break;

            case 2:
                size[1] = size[0] = mVideoPreviewContainerOuter.getWidth();
                break;

            case 8:
                size[1] = mVideoPreviewContainerOuter.getWidth();
                size[0] = (int) (size[1] * 1d * 3 / 4);
                break;
        }
        return size;
    }

    private void confirmClick() {
        //点击确定后的逻辑
        if (verification()) {
            startClip();
        }
    }

    /**
     * Blocks the clip without import permission, before the seek line exists, or when the range is
     * too long. The range is in milliseconds, and integer division truncates it to seconds, so
     * 60999 ms counts as 60 and passes a 60-second limit.
     */
    private boolean verification() {
        if (!PermissionUtil.checkTaoPaiImportPermissions(this)) {
            return false;
        }
        if (mSeekLineLayout == null) {
            return false;
        }

        long clipDuration = (mSeekLineLayout.getRightProgress() - mSeekLineLayout.getLeftProgress()) / 1000;

        if (clipDuration > mTaopaiParams.maxImportVideoDuration) {
            ToastUtil.toastShow(this,
                String.format(getResources().getString(R.string.taopai_max_import_time), mTaopaiParams.maxImportVideoDuration));
            return false;
        }

        return true;
    }

    /**
     * Direct open requires the remote switch, exactly one video, the isAlbumDirect flag, a path, a
     * file smaller than mMaxImportVideoSize, and a duration in milliseconds within the limit in
     * seconds times 1000.
     */
    private boolean isEnableAlbumDirect() {
        boolean isDirectOpen = OrangeUtil.isAlbumVideoDirectOpen();
        if (!isDirectOpen) {
            return false;
        }
        if (mVideoInfos == null || mVideoInfos.size() != 1) {
            return false;
        }
        String videoPath = mVideoInfos.get(0).getPath();
        return mTaopaiParams.isAlbumDirect
                && !TextUtils.isEmpty(videoPath)
                && new File(videoPath).length() < mTaopaiParams.mMaxImportVideoSize
                && mVideoInfos.get(0).getDuration() <= mTaopaiParams.maxImportVideoDuration * 1000;
    }

    /**
     * Adds the whole original file as clip 0 without transcoding, converting its duration to
     * microseconds, e.g. 15000 ms becomes 15,000,000 µs.
     */
    private void directToEdit() {
        Project project = session.getProject();
        ProjectCompat.setVideoSize(project,mVideoInfos.get(0).getWidth(),mVideoInfos.get(0).getHeight());
        ProjectCompat.addClip(project,0, mVideoInfos.get(0).getPath(), MICROSECONDS.convert(mVideoInfos.get(0).getDuration(),MILLISECONDS));
        InfoCollect.getInstance().updateVideoInfo(project);
        goNext();
    }

    /**
     * Uses the original file when direct open is allowed and nothing was cropped or trimmed.
     * Otherwise it pauses, shows progress and builds one clip job per video into temp files, under
     * the parameter directory or the module cache. Any IOException or builder failure hides the
     * progress and returns without a subscription.
     */
    private void startClip() {
        Log.d("ClipLocalVideoActivityV2", "startClip");
        if (isEnableAlbumDirect() && !isVideoEdited()) {
            Log.e("ClipLocalVideoActivityV2", "import video direct");
            directToEdit();
            return;
        }
        showOwnerProgress();
        player.setTargetPlaying(false);
        CutterPageTracker.TRACKER.onCompleteVideo(mTaopaiParams);
        File outputDir;
        if (TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            outputDir = TPFileUtils.getModuleCacheDir(this);
        } else {
            outputDir = new File(mTaopaiParams.outPutDir);
        }
        // The mkdirs result is ignored; a missing directory surfaces as the IOException from
        // createTempFile below.
        outputDir.mkdirs();
        MediaJoinTaskBuilder videoJoinTaskBuilder = bootstrap.createMediaTranscoder(session)
            .setContext(this);

        try {
            videoJoinTaskBuilder.setOutputPath(File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"),
                outputDir));
        } catch (IOException e) {
            Log.e("ClipLocalVideoActivityV2", "", e);
            dismissOwnerProgress();
            return;
        }

        start = SystemClock.elapsedRealtime();

        // Clears old tracks so that only this join's outputs are added later by addClipTracks.
        ProjectCompat.clearVideoTrackList(session.getProject());
        for (int i = 0; i < mVideoInfos.size(); i++) {
            VideoInfo videoInfo = mVideoInfos.get(i);
            MediaClipCreateInfo clipDto = buildMediaClipCreateInfo(videoInfo, i);
            videoJoinTaskBuilder.fitRectLength(clipDto, mTaopaiParams.desiredVideoWidth);
            // Runs after fitRectLength because it compares the final destination size. The crop
            // and range it stores are what getNotEditVideoPath and isVideoEdited read later.
            updateVideoInfo(videoInfo,clipDto);
            try {
                clipDto.outputPath = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"),
                    outputDir);
                videoJoinTaskBuilder.add(clipDto);
            } catch (IOException e) {
                Log.e("ClipLocalVideoActivityV2", "", e);
                dismissOwnerProgress();
                return;
            }
        }
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            InfoCollect.getInstance().initVideoInfo(mVideoInfos.get(0));
        }
        Single<MediaJoinCreateInfo> joinerTask;
        try {
            joinerTask = videoJoinTaskBuilder
                .toSingle(this::onProgress);
        } catch (Throwable e) {
            Log.e("ClipLocalVideoActivityV2", "", e);
            dismissOwnerProgress();
            return;
        }

        // Player priority drops during the transcode; it returns to 0 on failure and in
        // onStart/onResume.
        player.setPriority(-1);
        // The two-argument subscribe delivers either a result or an error to onVideoJoinerResult.
        videoCutTask = joinerTask.subscribe(this::onVideoJoinerResult);
    }

    /**
     * On success with setUpWorkspace true, copies the output size and clip tracks into the project
     * and moves on; if it returns false, nothing further happens. On error the page falls back as
     * described below.
     */
    private void onVideoJoinerResult(MediaJoinCreateInfo result, Throwable e) {
        dismissOwnerProgress();
        // Resets the percentage text left by the join progress.
        mMupProgressTv.setText(0 + "");
        Log.w("ClipLocalVideoActivityV2", "onClipSuccess");
        Log.d("ClipLocalVideoActivityV2", "Clip video elapsed: " + (SystemClock.elapsedRealtime() - start));
        Project project = session.getProject();
        if (e != null) {
            player.setPriority(0);
            // With no local path, the mapped error is only shown as a snackbar and the page stays
            // open.
            if(TextUtils.isEmpty( videoLocalPath)){
                String message = FailureMapper.getFailureMessage(MsfClipLocalVideoActivity.this, e, R.string.taopai_clip_failure_with_code);
                Snackbar.make(findViewById(R.id.video_clip_page_root), message, Snackbar.LENGTH_LONG).show();
            }else {
                // E.g. 12000 ms is at least 11000, so the first 10000 ms is trimmed into the cache
                // directory; a 10500 ms video instead returns its original path.
                if(videoDuration>=11000){
                    //裁剪十秒视频
                    showOwnerProgress();
                    // The timestamp has one-second precision, so two trims within one second get
                    // the same name.
                    String videoName = "trimmedVideo_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()))+".mp4";
                    String trimmedPath = ImgUtils.getVideoCacheDir()+"/"+videoName;
                    VideoUtils.trim(videoLocalPath, trimmedPath, 0, 10 * 1000, new VideoTrimListener() {
                        @Override
                        public void onSuccess() {
                            dismissOwnerProgress();
                            // The size check runs on the original file rather than on the trimmed
                            // output; when it is too large the page closes without setting a
                            // result.
                            if(checkFileIsLarge(videoLocalPath)){
                                finish();
                                return;
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The caller gets the file under the "videoURL" key with RESULT_OK,
                            // both here and in the short-video branch below.
                            bundle.putString("videoURL", trimmedPath);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFail(String errorType, String errorMsg) {
                            dismissOwnerProgress();
                            String message = "视频裁剪失败：请使用手机相册裁剪后上传；错误信息："+errorType ;
                            Snackbar.make(findViewById(R.id.video_clip_page_root), message, Snackbar.LENGTH_LONG).show();
                        }

                        @Override
                        public void onProgress(int progress) {
                            mMupProgressTv.setText(Math.round(progress*100)+"");
                        }
                    });
                }else {
                    if(checkFileIsLarge(videoLocalPath)){
                        finish();
                        return;
                    }
                    ToastUtil.toastShow(this, "视频处理失败，将以原视频上传！");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoURL", videoLocalPath);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        } else if (project.setUpWorkspace()) {
            setVideoSize(result, project);
            addClipTracks(result, project);
            InfoCollect.getInstance().updateVideoInfo(project);
            goNext();
        }
    }

    /**
     * The threshold is 100*1024*1024 = 104,857,600 bytes. Any exception counts as not large, and
     * so does a missing file, since File.length returns 0.
     */
    private boolean checkFileIsLarge(String videoLocalPath) {
        try{
            if(new File(videoLocalPath).length() >= 100 * 1024 * 1024){
                ToastUtil.toastLongShow(this, "视频文件过大，请压缩后再试！");
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * Adds each output clip at its index, converting end minus start from milliseconds to
     * microseconds, e.g. 2000 to 12000 gives 10,000,000 µs.
     */
    private void addClipTracks(MediaJoinCreateInfo result, Project project) {
        for (MediaClipCreateInfo clipInfo : result.clipList) {
            long duration = clipInfo.endTimeMs - clipInfo.startTimeMs;
            ProjectCompat.addClip(project, clipInfo.index, clipInfo.outputPath.getAbsolutePath(),
                MICROSECONDS.convert(duration, MILLISECONDS));
        }
    }

    /**
     * Project size comes from the first clip's output size; an empty clip list leaves it
     * unchanged.
     */
    private void setVideoSize(MediaJoinCreateInfo result, Project project) {
        if (result.clipList.length > 0) {
            ProjectCompat.setVideoSize(project, result.clipList[0].outWidth, result.clipList[0].outHeight);
        }
    }

    /**
     * Sets track 0's original path only when the video is unedited, otherwise null. It also marks
     * the project as coming from local, with the first video's path and id.
     */
    private void saveLocalInfo(Project project) {
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(session.getProject(), 0);
        if (videoTrack != null) {
            videoTrack.setOriginalPath(getNotEditVideoPath());
        }
        ProjectCompat.setFromLocalToPublish(project, true);
        ProjectCompat.setOrgVideoPath(project, getVideoPath());
        ProjectCompat.setOrgVideoId(project, getVideoContentId());
    }

    /**
     * Start realizes the player and resume plays it, both restoring priority 0; pause and stop
     * undo these in reverse order. Each is skipped while no player exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {
            player.setPriority(0);
            player.setTargetRealized(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CutterPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (player != null) {
            player.setPriority(0);
            player.setTargetPlaying(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CutterPageTracker.TRACKER.onActivityPause(this);
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.setTargetRealized(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancelling the info task on back keeps its onPostExecute from running, since a
            // cancelled AsyncTask calls onCancelled instead.
            if (getLocalVideoInfoTask != null) {
                getLocalVideoInfoTask.cancel(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the player and the seek line's resources when the page is destroyed.
        super.onDestroy();

        if (videoCutTask != null) {
            videoCutTask.dispose();
        }

        if (player != null) {
            player.close();
        }

        if (mSeekLineLayout != null) {
            mSeekLineLayout.onDestroy();
        }
    }

    /**
     * Builds the bundle for the next page: session data, the path of the last video track, the
     * chosen range and the parameters. Edited and merge flags are set only when a video path
     * exists, and then it navigates to the post-recording URL.
     */
    @Override
    protected void goToNormalNext() {
        Project project = session.getProject();
        saveLocalInfo(project);

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        TrackGroup trackGroup = ProjectCompat.getVideoTrackGroup(project);
        if (trackGroup != null) {
            VideoTrack videoTrack = (VideoTrack) trackGroup.getLastChild();
            if (videoTrack != null) {
                bundle.putString("clip_output_path", videoTrack.getPath());
            }
        }

        if (mSeekLineLayout != null) {
            bundle.putLongArray("clip_output_point",
                new long[]{mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress()});
        }
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        if (!TextUtils.isEmpty(getVideoPath())) {
            ProjectCompat.setImportVideoEdited(project, isVideoEdited());
            ProjectCompat.setMergeByOriginalVideo(project,isMergeByOriginalVideo());
        }
        TPControllerInstance.getInstance(this).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle, "");
    }

    /**
     * Returns the original path only for a single video with no crop that starts at 0 and ends at
     * Long.MAX_VALUE or its full duration. E.g. in 0 and out 30000 for a 30000 ms video gives the
     * path, while out 20000 gives null.
     */
    private String getNotEditVideoPath() {
        if (1 != mVideoInfos.size()) {
            return null;
        }
        VideoInfo info = mVideoInfos.get(0);
        if (null != info.cropRect) {
            return null;
        }
        if (0 != info.inPoint) {
            return null;
        }
        if (Long.MAX_VALUE == info.outPoint || info.getDuration() == info.outPoint) {
            return info.getPath();
        }
        return null;
    }

    /**
     * A grant under REQUEST_CODE_BEFORE_CLIP runs startClip again; other codes go to the base
     * class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_BEFORE_CLIP:
                if (PermissionUtil.verify(grantResults)) {
                    startClip();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Moves to the next allowed scope and wraps around. E.g. in [1, 2, 4] from 4, index 2 is the
     * last, so it goes back to 1; a scope not in the list also restarts at index 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_clip_scope) {
            int index = supportedScope.indexOf(currentScope);
            if (index < 0 || index >= supportedScope.size() - 1) {
                index = 0;
            } else {
                index = index + 1;
            }

            currentScope = supportedScope.get(index);
            CutterPageTracker.TRACKER.onSizeVideo(mTaopaiParams, currentScope);
            updateVisibleSize(currentScope);
            // Refits the texture immediately; the scopeChange set just before may trigger another
            // refit on the next layout pass.
            updateTextureViewSize();
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    /**
     * Starts the player only if the video info has already loaded; otherwise the info task's
     * onPostExecute starts it using mSurfaceTexture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            initMoviePlayer(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Converts the join's progress fraction to a percentage, e.g. 0.456 shows 46.
     */
    private void onProgress(Object target, int what, float progress) {
        mMupProgressTv.setText(Math.round(progress * 100) + "");
    }

    private void showOwnerProgress() {
        mMupLayout.setVisibility(View.VISIBLE);
    }

    private void dismissOwnerProgress() {
        mMupLayout.setVisibility(View.GONE);
    }

    /**
     * An unedited video merges from the original when either side is at most 720, e.g. 1280x720
     * gives true and 1920x1080 gives false.
     */
    private boolean isMergeByOriginalVideo() {
        if(isVideoEdited()){
            return false;
        }
       VideoInfo videoInfo = mVideoInfos.get(0);

        if ((videoInfo.getWidth() <= 720) || (videoInfo.getHeight() <= 720)) {
            return true;
        }
        return false;
    }

    /**
     * Counts as edited when getNotEditVideoPath finds a crop or trim, or when the video has a
     * non-zero rotation.
     */
    private boolean isVideoEdited() {
        if (TextUtils.isEmpty(getNotEditVideoPath())) {
            return true;
        } else {
            if (mVideoInfos.get(0).getRotation() == 0) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * The scale is the window width over the texture width, rounded to two decimals; the
     * destination width is the video width times that scale, and the height follows the scope.
     * E.g. video and texture 1920 wide with a 1080 window give scale 0.56 and width 1075, and
     * scope 2 gives height 1075. An unknown scope leaves the height at 0.
     */
    private MediaClipCreateInfo buildMediaClipCreateInfo(VideoInfo primaryVideoInfo, int i) {
        double ratio = 1.0 * scrollView.getWidth() / textureView.getWidth();
        BigDecimal bigDecimal = new BigDecimal(ratio);
        double scale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        int destScaledWidth = (int) (primaryVideoInfo.getWidth() * scale);
        int destScaledHeight = 0;

        switch (currentScope) {
            case 4:
                destScaledHeight = (int) (destScaledWidth * 1d * 9 / 16);
                break;
            case 1:
                destScaledHeight = (int) (destScaledWidth * 1d * 16 / 9);
                break;
            case 2:
                destScaledHeight = destScaledWidth;
                break;
            case 8:
                destScaledHeight = (int) (destScaledWidth * 1d * 4 / 3);
                break;
        }
        int[] textureLocation = new int[2];
        textureView.getLocationInWindow(textureLocation);
        int[] scrollLocation = new int[2];
        scrollView.getLocationInWindow(scrollLocation);
        float horizontalRatio = primaryVideoInfo.getWidth() * 1f / textureView.getWidth();
        float vertialRatio = primaryVideoInfo.getHeight() * 1f / textureView.getHeight();
        // The window's offset inside the texture, in window coordinates, is mapped to video
        // pixels. E.g. a 420 px horizontal scroll on a texture as wide as the video gives x = 420.
        int x = (int) ((scrollLocation[0] - textureLocation[0]) * horizontalRatio);
        int y = (int) ((scrollLocation[1] - textureLocation[1]) * vertialRatio);
        destScaledWidth = (int) MathUtil.align2(destScaledWidth, 4);
        destScaledHeight = (int) MathUtil.align2(destScaledHeight, 2);

        MediaClipCreateInfo clipDto = new MediaClipCreateInfo(primaryVideoInfo.getUri(),
            mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress());
        clipDto.index = i;
        // Display dimensions are passed, with rotation set separately.
        clipDto.videoWidth = primaryVideoInfo.getDisplayWidth();
        clipDto.videoHeight = primaryVideoInfo.getDisplayHeight();
        clipDto.rotation = primaryVideoInfo.getRotation();
        clipDto.destWidth = destScaledWidth;
        clipDto.destHeight = destScaledHeight;
        clipDto.x = x;
        clipDto.y =  y;

        return clipDto;
    }

    /**
     * 更新视频信息
     */
    private void updateVideoInfo(VideoInfo videoInfo, MediaClipCreateInfo clipDto) {
        // Writes back the crop and range that getNotEditVideoPath checks. No crop is stored when
        // the rectangle starts at the origin and matches the full display size.
        if (clipDto.x == 0 && clipDto.y == 0 && clipDto.videoWidth == clipDto.destWidth && clipDto.videoHeight == clipDto.destHeight) {
            videoInfo.cropRect = null;
        } else {
            videoInfo.cropRect = new int[]{clipDto.x, clipDto.y, clipDto.destWidth, clipDto.destHeight};
        }
        videoInfo.inPoint = clipDto.startTimeMs;
        videoInfo.outPoint = clipDto.endTimeMs;
    }

    /**
     * Both getters fall back when no video is loaded: null for the path and -1 for the id.
     */
    private String getVideoPath() {
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            return mVideoInfos.get(0).getPath();
        }
        return null;
    }

    private long getVideoContentId() {
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            return mVideoInfos.get(0).videoId;
        }
        return -1L;
    }
}
