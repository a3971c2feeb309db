/*
 * Binds a leave record row: a time-range label plus a small logo chosen from the shared theme
 * config. The logo is loaded from the config's URL when one is set, and otherwise comes from one
 * of two bundled images picked by worker type.
 */
package com.tmall.mmaster2.home.schedule;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleLeaveInfo;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.utils.PhenixUtils;

public class LeaveRecordItemProvider extends BaseItemProvider<ScheduleLeaveInfo> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType() {
        // Must equal what LeaveProviderMultiAdapter.getItemType returns for type "leave".
        return 65281;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_leave_record;
    }

    @Override
    public void convert(BaseViewHolder helper, ScheduleLeaveInfo data) {
        // Day D, start S and end E give "D S~E"; a null field prints as "null" through string
        // concatenation.
        helper.setText(R.id.tv_deadline, data.day + " " + data.startTime + "~" + data.endTime);

        ImageView iv_logo = (ImageView) helper.getView(R.id.iv_logo);

        // The config comes from a singleton, so a null result falls back to the default bundled
        // logo.
        MsfConfigInfoBean bean = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        if(bean != null){
            if(!TextUtils.isEmpty(bean.smallLogo)){
                // A value without a scheme, such as one beginning with "//", gets "https:"
                // prepended, and it is written back into the shared bean, so later binds skip this
                // step.
                if(!bean.smallLogo.startsWith("http")){
                    bean.smallLogo = "https:"+bean.smallLogo;
                }
                PhenixUtils.displayNative(iv_logo, bean.smallLogo);
            }else {
                // workerType "1", compared ignoring case, selects the y logo; any other value
                // selects the m logo.
                if("1".equalsIgnoreCase(bean.workerType)){
                    iv_logo.setImageResource(R.mipmap.ic_logo_small_y);
                }else {
                    iv_logo.setImageResource(R.mipmap.ic_logo_small_m);
                }
            }
        }else {
            iv_logo.setImageResource(R.mipmap.ic_logo_small_m);
        }
    }


    @Override
    public void onClick(BaseViewHolder helper, View view, ScheduleLeaveInfo data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, View view, ScheduleLeaveInfo data, int position) {
        // Returning true reports the long press as handled.
        return true;
    }
}
