/*
 * Base class for the editor's feature fragments. Once the activity exists, it finds the shared
 * EditorModel through the activity's ObjectLocator and registers itself as a module. It also
 * subscribes to property changes on the model and on its effect track, and routes them to empty
 * protected hooks that subclasses override. Player and timeline events from EditorModule are
 * no-ops by default. Feature setup runs through initFeature, either when the view is created on
 * the "filter" default tab while user-visible, or each time the fragment becomes visible. Resume,
 * pause, visibility and hidden changes are also reported to FragmentTrackHelper.
 */
package com.taobao.taopai.business.edit;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.media.MediaPlayer2;

/**
 * 编辑中所有功能Fragment的父类，定义了回调接口 定义了所有子Fragment可能关心的事件
 */

public abstract class TPEditFeatureBaseFragment extends Fragment implements EditorModule {

    /**
     * Null until onActivityCreated runs, which is why onDestroy checks it before unregistering.
     */
    private EditorModel model;
    /**
     * When true, the next visible transition skips utTabVisible once and clears the flag.
     */
    private boolean firstInFlag = false;

    protected EditorModel getModel() {
        return model;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ObjectLocator, otherwise this cast throws
        // ClassCastException.
        ObjectLocator locator = (ObjectLocator) getActivity();
        model = (EditorModel) locator.locate(null, EditorModel.class);
        model.addModule(this);
        model.addOnPropertyChangedCallback(onModelPropertyChanged);
        model.getEffectTrack().addOnPropertyChangedCallback(onEffectTrackChanged);
    }

    /**
     * Looked up on every call rather than cached, so it only works while the fragment is attached
     * to an ObjectLocator activity.
     */
    protected final EditorComponent getComponent() {
        ObjectLocator locator = (ObjectLocator) getActivity();
        return (EditorComponent) locator.locate(null, EditorComponent.class);
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.removeModule(this);
            // Detaches the effect-track listener so the track stops calling hooks on a destroyed
            // fragment.
            model.getEffectTrack().removeOnPropertyChangedCallback(onEffectTrackChanged);
            model.removeOnPropertyChangedCallback(onModelPropertyChanged);
        }
        super.onDestroy();
    }

    /**
     * 此回调在effectTrack的overlay变化时被调用
     */
    protected void onEffectTrackOverlayChanged() {
    }

    /**
     * 此回调在effectTrack变化时被调用
     */
    protected void onEffectTrackChanged() {
    }

    /**
     * Reacts to every property id: it calls the overlay hook first, then the general effect-track
     * hook.
     */
    private final Observable.OnPropertyChangedCallback onEffectTrackChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            onEffectTrackOverlayChanged();
            onEffectTrackChanged();
        }
    };

    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // data-binding property ids of the model
            switch (propertyId) {
                // Only ids 1 and 3 are handled; every other model property change is ignored.
                case 1:
                    onAudioTrackChanged();
                    break;
                case 3:
                    onPrimaryTrackMuteChanged();
                    break;
            }
        }
    };

    /**
     * model里面的AudioTrack变化时，此函数会被回调
     */
    protected void onAudioTrackChanged() {
    }

    protected void onPrimaryTrackMuteChanged() {
    }

    @Override
    public void onTimeChanged(MediaPlayer2 mediaPlayer2, long playbackPosition) {

    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 mediaPlayer2) {

    }

    @Override
    public void onTimelineChanged() {

    }

    @Override
    public void onPrimaryCompletion() {

    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity aty = getActivity();
        boolean inEdit = false;
        // inEdit becomes true only for a TPEditVideoActivity whose default tab description is
        // exactly "filter"; a null description leaves it false.
        if ((aty instanceof TPEditVideoActivity) && ((TPEditVideoActivity)aty).getDefaultTabDesc() != null
                && ((TPEditVideoActivity)aty).getDefaultTabDesc().equals("filter")) {
            inEdit = true;
        }
        // Both conditions are needed, so a visible fragment on any other default tab is not
        // initialised here.
        if (getUserVisibleHint() && inEdit) {
            initFeature();
        }

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before the fragment is attached. In that case initialisation is
            // skipped here and only the onViewCreated path can run it. initFeature runs on every
            // visible transition, so overrides must tolerate repeated calls.
            if (getActivity() != null) {
                initFeature();
            }

            // Consumes the one-shot flag so that only the first appearance skips the tab-visible
            // report.
            if (firstInFlag) {
                firstInFlag = false;
            } else {
                utTabVisible();
            }
        }
        // Reported for both true and false hints, unlike the work above.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void setFirstInFlag(boolean firstInFlag) {
        this.firstInFlag = firstInFlag;
    }

    /**
     * Package-private, so only subclasses in this package can override it.
     */
    void utTabVisible() {

    }

    void initFeature() {
    }

    @Override
    public void videoCut() {
    }

    @Override
    public void save() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
