/*
 * Bottom bar on the edit page with filter, sticker and edit entries. Each entry is shown only when
 * the Pissarro config or FlowUtils enables it. A tap records a statistic on "Page_TaoAlbumEdit"
 * with the business code, then hands a type constant to the registered listener.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.FlowUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下方fragment
 */
public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Listener codes: filter is 1, sticker is 1 << 1 = 2, and edit is 3.
     */
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 1 << 1;
    public static final int TYPE_EDIT = 3;

    /**
     * Config is fetched once, when the fragment is constructed, and is used for visibility in
     * onViewCreated.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    private OnBottomClickListener mOnBottomClickListener;

    public interface OnBottomClickListener {
        void onBottomClick(@Type int type);
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_adsorb_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View filter = view.findViewById(R.id.bottom_filter);
        filter.setOnClickListener(this);
        // Each entry can only become visible here; a disabled entry keeps the visibility set in
        // the layout.
        if(mConfig.isEnableFilter()){
            filter.setVisibility(View.VISIBLE);
        }

        View sticker = view.findViewById(R.id.bottom_sticker);
        sticker.setOnClickListener(this);
        if(mConfig.isEnableSticker()){
            sticker.setVisibility(View.VISIBLE);
        }
        View edit = view.findViewById(R.id.bottom_edit);
        edit.setOnClickListener(this);
        // Edit shows for multi-selection with multiple-edit support. Otherwise, including
        // multi-selection without that support, unity edit alone is enough.
        if(mConfig.isMultiple()&& FlowUtils.hasMultipleEdit()){
            edit.setVisibility(View.VISIBLE);
        }else if(FlowUtils.hasUnityEdit()){
            edit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap is only logged by the autolog helper, and no statistic is sent.
        if (mOnBottomClickListener == null) {
            AESAutoLogHelper.trackViewOnClick(v);
            return;
        }

        String page = "Page_TaoAlbumEdit";
        // The business code is read from the current config at tap time, not from mConfig.
        String args = "bizid=" + Pissarro.instance().getConfig().getBizCode();

        int id = v.getId();
        if (id == R.id.bottom_filter) {
            Pissarro.instance().getStatistic().buttonClicked(page, "Filter", args);
            mOnBottomClickListener.onBottomClick(TYPE_FILTER);
        } else if (id == R.id.bottom_sticker) {
            Pissarro.instance().getStatistic().buttonClicked(page, "Sticker", args);
            mOnBottomClickListener.onBottomClick(TYPE_STICKER);
        } else if (id == R.id.bottom_edit) {
            Pissarro.instance().getStatistic().buttonClicked(page, "Edit", args);
            mOnBottomClickListener.onBottomClick(TYPE_EDIT);
        }

        AESAutoLogHelper.trackViewOnClick(v);
    }
}
