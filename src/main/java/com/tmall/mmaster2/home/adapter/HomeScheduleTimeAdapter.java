/*
 * Renders the schedule time slots on the home calendar card as tiles with a start time, an end
 * time and a separator line. A tile's look comes from two flags, operable and checked, with the
 * checked look further split by the theme config's workerType. A one-character status badge is
 * chosen separately from the slot's type string. Backgrounds are built as rounded rectangles
 * through DrawableUtils on every bind.
 */
package com.tmall.mmaster2.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleTimeInfo;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.utils.DrawableUtils;

/**
 * 首页日历卡片排期时间
 */
public class HomeScheduleTimeAdapter extends BaseQuickAdapter<ScheduleTimeInfo, MViewHolder> {
    private static final String TAG = "HomeScheduleTimeAdapter";

    public HomeScheduleTimeAdapter() {
        super(R.layout.item_apply_time);
    }


    @Override
    public void convert(MViewHolder helper, ScheduleTimeInfo item) {
        // Concatenating with "" renders null times as the text "null".
        helper.setText(R.id.tv_start_time, "" + item.startTime);
        helper.setText(R.id.tv_end_time, "" + item.endTime);

        // Three looks: operable and checked gets the theme accent; operable but unchecked gets
        // grey with a darker start time; not operable greys both times.
        if (item.operable) {
            //状态
            if (item.checked) {
                // A missing theme config or any workerType other than "1" falls back to the second
                // accent.
                MsfConfigInfoBean msfThemeConfigStyle =  MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                if (msfThemeConfigStyle != null && "1".equalsIgnoreCase(msfThemeConfigStyle.workerType)) {
                    // Fill and stroke use the same accent colour with different alpha bytes, the
                    // fill (1a) fainter than the stroke (66).
                    GradientDrawable bgTime = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#1aFF6A00"), 6, 1, Color.parseColor("#66FF6A00"));
                    ConstraintLayout fl_main = helper.getView(R.id.fl_main);
                    fl_main.setBackground(bgTime);
                    helper.setTextColor(R.id.tv_start_time, Color.parseColor("#FF6A00"));
                    helper.setTextColor(R.id.tv_end_time, Color.parseColor("#FF6A00"));
                    helper.setBackgroundColor(R.id.tv_line, Color.parseColor("#FF6A00"));
                } else {
                    GradientDrawable bgTime = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#1a00AAFF"), 6, 1, Color.parseColor("#6600AAFF"));
                    ConstraintLayout fl_main = helper.getView(R.id.fl_main);
                    fl_main.setBackground(bgTime);
                    helper.setTextColor(R.id.tv_start_time, Color.parseColor("#00AAFF"));
                    helper.setTextColor(R.id.tv_end_time, Color.parseColor("#00AAFF"));
                    helper.setBackgroundColor(R.id.tv_line, Color.parseColor("#00AAFF"));
                }
            } else {
                // Unchecked operable tiles keep text_color_3 on the start time but mui_c5 on the
                // end time.
                GradientDrawable bgTime = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#F6F6F6"), 6, 1, Color.parseColor("#F6F6F6"));
                ConstraintLayout fl_main = helper.getView(R.id.fl_main);
                fl_main.setBackground(bgTime);
                helper.setTextColor(R.id.tv_start_time, ContextCompat.getColor(AppInfo.getApplication(), R.color.text_color_3));
                helper.setTextColor(R.id.tv_end_time, ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c5));
                helper.setBackgroundColor(R.id.tv_line, Color.parseColor("#CCCCCC"));
            }
        } else {
            // Non-operable tiles ignore checked, so a checked flag on them changes nothing.
            helper.setTextColor(R.id.tv_start_time, ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c5));
            helper.setTextColor(R.id.tv_end_time, ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c5));
            GradientDrawable bgTime = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor("#F6F6F6"), 6, 1, Color.parseColor("#F6F6F6"));
            ConstraintLayout fl_main = helper.getView(R.id.fl_main);
            fl_main.setBackground(bgTime);
            helper.setBackgroundColor(R.id.tv_line, Color.parseColor("#CCCCCC"));
        }

        // Badge per type: "workcardOccupy" shows "忙" (busy), "leave_init" "审" (in review), "leave"
        // "假" (leave); matching ignores case, and any other type, including null, hides the badge.
        if ("workcardOccupy".equalsIgnoreCase(item.type)) {
            helper.setVisible(R.id.tv_state, true);
            helper.setText(R.id.tv_state, "忙");
        } else if ("leave_init".equalsIgnoreCase(item.type)) {
            helper.setVisible(R.id.tv_state, true);
            helper.setText(R.id.tv_state, "审");
        } else if ("leave".equalsIgnoreCase(item.type)) {
            helper.setVisible(R.id.tv_state, true);
            helper.setText(R.id.tv_state, "假");
        } else {
            helper.setVisible(R.id.tv_state, false);
        }

    }
}
