/*
 * Album browser screen: it hosts an ImageGridFragment and a toolbar whose album label opens a
 * drop-down list of albums. Picking an album builds MediaAlbums from that row, restarts the grid
 * with it under the "ALBUM" key and shows the album's name. Home and back both finish the
 * activity, sending a cancel broadcast first unless the arguments set FROM_CAMERA.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;
import com.taobao.android.pissarro.util.Utils;

public class BasicGalleryFragment extends ActionBarFragment {

    /**
     * Replaced in onViewCreated by the grid already registered in the activity's fragment manager,
     * if there is one, so a recreated screen does not add a second grid.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();

    private TextView mTextAlbumView;

    private AlbumPopupWindow mAlbumPopupWindow;

    private Point mScreenPoint;

    private TextView mTextUnfold;

    private boolean mFromCameraActivity;

    private Toolbar mToolbar;

    private int[] mOutLocation = new int[2];

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);
        // Arguments must be set before this runs, because the next line reads from the bundle
        // without a null check.
        Bundle bundle = getArguments();
        mFromCameraActivity = bundle.getBoolean("FROM_CAMERA");

        Fragment existing = getActivity().getSupportFragmentManager().findFragmentById(R.id.image_grid_fragment);
        // The lookup uses the activity's fragment manager, not the child manager, and matches by
        // container id.
        if (existing instanceof ImageGridFragment) {
            mImageGridFragment = (ImageGridFragment) existing;
        } else if (!mImageGridFragment.isAdded()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            transaction.add(R.id.image_grid_fragment, mImageGridFragment).commitAllowingStateLoss();
        }
    }

    private void setupView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(getString(R.string.pissarro_all_photos));

        mTextAlbumView = (TextView) view.findViewById(R.id.album_name);
        view.findViewById(R.id.album_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolbar.getLocationOnScreen(mOutLocation);
                // The popup fills the space below the toolbar. With a 1920 px screen, the toolbar
                // top at 72 and a toolbar height of 144, the list gets 1920 - 72 - 144 = 1704 px.
                int height = mScreenPoint.y - mOutLocation[1] - mToolbar.getHeight();
                mAlbumPopupWindow.setHeight(height);
                mAlbumPopupWindow.showAsDropDown(mTextAlbumView);

                // The unfold arrow turns to 180 degrees while the list is open, and the dismiss
                // listener turns it back to 0.
                mTextUnfold.animate().rotation(180).start();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter item is a Cursor, and MediaAlbums.valueOf builds the album from it.
                Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums albums = MediaAlbums.valueOf(cursor);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", albums);
                mImageGridFragment.restart(bundle);
                mAlbumPopupWindow.dismiss();

                mTextAlbumView.setText(albums.getBucketDisplayName(getContext()));
                AESAutoLogHelper.trackListView(parent, view, position);
            }
        });

        mScreenPoint = Utils.getScreenDisplay(getContext());
        mTextUnfold = (TextView) view.findViewById(R.id.unfold);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is only intercepted here; super still runs, so the return value comes from the base
        // handling.
        if (item.getItemId() == android.R.id.home) {
            handleCancelAction();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Not a framework override: the host activity must pass key presses here. True means back was
     * consumed.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancelAction();
            return true;
        }
        return false;
    }

    private void handleCancelAction() {
        // When the screen was opened from the camera, the cancel broadcast is skipped and the
        // activity only finishes.
        if (!mFromCameraActivity) {
            Utils.sendCancelBroadcast(getContext());
        }
        getActivity().finish();
    }
}
