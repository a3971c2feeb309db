/*
 * Base for the album fragments: subclasses name only a layout resource, and each lifecycle
 * callback also goes to FragmentTrackHelper for automatic logging. Hidden-state changes reach one
 * optional listener. onResume replays a "shown" event, so the listener and the tracker also hear
 * about visibility each time the fragment comes back to the foreground.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;

public abstract class BaseFragment extends Fragment {

    /**
     * Single listener slot: setting a new one replaces the old, and null turns notifications off.
     */
    private BaseFragment.OnHiddenChangedListener mOnHiddenChangedListener;

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public abstract int getLayoutResId();

    @Override
    public void onResume() {
        super.onResume();
        // Going through onHiddenChanged(false) means subclass overrides of that method also run on
        // each visible resume.
        if (isVisible()) {
            onHiddenChanged(false);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(mOnHiddenChangedListener != null) {
            mOnHiddenChangedListener.onHiddenChanged(this,hidden);
        }

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void setOnHiddenChangedListener(BaseFragment.OnHiddenChangedListener onHiddenChangedListener){
        this.mOnHiddenChangedListener = onHiddenChangedListener;
    }
}
