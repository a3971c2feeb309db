/*
 * Binds each HomeOrderStateBean into one item_order_state row, showing the status description and
 * its count, with the count drawn in a typeface loaded from the app's assets. The count colour
 * depends on the row. The abnormal-all status with a positive count gets a fixed colour. Every
 * other row uses the bean's myColor, or a default colour when myColor is empty.
 */
package com.tmall.mmaster2.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.bean.HomeOrderStateBean;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

public class HomeOrderTypeAdapter extends BaseQuickAdapter<HomeOrderStateBean, MViewHolder> {
    private static final String TAG = "HomeOrderTypeAdapter";
    public HomeOrderTypeAdapter() {
        super(R.layout.item_order_state);
    }

    @Override
    public void convert(MViewHolder holder, HomeOrderStateBean item) {
        holder.setText(R.id.tv_state, item.workOrderStatus.desc());
        // Appending "" turns the numeric count into a String, so it is shown as literal text.
        holder.setText(R.id.tv_state_count, item.count + "");

        TextView countView = (TextView) holder.getView(R.id.tv_state_count);
        countView.setTypeface(Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf"));

        // Example: AbnormalALL with count 3 takes this branch. AbnormalALL with count 0, or any
        // other status, goes to the else branch.
        if (item.workOrderStatus == WorkOrderStatus.AbnormalALL && item.count > 0) {
            //有异常工单时显示红色
            holder.setTextColor(R.id.tv_state_count, Color.parseColor("#fa3d37"));
        } else {
            // TextUtils.isEmpty treats null and "" alike, so both pick the default. A non-empty
            // myColor that Color.parseColor cannot read makes it throw IllegalArgumentException
            // during the bind.
            holder.setTextColor(R.id.tv_state_count, Color.parseColor(TextUtils.isEmpty(item.myColor) ? "#20A1F2" : item.myColor));
        }

    }
}
