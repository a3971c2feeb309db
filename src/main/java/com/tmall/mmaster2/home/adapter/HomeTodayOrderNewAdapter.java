/*
 * Binds today's work orders into rows of the item_today_order_info layout through
 * BaseQuickAdapter. For each order, convert fills three things in order: the first work card's
 * picture, name and count; then the address line, plus a countdown or overdue label for reserved
 * orders; then a single action button chosen by the status code. Every branch that highlights or
 * shows a view has a matching branch that resets it, because holders are reused across rows. The
 * diff callback makes reserved rows rebind, so their countdown is recomputed whenever lists are
 * compared.
 */
package com.tmall.mmaster2.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.model.TodayGoodsInfo;
import com.tmall.mmaster2.home.model.TodayWorkOrder;
import com.tmall.mmaster2.home.model.TodayWorkOrderListData;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.mbase.utils.ServerTime;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeTodayOrderNewAdapter extends BaseQuickAdapter<TodayWorkOrder, MViewHolder> {

    private static final String TAG = HomeTodayOrderNewAdapter.class.getSimpleName();
    private WorkOrderStatus status;

    public HomeTodayOrderNewAdapter() {
        super(R.layout.item_today_order_info);
        // Installs HomeOrderDiffCallback as the comparison the base adapter uses when lists are
        // diffed.
        setDiffCallback(onCreateDiffCallback());
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

    public TodayWorkOrderListData.BaseTodayWorkOrderDiffCallback onCreateDiffCallback() {
        return new HomeOrderDiffCallback();
    }

    @Override
    protected void convert(MViewHolder holder, TodayWorkOrder todayOrderListBean) {
        // Orders without work cards bind nothing, so none of the holder's views are updated for
        // them.
        if (todayOrderListBean.workcardVOList == null || todayOrderListBean.workcardVOList.size() == 0) {
            return;
        }

        fillWorkcardInfo(holder, todayOrderListBean);
        fillIdentifyTaskListHeader(holder, todayOrderListBean);
        fillActions(holder, todayOrderListBean);
    }

    /**
     * The state label is computed only when statusCode matches the Reserved status. Every other
     * order gets a null label, and setGone hides the view for empty text.
     */
    private void fillIdentifyTaskListHeader(MViewHolder holder, TodayWorkOrder item) {
        holder.setText(R.id.tv_address, "服务地址：" + item.buyerAddress);

        String s = null;
        if (WorkOrderStatus.Reserved.status().equals(item.statusCode)) {
            s = caculateDuration(item);
        }
        // The overdue text is red and a countdown is orange. A null s also resolves to orange, but
        // the view is hidden below.
        int textColor = Color.parseColor("已超期".equalsIgnoreCase(s) ? "#FF0040" : "#FF8800");

        holder.setGone(R.id.tv_state, TextUtils.isEmpty(s));
        holder.setText(R.id.tv_state, s);
        holder.setTextColor(R.id.tv_state, textColor);
        View llLoc = holder.findView(R.id.ll_loc);
        if (llLoc != null) {
            boolean changeServiceBuyerAddress = false, fillTextColor = false;
            try {
                // Applies only to the four listed bizCodes with changeServiceBuyerAddress equal to
                // the string "true". The existing background is cast to GradientDrawable and
                // tinted, and the address turns red. A failed cast or any other exception is
                // caught and leaves both flags false.
                if (TextUtils.equals("tm_appliance_maintain_licensing", item.bizCode)
                        || TextUtils.equals("tm_appliance_install_self", item.bizCode)
                        || TextUtils.equals("tm_appliance_install_licensing", item.bizCode)
                        || TextUtils.equals("home_furnishings_install", item.bizCode)) {
                    if (TextUtils.equals("true", item.changeServiceBuyerAddress)) {
                        GradientDrawable drawable = (GradientDrawable) llLoc.getBackground().mutate();
                        drawable.setColor(Color.parseColor("#FFF2F5"));
                        changeServiceBuyerAddress = true;

                        holder.setTextColor(R.id.tv_address, Color.parseColor("#FF0036"));
                        fillTextColor = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows that were not highlighted get the grey frame and the default text color back,
            // which undoes a highlight left in a reused holder.
            if (!changeServiceBuyerAddress)
                llLoc.setBackground(ResUtils.getDrawable(R.drawable.frame_grey_one));
            if (!fillTextColor) {
                holder.setTextColor(R.id.tv_address, ResUtils.getColor(R.color.text_color_1));
            }
        }
    }

    private final static String ITEM_KEY_RESERVED_TIME = "预约上门时间";

    /**
     * Matches three dash-separated numbers, a space, then a start and end time as
     * digits:digits-digits:digits. Only groups 1 to 5 (year, month, day, start hour, start minute)
     * are read; the end time is ignored.
     */
    private static final Pattern pattern = Pattern.compile("^(\\d+)-(\\d+)-(\\d+) (\\d+):(\\d+)-(\\d+):(\\d+)$");

    /**
     * Returns the overdue text 已超期 when the start is before server time, or a 距上门超期还剩 countdown
     * when it is later. Returns an empty string when the two are exactly equal. Returns null when
     * reservationTime is empty, does not match, or parsing throws.
     */
    private String caculateDuration(TodayWorkOrder item) {
        if (TextUtils.isEmpty(item.reservationTime)) {
            return null;
        }

        try {
            Matcher matcher = pattern.matcher(item.reservationTime);
            if (matcher.find() && matcher.groupCount() == 7) {

                int year = Integer.parseInt(matcher.group(1));
                int month = Integer.parseInt(matcher.group(2));
                int day = Integer.parseInt(matcher.group(3));
                int hour = Integer.parseInt(matcher.group(4));
                int minute = Integer.parseInt(matcher.group(5));

                // The start is read as UTC+8 wall-clock time whatever the device zone. Calendar
                // months are zero-based, so a parsed 5 is set as 4.
                Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                currentTime.set(year, month - 1, day, hour, minute);
                long serverTime = ServerTime.getTime();
                long reservationTimeTs = currentTime.getTimeInMillis();

                if (reservationTimeTs < serverTime) {
                    return "已超期";
                }
                long between = reservationTimeTs - serverTime;
                if (between > 0) {
                    // Whole days, then leftover hours, then leftover minutes; seconds are dropped.
                    // Example: 93,900,000 ms gives day1 = 1, hour1 = 7,500 s / 3,600 = 2, and
                    // minute1 = 300 s / 60 = 5, so the text ends 1天2时5分.
                    long day1 = between / (1000 * 60 * 60 * 24);
                    long hour1 = (between / 1000) % (60 * 60 * 24) / (60 * 60);
                    long minute1 = (between / 1000) % (60 * 60) / 60;

                    StringBuilder sb = new StringBuilder("距上门超期还剩");
                    if (day1 != 0) {
                        sb.append(day1).append("天");
                    }
                    // Hours print whenever days do, so one day and zero hours reads 1天0时. A gap
                    // under one minute leaves only the prefix.
                    if (day1 != 0 || hour1 != 0) {
                        sb.append(hour1).append("时");
                    }
                    if (minute1 != 0) {
                        sb.append(minute1).append("分");
                    }
                    return sb.toString();
                }
                return "";
            }

        } catch (Exception e) {
            Log.d("todayorder", "date parse fail!");
        }
        return null;
    }

    private void fillWorkcardInfo(MViewHolder holder, TodayWorkOrder bean) {
        if (bean.workcardVOList != null && bean.workcardVOList.size() > 0) {
            // The picture path is appended to a fixed image-host prefix. The count shown comes
            // from workcardCount, not from the list size.
            holder.setImageUrl(R.id.iv_pic, "https://img.alicdn.com/bao/uploaded/" + bean.workcardVOList.get(0).auctionPicUrl);
            holder.setText(R.id.tv_goods_name, "" + getGoodsName(bean.bizCode, bean.workcardVOList.get(0)));
            holder.setText(R.id.tv_num, "等共" + bean.workcardCount + "项");
        }

    }

    /**
     * Status 3 shows 签到 with tag signin, status 2 or 10 shows 预约 with tag reserve, and status 4
     * shows 核销 with tag identify. The holder tag is what tells these actions apart on tv_operate.
     */
    private void fillActions(MViewHolder holder, TodayWorkOrder todayOrderListBean) {
        if (TextUtils.equals("3", todayOrderListBean.status)) {
            holder.setVisible(R.id.tv_operate, true);
            holder.setText(R.id.tv_operate, "签到");
            holder.setHolderTag(R.id.tv_operate, "signin");
        } else if (TextUtils.equals("2", todayOrderListBean.status)
                || TextUtils.equals("10", todayOrderListBean.status)) {
            holder.setVisible(R.id.tv_operate, true);
            holder.setText(R.id.tv_operate, "预约");
            holder.setHolderTag(R.id.tv_operate, "reserve");
        } else if (TextUtils.equals("4", todayOrderListBean.status)) {
            holder.setVisible(R.id.tv_operate, true);
            holder.setText(R.id.tv_operate, "核销");
            holder.setHolderTag(R.id.tv_operate, "identify");
        } else {
            // Clearing the tag keeps a reused holder from carrying an earlier action.
            holder.setGone(R.id.tv_operate, true);
            holder.setHolderTag(R.id.tv_operate, null);
        }

    }

    /**
     * Joins the non-empty fields with no separator; null counts as empty. Example: brand "X",
     * empty category, description "Y" and null SKU give "XY".
     */
    private String getGoodsName(String bizcode, TodayGoodsInfo bean) {
        String goodsName = "";
        if (TextUtils.equals("qinge_house_keeping", bizcode) ||
                TextUtils.equals("qinge_home_service", bizcode) ||
                TextUtils.equals("tongcheng_house_keeping", bizcode)) {
            goodsName = (TextUtils.isEmpty(bean.auctionTitle) ? "" : bean.auctionTitle)
                    + (TextUtils.isEmpty(bean.serviceCodeDesc) ? "" : bean.serviceCodeDesc)
                    + (TextUtils.isEmpty(bean.serviceSku) ? "" : bean.serviceSku);
        } else {
            goodsName = (TextUtils.isEmpty(bean.brand) ? "" : bean.brand)
                    + (TextUtils.isEmpty(bean.categoryName) ? "" : bean.categoryName)
                    + (TextUtils.isEmpty(bean.serviceCodeDesc) ? "" : bean.serviceCodeDesc)
                    + (TextUtils.isEmpty(bean.serviceSku) ? "" : bean.serviceSku);
        }
        return goodsName;
    }

    /**
     * A reserved old item is always reported as changed, so its countdown is rebound. For any
     * other status, content equality falls back to areItemsTheSame.
     */
    private static class HomeOrderDiffCallback extends TodayWorkOrderListData.BaseTodayWorkOrderDiffCallback {
        @Override
        public boolean areContentsTheSame(TodayWorkOrder oldItem, TodayWorkOrder newItem) {
            if (WorkOrderStatus.Reserved.equals(oldItem.getStatus())) {
                return false;
            }
            return areItemsTheSame(oldItem, newItem);
        }
    }
}
