/*
 * Shows the device's local videos in a three-column grid, filled by a background scan, and lets
 * the user pick one to import. Because checkClipSingle returns true, a tap picks exactly one video
 * and leaves at once: to the clip page, or, when the video's width and height are known and its
 * rotation is 0, straight to the preview-and-edit page through the session project. The scan
 * starts from init through customFunction and localScanner when the import-permission check
 * passes, and otherwise after a granted permission result. mVideoInfoses holds the grid's data and
 * mPickedVideoInfos the ordered picks; each picked item's defaultindex points back to its grid
 * slot. A bottom strip offers a drag-sortable picked list, a total duration and a next button,
 * with limits of maxPickedVideo items and under 180 seconds in total.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.VideoImportPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频分辨率处理：视频宽高都大于0，且rotation=0才进行跳转编辑页
 */
public class VideoPickerActivity extends BaseActivity implements VideoPickeredInterface, VideoPickerInterface {

    private static final String TAG = "VideoPickeredActivity";

    private ImageView imgBack;
    private ImageView imgCamera;
    private RecyclerView mGvLocalVideo;
    private VideoPickerAdapterV2 mAdapter;
    /**
     * Grid data shared by reference with mAdapter; scan results are appended into this same list,
     * so it must not be reassigned once the adapter holds it.
     */
    private List<VideoInfo> mVideoInfoses;

    //已选视频列表
    private RecyclerView mPickedRecycleView;
    /**
     * Picked videos in user order, shared with mVideoPickeredAdapter; entries are the same objects
     * as in mVideoInfoses, so flag changes show in both lists.
     */
    private List<VideoInfo> mPickedVideoInfos = new ArrayList<>();
    private VideoPickeredAdapter mVideoPickeredAdapter;
    //总时长
    private TextView mPickedTotalTimeTextView;
    //空View
    private TextView mPickedEmptyTipTextView;
    //下一步
    private Button mPickedNextStepButton;
    //底部布局
    private RelativeLayout mChooseLayout;
    //最多可选几个
    private int maxPickedVideo = 5;

    /**
     * Total count reported by the scanner, kept only for the scan-finished tracking call.
     */
    private int mTotalVideoCount;

    /**
     * Running scan task, held so onDestroy can cancel it.
     */
    private LocalVideoScanner mVideoScanner;

    /**
     * Stored only when a permission request is started or refused by checkSelfPermission.
     */
    private OnPermissionResultListener mOnPermissionResultListener;

    private TextView tvTopBar;
    private TextView mtvPickerTip;

    public interface OnPermissionResultListener {
        void onPermissionGrant();

        void onPermissionDenied();
    }

    /**
     * The onion business type gets its own layout; init must call this after any theme change,
     * because setContentView uses it.
     */
    public int getLayoutId() {
        if (mTaopaiParams.isOnionBizType()) {
            return R.layout.taopai_activity_onion_video_picker;
        }
        return R.layout.taopai_activity_video_picker;
    }

    /**
     * When the permission check fails, nothing is scanned here; onRequestPermissionsResult starts
     * the scan later. Starting the scan before the list and adapter exist still works:
     * onPostExecute runs on the main thread, which is busy in this method until both are assigned.
     */
    protected void localScanner() {
        if (PermissionUtil.checkTaoPaiImportPermissions(this)) {
            scanVideos();
        }
        mVideoInfoses = new ArrayList<>();
        mAdapter = new VideoPickerAdapterV2(this, mVideoInfoses, mTaopaiParams.isOnionBizType() ? 0 : 6);
        mGvLocalVideo.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        // The theme has to be applied before setContentView, or the inflated views keep the
        // default theme.
        if (mTaopaiParams.isOnionBizType()) {
            setTheme(R.style.Theme_AppBase_Light);
        }
        setContentView(getLayoutId());

        imgCamera = findViewById(R.id.img_picker_camera);
        // Opened from the record page, the picker hides the camera button, so it offers no path
        // into a second record page.
        if (getIntent().getBooleanExtra("from_record_page", false)) {
            imgCamera.setVisibility(View.GONE);
        }
        imgCamera.setOnClickListener(new CameraClickImpl());

        imgBack = findViewById(R.id.img_picker_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        mGvLocalVideo = findViewById(R.id.gv_taopai_video_picker_videos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mGvLocalVideo.setLayoutManager(gridLayoutManager);
        mGvLocalVideo.addItemDecoration(new VideoPickerItemDecoration(this));

        mtvPickerTip = findViewById(R.id.tv_taopai_video_picker_video_tip);

        tvTopBar = findViewById(R.id.tv_topbar_text);
        tvTopBar.setText(mTaopaiParams.getPickerTopbarTips());

        mPickedRecycleView = findViewById(R.id.gv_taopai_picked_video_recycleview);
        mPickedTotalTimeTextView = findViewById(R.id.gv_taopai_video_total_time_textview);
        mPickedNextStepButton = findViewById(R.id.gv_taopai_video_nextstep_textview);
        mPickedEmptyTipTextView = findViewById(R.id.gv_taopai_picked_empty_textview);

        //初始化Adapter
        mVideoPickeredAdapter = new VideoPickeredAdapter(this, mPickedVideoInfos);
        mPickedRecycleView.addItemDecoration(new VideoPickedItemDeraction(this));
        mPickedRecycleView.setAdapter(mVideoPickeredAdapter);
        //利用ItemTouchHelper进行拖动排序
        VideoPickedItemTouchHelperCallback videoPickedItemTouchHelperCallback = new VideoPickedItemTouchHelperCallback(mVideoPickeredAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(videoPickedItemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(mPickedRecycleView);

        // Always forwards the first pick; openClipLocalActivity sends the whole picked list
        // anyway.
        mPickedNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPickedVideoInfos.size() > 0) {
                    TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                    openClipLocalActivity(mPickedVideoInfos.get(0));
                }
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        mChooseLayout = findViewById(R.id.gv_taopai_video_choose_layout);
        // checkClipSingle returns true, so the bottom picked strip is hidden and only one video
        // can be picked.
        if (checkClipSingle()) {
            mChooseLayout.setVisibility(View.GONE);
            maxPickedVideo = 1;
        }
        if (mTaopaiParams.isOnionBizType()) {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);

            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(true);
            ViewCompat.setElevation(mToolbar, 2);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setTitle(getString(R.string.taopai_pissarro_uploade_video));
        }

        //各变种个性化初始化
        customFunction();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The custom transition must follow super.finish to replace the default exit animation; the
     * null check covers finish being called while params are unset.
     */
    @Override
    public void finish() {
        super.finish();
        if (mTaopaiParams != null && mTaopaiParams.isOnionBizType()) {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
        }
    }

    /**
     * Accepts any launch intent without checking its extras.
     */
    @Override
    public boolean isParamsAvailable(Intent data) {
        return true;
    }

    /**
     * 基类   - 可个性化变化的UI
     */
    protected void customFunction() {
        //扫描本地视频
        localScanner();
    }

    /**
     * Opens the record page for a result with request code 110, passing the current params and a
     * flag that marks the launch as coming from this picker.
     */
    private class CameraClickImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            bundle.putBoolean("from_pick_page", true);
            NavSupport
                .navigation(VideoPickerActivity.this)
                .forResult(110)
                .putExtra(bundle)
                .start(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL);
            TPUTUtil.VideoSelect.onNavToRecord();
            AESAutoLogHelper.trackViewOnClick(v);
        }
    }

    /**
     * Sends the whole picked list, not only the given video, to the clip page; the first item's
     * width and height are zeroed before it is serialized. The degrade mode starts the degrade
     * edit page for a result, and the normal mode hands off through the business router.
     */
    private void openClipLocalActivity(VideoInfo videoInfo) {
        //记录入口
        mTaopaiParams.srcScene = "localVideo";
        Bundle bundle = new Bundle();

        //宽高置0
        mPickedVideoInfos.get(0).setHeight(0);
        mPickedVideoInfos.get(0).setWidth(0);

        bundle.putSerializable("taopai_clip_local_video_info", (Serializable) mPickedVideoInfos);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putBoolean("from_qn_templete_record_page",
            getIntent().getBooleanExtra("from_qn_templete_record_page", false));

        //切入裁剪编辑页面
        String url = PageUrlConstants.VIDEO_CLIP_PAGE_URL;
        if (mTaopaiParams.isDegradeTaopai) {
            url = PageUrlConstants.DEGRADE_VIDEO_EDIT_URL;
            NavSupport.navigation(this)
                .forResult(110)
                .putExtra(bundle)
                .start(url);
        } else {
            TPControllerInstance.getInstance(this).nextTo(url, bundle, "");
        }
    }


    /**
     * Links the imported file to the project: the first video track's original path, the
     * local-to-publish flag, and the original path and id are set from the picked video.
     */
    private void saveLocalInfo(Project project, VideoInfo videoInfo) {
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(session.getProject(), 0);
        if (null != videoTrack) {
            videoTrack.setOriginalPath(videoInfo.getPath());
        }
        ProjectCompat.setFromLocalToPublish(project, true);
        ProjectCompat.setOrgVideoPath(project, videoInfo.getPath());
        ProjectCompat.setOrgVideoId(project, videoInfo.videoId);
    }

    /**
     * Builds a one-clip project from scratch: reset, mark the session as a local clip import, set
     * the size from the video, then add the clip at index 0. The duration is converted from
     * milliseconds to microseconds, so 15000 ms becomes 15000000 µs. saveLocalInfo must run after
     * addClip, because it looks up video track 0, which only exists once the clip has been added.
     */
    private void openEditActivity(VideoInfo videoInfo) {
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);

        Project project = session.getProject();
        ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
        ProjectCompat.addClip(project, 0,
            videoInfo.getPath(), TimeUnit.MILLISECONDS.toMicros(videoInfo.getDuration()));
        ProjectCompat.setRatio(project, 1);

        InfoCollect.getInstance().updateVideoInfo(project);

        saveLocalInfo(project, videoInfo);


        //生成bundle
        Bundle bundle = new Bundle();
        // Session data goes into the bundle first; the output path and params are added after it.
        session.fillSessionData(bundle);
        TrackGroup videoTrackGroup = ProjectCompat.getVideoTrackGroup(project);
        if (null != videoTrackGroup) {
            // The last child of the video track group is the clip just added, because reset left
            // the project empty.
            VideoTrack videoTrack = (VideoTrack) videoTrackGroup.getLastChild();
            if (null != videoTrack) {
                bundle.putString("clip_output_path", videoTrack.getPath());
            }
        }

        String url = PageUrlConstants.VIDEO_PREVIEW_AND_EDIT_URL;

        mTaopaiParams.videoPath = videoInfo.getPath();
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putBoolean("from_record_page", true);
        // For a non-empty path, the project is marked as not yet edited and not merged from the
        // original video.
        if (!TextUtils.isEmpty(videoInfo.getPath())) {
            ProjectCompat.setImportVideoEdited(project, false);
            ProjectCompat.setMergeByOriginalVideo(project, false);
        }
        TPControllerInstance.getInstance(this).nextTo(url, bundle, "");
    }

    /**
     * A blacklisted device returns before showProgress, so no progress dialog is left open and the
     * grid stays empty.
     */
    private void scanVideos() {
        //1.判断是否在黑名单
        if (OrangeUtil.isInImportBlackList()) { return; }

        showProgress();
        // onPostExecute runs on the main thread, so it may touch the grid list and views. The
        // empty onProgressUpdate means no per-item updates: the grid fills once, when the scan
        // completes.
        mVideoScanner = new LocalVideoScanner(this) {
            @Override protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }

            @Override protected void onProgressUpdate(VideoInfo... videoInfos) {
            }
        };

        //2.最小限制时长(秒)
        int minDurationS;
        // Opened from the template record page, the minimum duration is the maximum duration
        // setting, so only videos at least that long are listed.
        if (getIntent().getBooleanExtra("from_qn_templete_record_page", false)) {
            minDurationS = mTaopaiParams.getMaxDurationS();
        } else {
            minDurationS = mTaopaiParams.getVideoImportMinDurationS();
        }
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDurationS));

        if (mTaopaiParams.isDegradeTaopai) {
            mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(mTaopaiParams.getMaxDurationS()));
        }
        // The tip text is set right after the task is queued; it depends only on the params, not
        // on the scan result.
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        String videoPickerTip = mTaopaiParams.isDegradeTaopai ?
            getString(R.string.taopai_video_picker_filter_pattern_degrade, minDurationS,
                mTaopaiParams.getMaxDurationS()) :
            getString(R.string.taopai_video_picker_filter_pattern, minDurationS,
                mTaopaiParams.maxImportVideoDuration);
        mtvPickerTip.setText(videoPickerTip);
    }

    /**
     * A null or empty result replaces the filter tip with a no-matching-videos message. A null
     * result adds nothing, yet the adapter is still refreshed and the progress dismissed in both
     * cases.
     */
    private void onVideoScannerFinish(List<VideoInfo> videoInfoList, int totalVideoCount) {
        mTotalVideoCount = totalVideoCount;

        if ((null == videoInfoList) || videoInfoList.isEmpty()) {
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        }
        if (null != videoInfoList) {
            mVideoInfoses.addAll(videoInfoList);
        }
        mAdapter.notifyDataSetChanged();
        dismissProgress();
        TPUTUtil.VideoSelect.onVideoScannerFinish(this, mTotalVideoCount, mVideoInfoses);
    }

    /**
     * If the package lookup fails, the target is treated as Lollipop and takes the pre-M path. For
     * M and later targets, the first denied permission stops the loop and a runtime request with
     * code 0 is made. Older targets use PermissionChecker, which also accounts for app-op denials,
     * and report denial to the listener at once, because no runtime request can be made. The
     * method returns true only when every permission is granted.
     */
    public boolean checkSelfPermission(String[] permissions, OnPermissionResultListener listener) {
        int targetSdkVersion = Build.VERSION_CODES.LOLLIPOP;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // 保留默认targetSdkVersion
        }

        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted = (targetSdkVersion >= Build.VERSION_CODES.M)
                ? (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
                : (PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
            if (!allGranted) { break; }
        }

        if (!allGranted) {
            mOnPermissionResultListener = listener;

            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                mOnPermissionResultListener.onPermissionDenied();
            }

            return false;
        }

        return true;
    }

    ///////////////////////////////////////////////////////////////
    //////////////////  activity life cycle
    ///////////////////////////////////////////////////////////////
    @Override
    protected void onResume() {
        super.onResume();
        VideoImportPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoImportPageTracker.TRACKER.onActivityPause(this);
    }

    /**
     * cancel(true) interrupts the scan, and a cancelled AsyncTask does not run onPostExecute, so
     * no result reaches views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVideoScanner) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }
    ///////////////////////////////////////////////////////////////
    //////////////////  VideoPickerInterface / VideoPickeredInterface
    ///////////////////////////////////////////////////////////////
    @Override
    public void checked(int position, boolean ischeck) {

        // In single mode, a tap replaces any earlier pick and opens the next page right away,
        // whatever value ischeck has.
        if (checkClipSingle()) {
            mPickedVideoInfos.clear();
            //直接选中
            mPickedVideoInfos.add(mVideoInfoses.get(position));

            //选中后直接处理.
            if (mPickedVideoInfos.size() > 0) {
                TPUTUtil.VideoImport.onImportNext(mTaopaiParams);

                //1. 补全videoInfo数据
                LocalVideoScanner.getVideoInfoExtend(mPickedVideoInfos.get(0));

                //2. 校验宽高, 如果宽高都有值且旋转值为0, 直接跳转编辑页
                if (mPickedVideoInfos.get(0).getWidth() <= 0
                    || mPickedVideoInfos.get(0).getHeight() <= 0
                    || mPickedVideoInfos.get(0).getRotation() != 0) {
                    openClipLocalActivity(mPickedVideoInfos.get(0));
                } else {
                    openEditActivity(mPickedVideoInfos.get(0));
                }
            }
        } else {


            if (ischeck) {
                //0. 检测是否能加选
                int checkFlag = caluteCanCheck(mVideoInfoses.get(position));
                if (checkFlag == -2) {
                    Toast.makeText(this, "总时长不能超过180秒", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (checkFlag == -1) {
                    Toast.makeText(this, "最多可选" + maxPickedVideo + "个视频文件", Toast.LENGTH_SHORT).show();
                    return;
                }

                mVideoInfoses.get(position).checked = ischeck;
                // The grid position is kept on the item, so delete and getPosition can find its
                // slot later.
                mVideoInfoses.get(position).defaultindex = position; //位置记录比对
                //1. 添加已选item
                mPickedVideoInfos.add(mVideoInfoses.get(position));
                // The new item's index is size() - 1 after the add; the value passed is size().
                mVideoPickeredAdapter.notifyItemInserted(mPickedVideoInfos.size());
            } else {
                mVideoInfoses.get(position).checked = ischeck;
                int exitPostion = getPosition(mVideoInfoses.get(position));
                if (exitPostion != -1) {
                    mPickedVideoInfos.remove(mVideoInfoses.get(position));
                    notifyItemRemoved(exitPostion);
                }
            }

            //选择视频比例限制
            if (mPickedVideoInfos.size() >= 1) {
                mAdapter.setRatioType(mPickedVideoInfos.get(0).getRatioType());
            } else {
                mAdapter.setRatioType(-1);
            }
            mAdapter.notifyDataSetChanged();
            //3. 计算整体时长
            caluteDration();
            //4. 隐藏显示空View
            caluteEmptyTipShow();
        }
    }

    /**
     * defaultindex maps the picked item back to its grid slot, so its check flag can be cleared
     * there. The removal and view notification follow, and then the totals are recomputed.
     */
    @Override
    public void delete(int position) {
        TPUTUtil.VideoImport.onImportDelete(mTaopaiParams);
        //待删除视频defaultIndex记录该位置
        int delIndex = mPickedVideoInfos.get(position).defaultindex;
        mVideoInfoses.get(delIndex).checked = false;
        mAdapter.notifyDataSetChanged();

        mPickedVideoInfos.remove(position);
        notifyItemRemoved(position);
        caluteDration();
        caluteEmptyTipShow();
    }

    /**
     * Called while an item is dragged; each step swaps neighbours, so the list order follows the
     * drag.
     */
    @Override public void moved(int fromPosition, int toPosition) {
        Collections.swap(mPickedVideoInfos, fromPosition, toPosition);
        mVideoPickeredAdapter.notifyItemMoved(fromPosition, toPosition);
    }


    /**
     * The adapter's index must match mVideoInfoses, because checked indexes that list with the
     * same position.
     */
    @Override
    public void itemclicked(int position) {
        VideoInfo v = mAdapter.getVideoInfoByPosition(position);
        checked(position, !v.checked);
    }

    /**
     * Matches on the grid position saved in defaultindex rather than on object identity, and
     * returns -1 when the item was never picked.
     */
    private int getPosition(VideoInfo videoInfo) {
        for (int i = 0; i < mPickedVideoInfos.size(); i++) {
            if (mPickedVideoInfos.get(i).defaultindex == videoInfo.defaultindex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Must be called after the item is removed from the list. When the removal wasn't at the end,
     * the items that follow are rebound so their positions update. For example, removing index 1
     * from four items leaves size 3, so indexes 1 and 2 are refreshed.
     */
    private void notifyItemRemoved(int position) {
        mVideoPickeredAdapter.notifyItemRemoved(position);
        if (position != mPickedVideoInfos.size()) {
            mVideoPickeredAdapter.notifyItemRangeChanged(position, mPickedVideoInfos.size() - position);
        }
    }

    /**
     * 可选是否能选择条件
     * <p>
     * 数量  -1   已达到最多可选数量
     * 时长  -2   总时长不能超过180秒
     *
     * @return 是否可选 ,错误信息
     */
    private int caluteCanCheck(VideoInfo videoInfo) {
        // The count limit is checked before the duration. Durations are in milliseconds, and the
        // limit is inclusive: 100 s already picked plus an 80 s candidate makes exactly 180000,
        // which returns -2.
        if (mPickedVideoInfos.size() >= maxPickedVideo) {
            return -1;
        }
        long totalDuration = 0;
        for (VideoInfo picked : mPickedVideoInfos) {
            totalDuration += picked.getDuration();
        }
        if (totalDuration + videoInfo.getDuration() >= 180 * 1000) {
            return -2;
        }
        return 0;
    }

    /**
     * 计算时长
     */
    private void caluteDration() {

        long durationMs = 0L;
        for (VideoInfo item : mPickedVideoInfos) {
            durationMs += item.getDuration();
        }
        // For example, 125000 ms gives 2 minutes and 5 seconds. The %2d pads the minutes with a
        // space, so the label reads " 2:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs);
        long second = TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(minutes);
        mPickedTotalTimeTextView.setText("总时长 " +
            String.format("%2d", minutes) + ":" + (second < 10 ? "0" + second : second)
        );
    }

    /**
     * 显示空提醒
     */
    private void caluteEmptyTipShow() {
        // An empty pick list also clears the ratio constraint on the grid.
        if (mPickedVideoInfos.size() > 0) {
            mPickedEmptyTipTextView.setVisibility(View.GONE);
        } else {
            mPickedEmptyTipTextView.setVisibility(View.VISIBLE);
            mAdapter.setRatioType(-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            // scanVideos touches views and starts an AsyncTask, so a call from off the main thread
            // is posted to the UI thread first.
            if (!isMainThread()) {
                UIPoster.post(() -> {
                    scanVideos();
                });
            } else {
                scanVideos();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Always true, so single-pick mode is the only one taken.
     */
    private boolean checkClipSingle() {
        return true;
    }
}
