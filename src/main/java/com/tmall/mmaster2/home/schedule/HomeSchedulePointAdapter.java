/*
 * Shows a dot on a schedule cell only when the bound day still has affairs worth marking after
 * idle and pre-occupy entries are dropped. The dot is tinted with the item's theme colour, or a
 * fixed default when that colour is empty.
 */
package com.tmall.mmaster2.home.schedule;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.utils.DrawableUtils;

import java.util.Iterator;

public class HomeSchedulePointAdapter extends BaseQuickAdapter<ScheduleInfoBean, MViewHolder> {
    private static final String TAG = "HomeSchedulePointAdapter";
    public HomeSchedulePointAdapter() {
        // Each row is inflated from item_schedule_point, which holds the iv_point image toggled
        // below.
        super(R.layout.item_schedule_point);
    }

    @Override
    public void convert(MViewHolder helper, ScheduleInfoBean item) {
        // A null or empty affair list hides the dot without entering the filter.
        if(item.workerAffairs != null && item.workerAffairs.size() > 0){
            Iterator<ScheduleInfoBean.WorkerAffairs> iterator = item.workerAffairs.iterator();
            while (iterator.hasNext()){//去除空闲及预占类型的事务，只保留需要标记的事务
                ScheduleInfoBean.WorkerAffairs currentItem = iterator.next();
                // Types are compared ignoring case, and matching entries are removed from the
                // bean's own list, so they stay gone for any later reader of this item.
                if(currentItem.type.equalsIgnoreCase("idle")
                        || currentItem.type.equalsIgnoreCase("idleGroup")
                        || currentItem.type.equalsIgnoreCase("workcardPreOccupy")){
                    iterator.remove();
                }
            }
            // The dot shows only if at least one affair is left after filtering, and hides
            // otherwise.
            if(item.workerAffairs.size() > 0){
                helper.setVisible(R.id.iv_point,true);
                helper.setImageDrawable(R.id.iv_point, DrawableUtils.createOvalDrawable(Color.parseColor(TextUtils.isEmpty(item.myThemeColor) ? "#00AAFF": item.myThemeColor)));
            }else {
                helper.setVisible(R.id.iv_point,false);
            }

        }else {
            helper.setVisible(R.id.iv_point,false);
        }


    }


}
