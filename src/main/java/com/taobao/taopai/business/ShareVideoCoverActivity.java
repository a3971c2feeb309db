/*
 * Lets the user pick a video cover, either from evenly spaced frames of the session's project
 * video or from a gallery image, then writes the chosen image to a file and returns its path as
 * the activity result. onCreate opens the session and may replace the project's video from the
 * elements parameter. It then wires the views and calls prepareCoverImage, which fills the cover
 * strip with timestamps and starts a thumbnailer whose frames arrive through
 * onThumbnailerProgress. On confirm, the selected state of the local-file thumbnail picks the save
 * path; every path ends in onSaveCoverFinish and confirmCoverFileAndExit. In the iHome scene a
 * handler loop replays the video from the chosen time instead of showing a still.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.VideoCoversAdapter;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.ut.VideoPosterPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.taopai2.common.UTHelper;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频封面设置页：选择封面，确定返回分享
 */
public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback {

    private static final String TAG = "VideoCoverActivity";

    /**
     * Message code for the iHome preview loop: handleMessage seeks to arg1 milliseconds, plays,
     * and re-posts a copy of the same message.
     */
    private static final int MSG_SEEK_AND_PLAY_VIDEO = 1;

    /**
     * Passed to the image picker through the config builder and matched in onActivityResult to
     * recognise the picker's result.
     */
    private static final int ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE = 3;

    /**
     * Milliseconds between replays in the iHome loop, so the preview restarts from the chosen time
     * every 3 seconds.
     */
    private static final int DELAY_TIME = 3 * 1000;

    /**
     * Loader handed to the image picker; it only forwards the path to ImageSupport and holds no
     * reference to an activity, so one static instance serves every launch.
     */
    private static ImageLoader sImageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView image) {
            ImageSupport.setImageUrl(image, path);
        }
    };

    /**
     * Large still preview of the chosen cover; hidden in the iHome scene, where the video view
     * replaces it.
     */
    private ImageView mImgCurrentCover;
    /**
     * Crop surface; when visible, chosen frames and gallery images are loaded into it, and both
     * confirm paths read their final bitmap from it.
     */
    private PissarroCropView mCropView;
    /**
     * 最大封面数量（最大秒数）
     */
    public final int MAX_COVER_COUNT = 20;
    /**
     * 最小封面数
     */
    public final int MIN_COVER_COUNT = 6;
    /**
     * 封面列表
     */
    private RecyclerView mRecyclerViewCovers;
    /**
     * Created in onCreate with no data, then given its list by prepareCoverImage; selectCover(-1)
     * is used to clear its selection when a local image wins.
     */
    private VideoCoversAdapter mVideoCoversAdapter;
    // loading
    private LoadingView mLoadingView;
    /**
     * Shown only in the iHome scene, where it replays from the chosen frame time.
     */
    private VideoView mSelectFrameVideo;
    private TimelineThumbnailer mThumbnailer;
    /**
     * Created on the UI thread in onCreate with this activity as callback, so handleMessage runs
     * on that thread.
     */
    private Handler mHandler;
    /**
     * Read from the "biz_scene" intent extra, separate from params.bizScene; only compared against
     * "iHome".
     */
    private String mBizScene;
    /**
     * 本地相册选择要展示的引导封面图片
     */
    private ImageView mImgLocalFileCover;
    private TextView mTvSelectLocalFileCover;
    private View mBtnSelectLocalFileMask;
    /**
     * Non-null means a readable image file is the cover. It is set from the currentCoverImage
     * query parameter or a picker result, and cleared when a frame is chosen.
     */
    private File mLocalCoverFile;
    private TextView mTvScrollToSelectCoverTip;
    /**
     * Millisecond time of the chosen frame; starts at -1 and changes only in the adapter's
     * selection callback, and generateVideoCoverAndExit uses it as-is.
     */
    private long mSelectTimeMs = -1;
    private Elements element;
    private TaopaiParams params;
    /**
     * Creates the session here and both thumbnailers used for the strip and for the final cover.
     */
    private SessionBootstrap bootstrap;

    /**
     * Opened in onCreate and closed in onDestroy; its project supplies duration, size, aspect and
     * cover path.
     */
    private SessionClient session;

    /**
     * The session must exist before the elements block and prepareCoverImage read its project, so
     * it is created first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        // Parameters and the optional current cover path both come from the launching intent's
        // data URI; the path is URL-decoded before use.
        params = TaopaiParams.from(getIntent().getData());
        String currentCoverImage = null;
        if (getIntent().getData() != null) {
            currentCoverImage = Uri.decode(getIntent().getData().getQueryParameter("currentCoverImage"));
        }
        // Only bizScene "template" gets the template layout; empty or other values use the
        // default, so both layouts must hold every view id looked up below.
        if (!TextUtils.isEmpty(params.bizScene)) {
            if (params.bizScene.equals("template")) {
                setContentView(R.layout.taopai_activity_share_video_cover_template);
            } else {
                setContentView(R.layout.taopai_activity_share_video_cover);
            }
        } else {
            setContentView(R.layout.taopai_activity_share_video_cover);
        }
        initToolbar(R.id.toolbar_taopai_share, R.id.toolbar_taopai_share_title);
        mImgCurrentCover = findViewById(R.id.img_taopai_share_current_cover);
        mCropView = findViewById(R.id.img_taopai_share_current_crop_image);
        mCropView.getOverlayView().setFreestyleCropMode(0);
        mCropView.getCropImageView().setImageToWrapCropBounds(true);
        // Returns false so the crop view still handles the gesture; the listener only reports that
        // the user touched the crop.
        mCropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoPosterPageTracker.TRACKER.onOperation(params);
                return false;
            }
        });

        // With an elements JSON array, the first element's file URL replaces the project video.
        // Tracks are cleared, size and ratio set, one track added at 0, and the document duration
        // set to its out point, so later duration reads reflect this video.
        if (!TextUtils.isEmpty(params.elements)){
            List<Elements> elements =
                JSONObject.parseArray(params.elements,Elements.class);
            element = elements.get(0);
            VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(element.getFileUrl());
            // 将处理过的video设置给project
            if (null != videoInfo) {
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(project,videoInfo.getRatioType());
                VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0);
                project.getDocument().setDuration(videoTrack.getOutPoint());
                // defaultAspectRatio 2 sets the crop target ratio to 1, a square; reset()
                // reapplies this after every crop reset.
                if (params.defaultAspectRatio == 2) {
                    mCropView.getCropImageView().setTargetAspectRatio(1);
                }
            }
        }
        mSelectFrameVideo = findViewById(R.id.video_taopai_share_current_select_cover_frame);
        mHandler = new Handler(this);
        mBizScene = getIntent().getStringExtra("biz_scene");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        // The empty message has arg1 0, so the iHome preview starts looping from the beginning
        // before any frame is chosen.
        if (isIhomeScene()) {
            mImgCurrentCover.setVisibility(View.GONE);
            mSelectFrameVideo.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_SEEK_AND_PLAY_VIDEO);
        }
        mRecyclerViewCovers = findViewById(R.id.rv_taopai_share_cover_covers);
        // 封面第一次滑动的时候隐藏引导
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Built with a null list so the view has an adapter now; prepareCoverImage later swaps in
        // the real cover data.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                TPUTUtil.VideoShare.onChooseCover();
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);
        mImgLocalFileCover = findViewById(R.id.imgbtn_taopai_share_select_local_photo_file);
        // A preset cover is shown in both thumbnails but not marked selected, so confirm still
        // takes the frame path until the user picks an image again.
        if (!TextUtils.isEmpty(currentCoverImage)) {
            mLocalCoverFile = new File(currentCoverImage);
            ImageSupport.setImagePath(mImgLocalFileCover, mLocalCoverFile);
            ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);
        }
        findViewById(R.id.fl_taopai_share_select_local_cover_img)
                .setOnClickListener(new SelectLocalFileCoverOnClickImpl());
        mTvSelectLocalFileCover = findViewById(R.id.tv_taopai_share_select_local_photo_file_title);
        mBtnSelectLocalFileMask = findViewById(R.id.fl_taopai_share_select_local_photo_file_mask);
        mTvScrollToSelectCoverTip = findViewById(R.id.tv_taopai_share_scroll_to_select_cover_tip);
        findViewById(R.id.btn_taopai_share_confirm_cover).setOnClickListener(this::onConfirmClick);
        // Must run after mLocalCoverFile is set, because a preset local cover stops the first
        // frame from starting out selected.
        prepareCoverImage();
        UTHelper.statCodeHit("share_video_cover");
    }

    @Override
    protected void onDestroy() {
        // The replay loop is stopped and the session is closed before the base teardown runs.
        mHandler.removeCallbacksAndMessages(null);
        session.close();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Pausing before seekTo and start restarts playback at arg1 even if it was already
        // playing.
        if (msg.what == MSG_SEEK_AND_PLAY_VIDEO) {
            if (mSelectFrameVideo != null) {
                mSelectFrameVideo.pause();
                mSelectFrameVideo.seekTo(msg.arg1);
                mSelectFrameVideo.start();
                // Removing pending copies first keeps a single loop alive when a new selection
                // posts its own message.
                mHandler.removeMessages(MSG_SEEK_AND_PLAY_VIDEO);
                // Message.obtain(msg) copies what and arg1, so the repost replays from the same
                // time after DELAY_TIME.
                Message newMsg = Message.obtain(msg);
                mHandler.sendMessageDelayed(newMsg, DELAY_TIME);
            }
        }
        return false;
    }

    private void onThumbnailerProgress(TimelineThumbnailer generator, int index, Bitmap bitmap) {
        // Null bitmaps and indices outside the adapter's current list are dropped, so a late frame
        // cannot touch a missing item.
        if (bitmap == null || index < 0 || index >= mVideoCoversAdapter.getItemCount()) {
            return;
        }
        mVideoCoversAdapter.setBitmap(index, bitmap);
        mVideoCoversAdapter.notifyItemChanged(index);
    }

    /**
     * Splits the duration evenly over getCoverCount frames, using integer division. Example: 45000
     * ms gives 20 covers every 2250 ms (0 to 42750). 3500 ms gives 6 covers every 583 ms (0 to
     * 2915).
     */
    private void prepareCoverImage() {
        final int DURATION_MS = ProjectCompat.getDurationMillis(session.getProject());
        final int COUNT = getCoverCount();
        final int FRAME_INTERVAL_MS = DURATION_MS / COUNT;
        List<VideoCoversAdapter.CoverData> coverDataList = new ArrayList<>();
        long[] frameTimestampArray = new long[COUNT];
        for (int i = 0; i < COUNT; i++) {
            long timeMs = i * FRAME_INTERVAL_MS;
            // The first frame starts selected only when no local cover file is preset.
            if (i == 0) {// 第一个封面设置为选中状态，方便Adapter显示
                coverDataList.add(new VideoCoversAdapter.CoverData(timeMs, mLocalCoverFile == null ? true : false));
            } else {
                coverDataList.add(new VideoCoversAdapter.CoverData(timeMs, false));
            }
            // The thumbnailer takes microseconds, so each millisecond time is converted (2250 ms
            // becomes 2250000).
            frameTimestampArray[i] = TimeUnit.MILLISECONDS.toMicros(timeMs);
        }
        mThumbnailer = bootstrap.createTimelineThumbnailer(session);
        mThumbnailer.setOnProgressCallback(this::onThumbnailerProgress);
        mThumbnailer.setTimeList(frameTimestampArray);
        int previewImageSize = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
        mThumbnailer.setImageSize(previewImageSize);
        // Called from onCreate the adapter already exists, so the new list is swapped into it.
        if (mVideoCoversAdapter == null) {
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, coverDataList);
        } else {
            mVideoCoversAdapter.setCoverDataList(coverDataList);
        }
        // The list is set before starting, so progress indices fall inside the adapter's count.
        mThumbnailer.start();
        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap bitmap, long timeMs) {
                // Every selection records the frame time, which generateVideoCoverAndExit later
                // renders at full project width.
                mSelectTimeMs = timeMs;
                if (isIhomeScene()) {
                    Message msg = Message.obtain();
                    msg.what = MSG_SEEK_AND_PLAY_VIDEO;
                    // The time is cast to int for arg1; handleMessage seeks to it in milliseconds.
                    msg.arg1 = (int) mSelectTimeMs;
                    mHandler.sendMessage(msg);
                } else {
                    VideoPosterPageTracker.TRACKER.onTimeline(params);
                    mImgCurrentCover.setImageBitmap(bitmap);
                    // Choosing a frame drops any local file so a later local confirm cannot reuse
                    // it.
                    mLocalCoverFile = null;
                    ImageSupport.setImagePath(mImgLocalFileCover, "");
                    if (mCropView.getVisibility() == View.VISIBLE){
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        // reset() clears the previous crop and restores the square ratio when
                        // required.
                        reset();
                    }
                }
                // Always deselects the local thumbnail, so confirm goes on to generate from
                // mSelectTimeMs.
                localFileCover2selectStatus(false);
            }
        });
        mVideoCoversAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPosterPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPosterPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns paths under "select_result"; only the first is used.
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (!TextUtils.isEmpty(params.bizScene)
                        && params.bizScene.equals("template")) {
                        // In the template scene the image is decoded into the crop view instead of
                        // being kept as a file.
                        if (paths != null && paths.size() > 0 && !TextUtils.isEmpty(paths.get(0))){
                            loadSelectImage(paths);
                        }
                    } else if (paths != null && paths.size() > 0) {
                        File file = new File(paths.get(0));
                        // Otherwise the path is used only if it is a readable regular file; any
                        // other result is ignored without feedback.
                        if (file.isFile() && file.canRead()) {
                            mLocalCoverFile = file;
                            ImageSupport.setImagePath(mImgLocalFileCover, mLocalCoverFile);
                            ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);
                            mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
                            localFileCover2selectStatus(true);
                        }
                    }
                }
                break;
        }
    }

    private void loadSelectImage(List<String> paths) {
        // Decodes at the crop view's current size, so the view must already be laid out.
        ImageOptions options = new ImageOptions.Builder()
            .override(mCropView.getWidth(), mCropView.getHeight())
            .build();
        ImageSupport.getImageBitmap(paths.get(0), options)
            .subscribe(new SingleObserver<BitmapDrawable>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BitmapDrawable bitmapDrawable) {
                    // A loaded image fills the local thumbnail and crop view and is marked
                    // selected while mLocalCoverFile stays null, so confirm saves the cropped
                    // bitmap.
                    Bitmap bitmap = bitmapDrawable.getBitmap();

                    if (bitmap != null) {
                        mImgLocalFileCover.setImageBitmap(bitmap);
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                        setLoadSuccessState();
                    } else {
                        setLoadFailState();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.toastShow(ShareVideoCoverActivity.this, R.string.taopai_share_cover_load_image_fail);
                    setLoadFailState();
                }
            });
    }

    private void setLoadFailState() {
        // Both states set the re-select text, but the success state then hides that label again.
        mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
        localFileCover2selectStatus(false);
    }

    private void setLoadSuccessState() {
        mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
        localFileCover2selectStatus(true);
    }

    /**
     * 设置：本地文件选中状态
     */
    private void localFileCover2selectStatus(boolean isSelected) {
        // The selected state of mImgLocalFileCover is the flag onConfirmClick checks; selecting
        // also clears the frame strip's selection, while deselecting leaves the strip untouched.
        if (isSelected) {
            mImgLocalFileCover.setSelected(true);
            mBtnSelectLocalFileMask.setSelected(true);
            mTvSelectLocalFileCover.setVisibility(View.GONE);
            if (mVideoCoversAdapter != null) {
                mVideoCoversAdapter.selectCover(-1);
            }
        } else {
            mImgLocalFileCover.setSelected(false);
            mBtnSelectLocalFileMask.setSelected(false);
            mTvSelectLocalFileCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading view is created once and reused across confirm taps.
     */
    private void onConfirmClick(View v) {
        TPUTUtil.VideoCover.onConfirmCover(mSelectTimeMs);
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();
        // 如果选中了本地封面
        if (mImgLocalFileCover.isSelected()) {
            handleLocalFileAndExit();
        } else {
            // 点击“完成”按钮后，再生成封面
            generateVideoCoverAndExit();
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    /**
     * A kept file is returned directly; with no file (template gallery image) the cropped bitmap
     * is saved instead.
     */
    private void handleLocalFileAndExit() {
        TPUTUtil.VideoCover.onConfirmLocalCover();
        // 如果用户选择本地封面
        if (mLocalCoverFile != null) {
            onSaveCoverFinish(mLocalCoverFile, null);
        } else {
            saveBitmapToFileAndExit();
        }
    }

    /**
     * On error it logs, hides the loading view and ends the activity with RESULT_CANCELED.
     */
    private void onSaveCoverFinish(File coverFile, Throwable error) {
        if (error != null) {
            Log.e(TAG, "failed to create video cover", error);
        }
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView.hide();
        }
        confirmCoverFileAndExit(error == null ? coverFile : null);
    }

    private void confirmCoverFileAndExit(File coverFile) {
        // A missing or unreadable file ends the activity with RESULT_CANCELED and an empty intent.
        if (coverFile == null || !coverFile.canRead()) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        // A media-scanner broadcast is sent for the file before its path is returned under
        // "coverPath" with RESULT_OK.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(coverFile));
        sendBroadcast(intent);

        Intent confirmResult = new Intent();
        confirmResult.putExtra("coverPath", coverFile.getPath());

        setResult(RESULT_OK, confirmResult);
        finish();
    }

    /**
     * 是否为iHome场景
     */
    private boolean isIhomeScene() {
        // Uses the "biz_scene" extra read in onCreate, not params.bizScene.
        return "iHome".equals(mBizScene);
    }

    private void reset() {
        // mCropView.reset() clears the crop state, so the square target ratio has to be set again
        // after it.
        mCropView.reset();
        if (params.defaultAspectRatio == 2) {
            mCropView.getCropImageView().setTargetAspectRatio(1);
        }
    }

    private int getCoverCount() {
        // Whole seconds of duration, clamped to 6..20: 12900 ms gives 12 covers, 45000 ms gives
        // 20, 3500 ms gives 6.
        final int durationMs = ProjectCompat.getDurationMillis(session.getProject());
        int seconds = durationMs / 1000;
        if (seconds > MAX_COVER_COUNT) {
            return MAX_COVER_COUNT;
        } else if (seconds < MIN_COVER_COUNT) {
            return MIN_COVER_COUNT;
        } else {
            return seconds;
        }
    }

    /**
     * 按选中的时间点生成封面图，保存后退出
     */
    private void generateVideoCoverAndExit() {
        // Uses a fresh thumbnailer for a single frame at project width, so the saved cover is
        // sharper than the strip previews. The cover path and the save both receive the iHome
        // flag.
        final Project project = session.getProject();

        final boolean isIhomeScene = isIhomeScene();
        final File coverFile = ProjectCompat.getVideoCoverPath(this, project, isIhomeScene);

        TimelineThumbnailer generator = bootstrap.createTimelineThumbnailer(session);
        final long timestampMillis = mSelectTimeMs;
        final long timestampMicros = TimeUnit.MILLISECONDS.toMicros(timestampMillis);
        // Start and end are the same timestamp with a count of 1, so exactly one frame is
        // produced.
        generator.setTimeRange(timestampMicros, timestampMicros, 1);
        generator.setImageSize(project.getWidth());
        generator.setOnProgressCallback((ignore, index, bitmap) -> {
            // When the crop view is shown, the full-size frame is cropped using the user's crop
            // scaled from preview size to project width.
            if (mCropView.getVisibility() == View.VISIBLE){
                mCropView.getCropImageView().setImageBitmap(bitmap);
                int previewImageSize = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
                // Scale is project width over preview size; a 720-pixel width and a 240-pixel
                // preview give 3.0.
                bitmap = mCropView.getFixedCroppedBitmap(project.getWidth()*1.0f / previewImageSize);
            }
            // The save result picks between finishing with the file and reporting a failure to
            // onSaveCoverFinish.
            if (BitmapLoadUtils.saveBitmapToFile(bitmap, coverFile, isIhomeScene)) {
                onSaveCoverFinish(coverFile, null);
            } else {
                onSaveCoverFinish(null, new RuntimeException("generate cover fail"));
            }
        });
        generator.start();
    }

    private void saveBitmapToFileAndExit(){
        final Project project = session.getProject();

        final boolean isIhomeScene = isIhomeScene();
        final File coverFile = ProjectCompat.getVideoCoverPath(this, project, isIhomeScene);
        // The cropped bitmap is read here before the background save starts.
        Bitmap bitmap = mCropView.getCroppedBitmap();
        // The file is written on a background thread; both outcomes are posted back to the UI
        // thread because onSaveCoverFinish touches views and finishes the activity.
        AsyncTask.execute(() -> {
            if (BitmapLoadUtils.saveBitmapToFile(bitmap, coverFile, isIhomeScene)) {
                UIPoster.post(() -> {
                    onSaveCoverFinish(coverFile, null);
                });
            } else {
                UIPoster.post(() -> {
                    onSaveCoverFinish(null, new RuntimeException("save bitmap fail"));
                });
            }
        });
    }

    /**
     * Opens the single-select image picker with an output file named by the current millisecond
     * time in the process cache "poster" directory. Template scenes turn off the picker's crop;
     * any scene gets a crop at the project's video aspect when one is reported.
     */
    private class SelectLocalFileCoverOnClickImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TPUTUtil.VideoCover.onUploadCover();
            mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
            // 选择本地相册
            File imageFileDir = DirectoryLayout.getProcessCacheDirByType(ShareVideoCoverActivity.this, "poster");
            // The cache directory is created before the output path inside it is handed to the
            // picker.
            imageFileDir.mkdirs();
            File imageFile = new File(imageFileDir, System.currentTimeMillis() + ".jpg");
            ImageConfig.Builder builder = new ImageConfig.Builder(sImageLoader)
                    .filePath(imageFile.getAbsolutePath());
            if (!TextUtils.isEmpty(params.bizScene)
                    && params.bizScene.equals("template")) {
                builder.singleSelect()
                        .closeCrop()
                        .requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE); // 请求码 用于识别
            } else {
                builder.singleSelect()
                        .requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE); // 请求码 用于识别
            }

            // The aspect pair is used as the crop ratio; a null result leaves the crop setting
            // unchanged.
            Pair<Integer, Integer> aspect = ProjectCompat.getVideoAspect(session.getProject());
            if (aspect != null) {
                builder.crop(aspect.first, aspect.second, -1, -1);
            }
            ImageSelector.open(ShareVideoCoverActivity.this, builder.build());
            AESAutoLogHelper.trackViewOnClick(v);
        }
    }
}
