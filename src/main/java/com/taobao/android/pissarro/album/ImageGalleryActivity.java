/*
 * Hosts the gallery fragment once image reading is allowed, checking READ_MEDIA_IMAGES from
 * Android 13 and READ_EXTERNAL_STORAGE before. A local broadcast with Utils.ACTION_COMPLETE
 * finishes the activity with RESULT_OK, while a denied permission or a back press the fragment
 * does not consume sends a cancel broadcast. The fragment type comes from the shared Pissarro
 * config, so setConfig has to happen before this activity starts.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.fragment.BasicGalleryFragment;
import com.taobao.android.pissarro.album.fragment.MultipleAtlasFragment;
import com.taobao.android.pissarro.album.fragment.SingleAtlasFragment;
import com.taobao.android.pissarro.util.Utils;

/**
 * The album that ServiceImpl.openAlbum opens: the single or multiple pick screen, as the config
 * says, once the pictures may be read. It closes when the flow sends its result.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 131;

    private BasicGalleryFragment mFragment;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any complete broadcast ends this screen, whichever part of the flow sent it.
            ImageGalleryActivity.this.setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCompleteReceiver, new IntentFilter(Utils.ACTION_COMPLETE));
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // After recreation the fragment manager has already restored the fragment, so it is
            // reused instead of adding a second one on top.
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof BasicGalleryFragment) {
                mFragment = (BasicGalleryFragment) restored;
            } else {
                showGallery();
            }
        } else {
            // The gallery is shown only when the grant arrives; until then mFragment stays null
            // and key events go to the default handling.
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    private void showGallery() {
        mFragment = Pissarro.instance().getConfig().isMultiple() ? new MultipleAtlasFragment() : new SingleAtlasFragment();
        // Intent extras go to the fragment unchanged, or an empty bundle when there are none.
        mFragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty result array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showGallery();
        } else {
            Utils.sendCancelBroadcast(this);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; if it consumes it, nothing else happens.
        if (mFragment != null && mFragment.onKeyDown(keyCode)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An unconsumed back press cancels the whole pick flow before the default handling
            // closes the activity.
            Utils.sendCancelBroadcast(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCompleteReceiver);
        super.onDestroy();
    }
}
