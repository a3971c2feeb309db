/*
 * Shows the device's albums in an ImageAlbumFragment and returns the one the user taps. A tap
 * reads that row's Cursor from the fragment's adapter, converts it to MediaAlbums and puts it
 * under "ALBUM" in the launching intent with RESULT_OK. The cancel button and the back key both
 * finish with result code 1 and a slide-down exit.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.fragment.ImageAlbumFragment;
import com.taobao.android.pissarro.util.Utils;

/**
 * 图片相册列表
 */
public class ImageAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /** 从右侧入场 **/
    public static final String PUSH_RIGHT_IN = "ddt_slide_in_right";
    /** 从左侧出场 **/
    public static final String PUSH_LEFT_OUT = "ddt_slide_out_left";

    private ImageAlbumFragment mImageAlbumFragment;

    /**
     * This instance is used only if no fragment is restored. onCreate swaps in a restored one, so
     * the listener attaches to the fragment actually on screen.
     */
    public ImageAlbumActivity() {
        mImageAlbumFragment = new ImageAlbumFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_album_activity);
        // After recreation the fragment manager has already restored the fragment. It is reused,
        // and adding is skipped, so two fragments never stack in the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof ImageAlbumFragment) {
            mImageAlbumFragment = (ImageAlbumFragment) restored;
        }
        // Must follow the swap above, because initViews registers the click listener on
        // mImageAlbumFragment.
        initViews();
        if (!(restored instanceof ImageAlbumFragment)) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mImageAlbumFragment).commit();
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        mImageAlbumFragment.setOnItemClickListener(this);
    }

    private void finishActivity() {
        // 1: album selection cancelled
        setResult(1);
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepting back makes it report the same cancel result as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) mImageAlbumFragment.getAdapter().getItem(position);
        MediaAlbums albums = MediaAlbums.valueOf(cursor);
        // The launching intent is reused, so the caller's own extras come back along with "ALBUM".
        Intent intent = getIntent();
        intent.putExtra("ALBUM", albums);
        setResult(RESULT_OK, intent);
        finish();
        addPendingTransition(Utils.getReflectionAnim(this, PUSH_RIGHT_IN), Utils.getReflectionAnim(this, PUSH_LEFT_OUT));
        AESAutoLogHelper.trackListView(parent, view,  position);
    }

    /**
     * Both animation ids are looked up by name. If either is 0, the default transition stays.
     */
    private void addPendingTransition(int enterAnim, int exitAnim) {
        if (enterAnim != 0 && exitAnim != 0) {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
