/*
 * Binds work orders into list rows. convert sorts each order's subcomponents by tag into a header,
 * work-card infos and an actions block. From these it fills in the address and an overdue
 * countdown, the first work card's picture, title and count, and one operate button. The countdown
 * reads the start of a reserved-time item and compares it, in GMT+08, with ServerTime. The nested
 * diff callback reports reserved orders as changed on every update, so their countdown text is
 * bound again.
 */
package com.tmall.mmaster2.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.mbase.utils.ServerTime;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.data.WorkOrderListData;
import com.tmall.mmaster2.model.order.Actions;
import com.tmall.mmaster2.model.order.IdentifyTaskListHeader;
import com.tmall.mmaster2.model.order.Subcomponent;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.model.order.WorkcardInfo;
import com.tmall.mmaster2.order.BaseOrderListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeTodayOrderXinAdapter extends BaseOrderListAdapter {

    private static final String TAG = HomeTodayOrderXinAdapter.class.getSimpleName();
    private WorkOrderStatus status;
    /**
     * Key of the header item whose value holds the reserved visit time that caculateDuration
     * parses.
     */
    private static final String ITEM_KEY_RESERVED_TIME = "预约上门时间";

    public HomeTodayOrderXinAdapter() {
        super(R.layout.item_today_order_info);
    }

    @Override
    public WorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
        return new HomeOrderDiffCallback();
    }


    @Override
    protected void convert(MViewHolder holder, WorkOrder item) {
        // Returns before any view is set, so a row without subcomponents keeps whatever the reused
        // holder showed before.
        if (item.subComponents == null || item.subComponents.size() == 0) {
            return;
        }
        List<WorkcardInfo> workcardInfos = new ArrayList<>();
        IdentifyTaskListHeader identifyTaskListHeader = null;
        Actions actions = null;
        // Work cards are collected in order; a repeated header or actions tag replaces the earlier
        // one, and fillActions gets the last of each.
        for (Subcomponent subcomponent : item.subComponents) {
            if ("IdentifyTaskListHeader".equals(subcomponent.tag)) {
                identifyTaskListHeader = (IdentifyTaskListHeader) subcomponent;
                fillIdentifyTaskListHeader(holder, identifyTaskListHeader);
            } else if ("WorkcardInfo".equals(subcomponent.tag)) {
                WorkcardInfo workcardInfo = (WorkcardInfo) subcomponent;
                workcardInfos.add(workcardInfo);
            } else if ("Actions".equals(subcomponent.tag)) {
                actions = (Actions) subcomponent;
            }
        }
        fillWorkcardInfo(holder, workcardInfos);
        fillActions(holder, identifyTaskListHeader, actions);
    }

    private void fillIdentifyTaskListHeader(MViewHolder holder, IdentifyTaskListHeader identifyTaskListHeader) {
        IdentifyTaskListHeader.Data identifyData = identifyTaskListHeader.data;
        if (identifyData == null) {
            return;
        }

        //服务地址
        holder.setText(R.id.tv_address, "服务地址：" + identifyData.buyerAddress);
        //距上门超期剩余时间

        String duration = null;
        if (identifyData.status != null) {
            if (WorkOrderStatus.Reserved.status().equals(identifyData.status.statusCode)) {
                // Only Reserved orders get a countdown; for other statuses duration stays null,
                // which hides tv_state below.
                duration = caculateDuration(identifyData.descs != null ? identifyData.descs.items : null);
            }
        }
        // equalsIgnoreCase on a null duration is false, so the null case falls to the second
        // colour.
        int color = Color.parseColor("已超期".equalsIgnoreCase(duration) ? "#FF0040" : "#FF8800");
        // Hidden on null and also on the empty string that caculateDuration returns when the
        // reserved time equals server time exactly.
        holder.setGone(R.id.tv_state, TextUtils.isEmpty(duration));
        holder.setText(R.id.tv_state, duration);
        holder.setTextColor(R.id.tv_state, color);

        View add_loc = holder.findView(R.id.ll_loc);
        if (add_loc != null) {
            boolean addr_frame_success = false;
            boolean addr_text_success = false;
            if (identifyData.buyerAddressConfig != null) {
                try {
                    // mutate() gives this view its own drawable, so setColor does not recolour
                    // other views sharing the same background state. A background that is not a
                    // GradientDrawable, or an unparsable colour string, throws into the catch
                    // below and leaves the remaining flags false.
                    GradientDrawable drawable = (GradientDrawable) add_loc.getBackground().mutate();
                    if (!TextUtils.isEmpty(identifyData.buyerAddressConfig.backgroundColor)) {
                        drawable.setColor(Color.parseColor(identifyData.buyerAddressConfig.backgroundColor));
                        addr_frame_success = true;
                    }
                    if (!TextUtils.isEmpty(identifyData.buyerAddressConfig.color)) {
                        holder.setTextColor(R.id.tv_address, Color.parseColor(identifyData.buyerAddressConfig.color));
                        addr_text_success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fallbacks run on every bind without a usable config, resetting colours a reused
            // holder may carry from an earlier row.
            if (!addr_frame_success) {
                add_loc.setBackground(ResUtils.getDrawable(R.drawable.frame_grey_one));
            }
            if (!addr_text_success) {
                holder.setTextColor(R.id.tv_address, ResUtils.getColor(R.color.text_color_1));
            }
        }
    }

    /**
     * Groups are year, month, day, start hour, start minute, end hour and end minute. Only the
     * first five are used, so the countdown targets the start of the window.
     */
    private static final Pattern pattern = Pattern.compile("^(\\d+)-(\\d+)-(\\d+) (\\d+):(\\d+)-(\\d+):(\\d+)$");

    /**
     * Returns the text for the first item whose key matches and whose value parses. A null value
     * makes matcher() throw; the exception is caught inside the loop, so later items are still
     * tried.
     */
    private String caculateDuration(List<IdentifyTaskListHeader.Item> itemList) {
        if (itemList != null && itemList.size() != 0) {
            for (IdentifyTaskListHeader.Item item : itemList) {
                if (item == null) {
                    continue;
                }
                String key = item.key;
                if (!ITEM_KEY_RESERVED_TIME.equals(key)) {
                    continue;
                }
                try {
                    String timeString = item.value;
                    Matcher matcher = pattern.matcher(timeString);
                    // groupCount() is the pattern's fixed count of 7, so only find() decides here.
                    if (matcher.find() && matcher.groupCount() == 7) {
                        String yearS = matcher.group(1);
                        String monthS = matcher.group(2);
                        String dayS = matcher.group(3);
                        String hourS = matcher.group(4);
                        String minuteS = matcher.group(5);

                        int year = Integer.parseInt(yearS);
                        int month = Integer.parseInt(monthS);
                        int day = Integer.parseInt(dayS);
                        int hour = Integer.parseInt(hourS);
                        int minute = Integer.parseInt(minuteS);

                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                        // Calendar months are zero-based, hence month - 1. Seconds and
                        // milliseconds keep the values from getInstance(), so the target carries
                        // the current second.
                        calendar.set(year, month - 1, day, hour, minute);
                        long time = ServerTime.getTime();
                        long ss = calendar.getTimeInMillis();
                        // A time already past gives the overdue string with no amounts.
                        if (ss < time) {
                            return "已超期";
                        }
                        ss = ss - time;
                        String messege = "";
                        if (ss > 0L) {
                            // Example: a difference of 90,061,000 ms is 90,061 s, so d=1,
                            // h=3661/3600=1 and m=61/60=1, giving prefix+"1天1时1分". For 3,540,000
                            // ms, d=0 and h=0, so the hour is skipped and the result is
                            // prefix+"59分".
                            long d_long = ss / 1000L / 24L / 3600L;//天
                            long h_long = ss / 1000L % (24L * 3600L) / 3600L;//小时
                            long m_long = ss / 1000L % 3600L / 60L;//分钟
                            String date = "距上门超期还剩";
                            messege = "距上门超期还剩";
                            if (d_long != 0) {
                                date = "距上门超期还剩" + d_long + "天";
                                messege = date;
                            }

                            // Hours are shown as soon as days are non-zero, even when zero; an
                            // exact two days gives "2天0时" with no minutes part.
                            if (d_long != 0 || h_long != 0) {
                                date = date + h_long + "时";
                                messege = date;
                            }

                            if (m_long != 0) {
                                date = date + m_long + "分";
                                messege = date;
                            }

                            return messege;
                        }
                        // Reached only when the difference is exactly zero, returning "".
                        return messege;
                    }
                } catch (Exception e) {
                    Log.d("todayorder", "date parse fail!");
                }
            }
        }
        // Null when the list is empty, no key matches, or no matching value parses.
        return null;
    }

    private void fillWorkcardInfo(MViewHolder holder,
                                  List<WorkcardInfo> workcardInfos) {
        if (workcardInfos != null && workcardInfos.size() > 0) {
            // Only the first work card is shown; the count label uses that card's own quantity.
            holder.setImageUrl(R.id.iv_pic, workcardInfos.get(0).data.img);
            holder.setText(R.id.tv_goods_name, workcardInfos.get(0).data.title + "");
            holder.setText(R.id.tv_num, "等共" + workcardInfos.get(0).data.quantity + "项");

        }
    }

    /**
     * Does nothing without an action list or header data, even for a SignIn order.
     */
    private void fillActions(MViewHolder holder, IdentifyTaskListHeader identifyTaskListHeader, Actions actions) {
        if (actions == null || actions.data == null || actions.data.items == null) {
            return;
        }
        Actions.Data actionsData = actions.data;
        IdentifyTaskListHeader.Data identifyData = identifyTaskListHeader == null ? null : identifyTaskListHeader.data;
        if (identifyData == null) {
            return;
        }
        boolean found = false;
        // A SignIn order always shows the fixed button tagged "identify", whatever the action
        // items say.
        if (identifyData.status != null && WorkOrderStatus.SignIn.status().equals(identifyData.status.statusCode)) {
            //核销
            holder.setVisible(R.id.tv_operate, true);
            holder.setText(R.id.tv_operate, "核销");
            holder.setHolderTag(R.id.tv_operate, "identify");
        } else {
            for (Actions.Item item : actionsData.items) {
                // The first reserve or signin item wins; its type becomes the holder tag and its
                // title the button text.
                if ("reserve".equals(item.type) || "signin".equals(item.type)) {
                    holder.setGone(R.id.tv_operate, false);
                    holder.setText(R.id.tv_operate, item.title);
                    holder.setHolderTag(R.id.tv_operate, item.type);
                    found = true;
                    break;
                }
            }
            if (!found) {
                holder.setGone(R.id.tv_operate, true);
                // Clears the tag an earlier bind of this holder may have set, along with hiding
                // the button.
                holder.setHolderTag(R.id.tv_operate, null);
            }
        }
    }

    private static class HomeOrderDiffCallback extends WorkOrderListData.BaseWorkOrderDiffCallback {

        @Override
        public boolean areContentsTheSame(WorkOrder oldItem, WorkOrder newItem) {
            // Only the old item's status is checked. A reserved old item is never equal in
            // content, so its countdown is bound again on each diff.
            if (WorkOrderStatus.Reserved.equals(oldItem.getStatus())) {
                return false;
            }

            // Other orders count as unchanged whenever the base class sees the same item.
            return areItemsTheSame(oldItem, newItem);
        }
    }
}
