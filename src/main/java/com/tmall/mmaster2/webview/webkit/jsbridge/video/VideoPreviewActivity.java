/*
 * Plays one video full screen in an immersive activity. onCreate reads the video path from the
 * launching intent and binds the close button and player view. It then builds an ExoPlayer that
 * starts playing as soon as it is prepared. Paths with the local msf prefix are first looked up in
 * the picture-uploader database and replaced by the stored original URI when there is one. The
 * player is released in onDestroy, and every exit goes through finish so the fade transition is
 * always applied.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityVideoPreviewBinding;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.utils.ToastUtil;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    private String path;

    private PlayerView playerView;
    private ExoPlayer player;

    private ImageView ivClose;

    private ActivityVideoPreviewBinding binding;

    /**
     * The status bar is set up before the content view is attached. initData needs both path from
     * initBundleData and playerView from initViews, so the three init calls must keep this order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        binding = ActivityVideoPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initViews();
        initData();
    }

    private SystemBarDecorator mSystemBarDecorator;

    /**
     * 设置沉浸式状态
     */
    private void setStatusBar() {
        // The decorator is created on first use and reused if setStatusBar runs again.
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar();
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            path = bundle.getString(VideoUtils.VIDEO_PATH_KEY);
        }
    }

    private void initViews() {
        ivClose = binding.ivClose;
        ivClose.setOnClickListener(this);

        playerView = binding.videoView;
    }

    private void initData() {

        player = new ExoPlayer.Builder(this).build();
        player.addListener(new PlayerEventListener());
        playerView.setPlayer(player);

        // Only paths with this prefix are looked up. If there is no row, or the row's originUri is
        // empty, the original path is played unchanged.
        if(path.startsWith("msf-file://msf-local-video/")){
            PicUploaderEntity picUploaderEntity = PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao().getPic(path);
            if (null != picUploaderEntity && !TextUtils.isEmpty(picUploaderEntity.originUri)) {
                path = picUploaderEntity.originUri;
            }
        }
        MediaItem mediaItem = MediaItem.fromUri(path);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
    }


    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onPlayerError(PlaybackException error) {
            ToastUtil.showToast("视频播放失败");
            // Shows a toast and then defers to the default listener behaviour; playback is not
            // retried.
            Player.Listener.super.onPlayerError(error);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            finish();
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // The null check covers the activity being destroyed before initData has built the player.
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the close button, the back key and any other finish call all
        // use the fade in/out transition instead of the default one.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
