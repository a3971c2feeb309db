/*
 * Bottom panel offering clip, graffiti and mosaic tools plus a close button. Each tool is shown
 * only when the Pissarro config enables it. A tap logs a statistic on "Page_TaoAlbumEdit" with the
 * business code and passes the matching Type to the panel listener.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.external.Config;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    public enum Type {
        CUT,
        PEN,
        MOSAIC,
    }

    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }

    private View.OnClickListener mOnCloseClickListener;

    private OnPanelClickListener mOnPanelClickListener;

    static {
        // Runs once when the class loads. It turns on vector drawables from resources for the
        // whole process before this panel's layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created to reach the close
     * button.
     */
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        this.mOnCloseClickListener = onClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener onPanelClickListener) {
        this.mOnPanelClickListener = onPanelClickListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();

        View pen = view.findViewById(R.id.pen);
        pen.setOnClickListener(this);

        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }

        View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(this);
        // Clip needs both multi-selection mode and the clip flag; the other tools need one flag
        // each.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }

        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        // If no close listener was set by now, the close button gets no handler.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_edit_panel;
    }

    @Override
    public void onClick(View v) {
        // With no panel listener, the tap is only logged by the autolog helper.
        if (mOnPanelClickListener == null) {
            AESAutoLogHelper.trackViewOnClick(v);
            return;
        }

        String page = "Page_TaoAlbumEdit";
        String args = "bizid=" + Pissarro.instance().getConfig().getBizCode();

        int id = v.getId();
        if (id == R.id.cut) {
            Pissarro.instance().getStatistic().buttonClicked(page, "Clip", args);
            mOnPanelClickListener.onPanelClick(Type.CUT);
        } else if (id == R.id.pen) {
            Pissarro.instance().getStatistic().buttonClicked(page, "Graffiti", args);
            mOnPanelClickListener.onPanelClick(Type.PEN);
        } else if (id == R.id.mosaic) {
            Pissarro.instance().getStatistic().buttonClicked(page, "Mosaic", args);
            mOnPanelClickListener.onPanelClick(Type.MOSAIC);
        }

        AESAutoLogHelper.trackViewOnClick(v);
    }
}
