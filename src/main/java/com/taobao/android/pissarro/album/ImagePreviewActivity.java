/*
 * Hosts ImagePreviewFragment full-screen on a black window and gives it the launching intent's
 * extras as arguments.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.fragment.ImagePreviewFragment;

/**
 * Full-screen preview of the album's pictures; the intent's extras go to ImagePreviewFragment.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second one.
        if (savedInstanceState == null) {
            ImagePreviewFragment fragment = new ImagePreviewFragment();
            // Falls back to an empty bundle so the fragment never gets null arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
