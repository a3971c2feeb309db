/*
 * Shows a worker's schedule as expandable groups: each WorkerAffairs becomes a header row with its
 * time range and a status chosen by changeType, and while its expand flag is set, its changeDetail
 * entries appear as child rows. The group list in mGroups is read by every count, bind and lookup
 * method. Expanding or collapsing writes the flag on the group itself, then asks the base adapter
 * to refresh either that group's children or the whole data set, so getChildrenCount reports the
 * new count afterwards.
 */
package com.tmall.mmaster2.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.bean.WorkerAffairsChild;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.tmall.mmaster2.widget.groupedadapter.holder.BaseViewHolder;

import java.util.List;

/**
 * 人员日历排期适配器
 */
public class CalendarScheduleAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Backing list used by all methods; getGroupCount treats null as empty, while the other
     * methods index into it directly.
     */
    private List<ScheduleInfoBean.WorkerAffairs> mGroups;

    public CalendarScheduleAdapter(Context context, List<ScheduleInfoBean.WorkerAffairs> groups) {
        super(context);
        mGroups = groups;
    }

    // 绑定数据
    public void setData(List<ScheduleInfoBean.WorkerAffairs> mDataArrayList) {
        // Only swaps the list reference; nothing is redrawn until a later refresh such as
        // changeDataSet or an expand or collapse call.
        mGroups = mDataArrayList;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group, or one whose changeDetail is null, has no children; an expanded group
        // with three details reports 3.
        return isExpand(groupPosition) ? (mGroups.get(groupPosition).getChangeDetail() != null ? mGroups.get(groupPosition).getChangeDetail().size() : 0) : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group shows a header row and none has a footer.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    public ScheduleInfoBean.WorkerAffairs getGroupData(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    /**
     * Indexes straight into changeDetail, so call it only with positions that getChildrenCount has
     * reported.
     */
    public WorkerAffairsChild getChildData(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getChangeDetail().get(childPosition);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_schedule_plan_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_schedule_plan_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        ScheduleInfoBean.WorkerAffairs groupInfo = mGroups.get(groupPosition);

        // Header time is the two ends joined by a tilde, e.g. startTime "09:00" and endTime
        // "12:00" give "09:00~12:00".
        holder.setText(R.id.tv_time, groupInfo.startTime + "~" + groupInfo.endTime);
        // Each branch sets the tip colours, second tip, state label and arrow visibility, since
        // holders are reused across groups; matching ignores case, and a changeType matching none
        // of the five keeps whatever the holder last showed.
        if ("workcardOccupy".equalsIgnoreCase(groupInfo.changeType)) {
            holder.setVisible(R.id.tv_tips, true);
            holder.setTextColor(R.id.tv_tips, ContextCompat.getColor(AppInfo.getApplication(), R.color.light_blue));
            holder.setVisible(R.id.tv_tips_two, false);
            holder.setText(R.id.tv_state, "已被工单占用");
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.text_color_3));
            holder.setBackgroundColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.white));
            holder.setVisible(R.id.iv_arrow, true);
        } else if ("leave".equalsIgnoreCase(groupInfo.changeType)) {
            holder.setVisible(R.id.tv_tips, true);
            holder.setTextColor(R.id.tv_tips, ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c4));
            holder.setVisible(R.id.tv_tips_two, false);
            holder.setText(R.id.tv_state, "已请假");
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.white));
            holder.setBackgroundRes(R.id.tv_state, R.drawable.border_has_leaved);
            holder.setVisible(R.id.iv_arrow, false);
        } else if ("idleGroup".equalsIgnoreCase(groupInfo.changeType)) {
            // View.INVISIBLE hides the tip while it keeps its place in the layout.
            holder.setVisible(R.id.tv_tips, View.INVISIBLE);
            holder.setVisible(R.id.tv_tips_two, false);
            holder.setText(R.id.tv_state, "可请假");
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c4));
            holder.setBackgroundColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.white));
            holder.setVisible(R.id.iv_arrow, true);
        } else if ("idle".equalsIgnoreCase(groupInfo.changeType)) {
            holder.setVisible(R.id.tv_tips, View.INVISIBLE);
            holder.setVisible(R.id.tv_tips_two, false);
            holder.setText(R.id.tv_state, "请假");
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.text_color_3));
            holder.setBackgroundRes(R.id.tv_state, R.drawable.border_not_leave);
            holder.setVisible(R.id.iv_arrow, false);
        } else if ("leave_init".equalsIgnoreCase(groupInfo.changeType)) {
            holder.setVisible(R.id.tv_tips, true);
            holder.setTextColor(R.id.tv_tips, ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c4));
            holder.setVisible(R.id.tv_tips_two, true);

            // The second tip names the first detail entry, e.g. detail ["A"] gives "待A网点审批"
            // (awaiting approval by outlet A); with no detail the text stays as the holder last
            // had it.
            if (groupInfo.detail != null && groupInfo.detail.size() > 0) {
                holder.setText(R.id.tv_tips_two, "待" + groupInfo.detail.get(0) + "网点审批");
            }
            holder.setText(R.id.tv_state, "待审批");
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(AppInfo.getApplication(), R.color.white));
            holder.setBackgroundRes(R.id.tv_state, R.drawable.border_has_leaved);
            holder.setVisible(R.id.iv_arrow, false);
        }

        // Arrow turns 180 degrees while the group is expanded and back to 0 when collapsed, for
        // every changeType, even where the arrow was just hidden.
        ImageView iv_arrow = (ImageView) holder.get(R.id.iv_arrow);
        if (groupInfo.isExpand()) {
            iv_arrow.setRotation(180);
        } else {
            iv_arrow.setRotation(0);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        WorkerAffairsChild info = mGroups.get(groupPosition).getChangeDetail().get(childPosition);
        // Every hyphen in the child's time becomes a tilde, e.g. "09:00-12:00" shows as
        // "09:00~12:00"; a time without a hyphen shows as is.
        if (info.time.contains("-")) {
            holder.setText(R.id.tv_time, "" + info.time.replace("-", "~"));
        } else {
            holder.setText(R.id.tv_time, "" + info.time);
        }

        // An empty or null type shows the "请假" (request leave) style; any non-empty type shows
        // "已请假" (on leave).
        if (TextUtils.isEmpty(info.type)) {
            holder.setText(R.id.tv_operate, "请假");
            holder.setTextColor(R.id.tv_operate, ContextCompat.getColor(AppInfo.getApplication(), R.color.text_color_3));
            holder.setBackgroundRes(R.id.tv_operate, R.drawable.border_not_leave);
        } else {
            holder.setText(R.id.tv_operate, "已请假");
            holder.setTextColor(R.id.tv_operate, ContextCompat.getColor(AppInfo.getApplication(), R.color.white));
            holder.setBackgroundRes(R.id.tv_operate, R.drawable.border_has_leaved);
        }
    }

    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * Non-animated variants refresh the whole data set.
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is written before notifying because getChildrenCount reads it, so the refresh
        // sees the group's new child count.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            // The animated path notifies only this group's children; the other path rebinds
            // everything.
            insertChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    public void collapseGroup(int groupPosition, boolean animate) {
        // Mirror of expandGroup: the flag goes false first, so getChildrenCount drops to 0 for
        // this group.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            removeChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }
}
