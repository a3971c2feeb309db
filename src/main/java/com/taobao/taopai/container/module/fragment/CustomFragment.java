/*
 * Base fragment for custom modules: it keeps its owning module, shows either as a dialog or
 * embedded, offers a loading view created on first use, and takes its transition animations from
 * the module. Subclasses override the empty hooks for completion, state updates, rollback, commit
 * and drafts. The final complete and stateUpdated methods only forward to onComplete and
 * onStateUpdated. Lifecycle and visibility changes are reported to FragmentTrackHelper.
 */
package com.taobao.taopai.container.module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.DialogFragment;

import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.media.task.SequenceBuilder;

public class CustomFragment<T extends CustomModule> extends DialogFragment {

    private T mModule;

    public final void setModule(T module) {
        mModule = module;
    }

    public final T getModule() {
        return mModule;
    }

    private LoadingView mLoadingView;

    public final void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    /**
     * The loading view is created once and reused; its text is updated only when the string
     * resource is non-empty, so otherwise the earlier text stays.
     */
    public final void showProgress(int resId) {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }

        mLoadingView.show();
        String string = getString(resId);
        if (!TextUtils.isEmpty(string)) {
            mLoadingView.updateProgressText(string);
        }
    }

    public final void dismissProgress() {
        if (mLoadingView != null) {
            // Any throwable from dismiss is swallowed, so errors there never reach the caller.
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
                // failures while dismissing are ignored
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before any dialog is made; with the default useAsDialog of false the
        // fragment is embedded in its container.
        setShowsDialog(useAsDialog());
    }

    public boolean useAsDialog() {
        return false;
    }

    public void onComplete(SequenceBuilder builder) {

    }

    public void onStateUpdated(String key, Object value) {

    }

    public void rollback() {

    }

    public void commit() {

    }

    public void saveDraft(DraftHelperV2 draftHelper) {

    }

    public void restoreDraft(int requestId , Object object) {

    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // mModule is dereferenced here, so setModule must have run before the fragment animates.
        return enter ? mModule.getEnterAnimation() : mModule.getHideAnimation();
    }

    public final void complete(SequenceBuilder builder) {
        onComplete(builder);
    }

    public final void stateUpdated(String key, Object value) {
        onStateUpdated(key, value);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
}
