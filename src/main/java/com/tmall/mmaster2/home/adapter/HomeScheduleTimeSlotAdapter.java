/*
 * Binds each ScheduleTimeSlotInfo to an item_time_slot row, writing its content into tv_time and
 * styling that text view by the checked flag. Checked slots take a background and text color
 * chosen from the theme config's workerType. Unchecked slots get a grey background and the
 * text_color_6 resource color. Every branch sets both background and text color, so a recycled row
 * never keeps the previous item's look.
 */
package com.tmall.mmaster2.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleTimeSlotInfo;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.utils.DrawableUtils;

public class HomeScheduleTimeSlotAdapter extends BaseQuickAdapter<ScheduleTimeSlotInfo, MViewHolder> {

    private static final String TAG = "HomeScheduleTimeSlotAdapter";

    public HomeScheduleTimeSlotAdapter() {
        super(R.layout.item_time_slot);
    }

    @Override
    public void convert(MViewHolder holder, ScheduleTimeSlotInfo info) {
        // String concatenation turns content into a String, so a null content is shown as the text
        // "null".
        holder.setText(R.id.tv_time, info.content + "");
        if (info.checked) {
            //选中
            MsfConfigInfoBean msfConfigInfoBean = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
            // Only a non-null config whose workerType equals "1", ignoring case, gets the first
            // color set. A missing config or any other workerType falls through to the second set.
            // In each set the fill and border reuse the text color's RGB with an alpha byte
            // prefixed.
            if (msfConfigInfoBean != null && "1".equalsIgnoreCase(msfConfigInfoBean.workerType)) {
                GradientDrawable checkedDrawable = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#1aFF6A00"), 6, 1, Color.parseColor("#66FF6A00"));
                TextView tv = (TextView) holder.getView(R.id.tv_time);
                tv.setBackground(checkedDrawable);
                holder.setTextColor(R.id.tv_time, Color.parseColor("#FF6A00"));
            } else {
                GradientDrawable checkedDrawable = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#1a00AAFF"), 6, 1, Color.parseColor("#6600AAFF"));
                TextView tv = (TextView) holder.getView(R.id.tv_time);
                tv.setBackground(checkedDrawable);
                holder.setTextColor(R.id.tv_time, Color.parseColor("#00AAFF"));
            }
        } else {
            //未选中
            GradientDrawable uncheckedDrawable = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#F6F6F6"), 6, 1, Color.parseColor("#F6F6F6"));
            TextView tv = (TextView) holder.getView(R.id.tv_time);
            tv.setBackground(uncheckedDrawable);
            holder.setTextColor(R.id.tv_time, ContextCompat.getColor(AppInfo.getApplication(), R.color.text_color_6));
        }
    }
}
