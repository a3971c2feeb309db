/*
 * Binds work orders to list rows by walking each order's subcomponents and sending each one, by
 * its tag string, to a header, work-card or actions fill method. The header fill sets status,
 * phone, address and description rows. It then asks MAMapUI for the distance to the address; when
 * a callback still matches the bound data, it rewrites the address text with a distance and a
 * tappable navigation span. Work cards are collected during the loop and bound together into a
 * nested vertical list afterwards, while actions go into a nested wrapping flex list. Detail and
 * action clicks go through the optional WorkActionRouter given at construction.
 */
package com.tmall.mmaster2.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.taobao.android.nav.Nav;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.order.Actions;
import com.tmall.mmaster2.model.order.IdentifyTaskListHeader;
import com.tmall.mmaster2.model.order.Subcomponent;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.model.order.WorkcardInfo;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.MAMapUI;
import com.tmall.mmaster2.widget.photo.PhotoPreviewActivity;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseOrderListAdapter implements LoadMoreModule {

    private static final String TAG = "OrderListAdapter";

    /**
     * Null when the no-argument constructor is used; then card taps and every action type except
     * _openLink do nothing.
     */
    private WorkActionRouter workActionRouter;

    public OrderListAdapter() {
        super(R.layout.item_order_info);
    }

    public OrderListAdapter(WorkActionRouter workActionRouter) {
        super(R.layout.item_order_info);
        this.workActionRouter = workActionRouter;
    }

    @Override
    protected void convert(MViewHolder holder, WorkOrder item) {
        // Returns before touching any view, so a recycled row shown for such an order keeps
        // whatever was bound into it before.
        if (item.subComponents == null
                || item.subComponents.size() == 0) {
            return;
        }
        // Cards are only gathered here so that all of them, in subcomponent order, can be handed
        // to one nested adapter after the loop; tags other than the three handled are skipped.
        List<WorkcardInfo> workcardInfos = new ArrayList<>();
        for (Subcomponent subcomponent : item.subComponents) {
            if (TextUtils.equals("IdentifyTaskListHeader", subcomponent.tag)) {
                fillIdentifyTaskListHeader(holder, (IdentifyTaskListHeader) subcomponent, item);
            } else if (TextUtils.equals("WorkcardInfo", subcomponent.tag)) {
                workcardInfos.add((WorkcardInfo) subcomponent);
            } else if (TextUtils.equals("Actions", subcomponent.tag)) {
                fillActions(holder, (Actions) subcomponent, item);
            }
        }
        // Runs even when no WorkcardInfo was found, binding an empty list so the nested list does
        // not keep the previous order's cards.
        fillWorkcardInfo(holder, workcardInfos, item);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    private void fillIdentifyTaskListHeader(MViewHolder holder, IdentifyTaskListHeader subcomponent, WorkOrder item) {
        IdentifyTaskListHeader.Data data = subcomponent.data;
        if (data == null) {
            return;
        }
        holder.setText(R.id.tv_state, data.getTitle());
        // Accepted and ReserveFailed status codes, compared case-insensitively, get one highlight
        // colour and every other status gets the other, so every bind sets a colour on the
        // recycled view.
        if (WorkOrderStatus.Accepted.status().equalsIgnoreCase(data.status.statusCode)
                || WorkOrderStatus.ReserveFailed.status().equalsIgnoreCase(data.status.statusCode)) {
            holder.setTextColor(R.id.tv_state, Color.parseColor("#FF0036"));
        } else {
            holder.setTextColor(R.id.tv_state, Color.parseColor("#00AAFF"));
        }
        // Phone visibility is decided in priority order. A finished order hides both icon and
        // number. An encrypted phone ("true" in any case) shows only the icon. An empty number
        // hides both, and otherwise both show. For example, an unfinished order with
        // isEncryptPhone "TRUE" and a number shows the icon without the digits.
        if (data.status.statusCode.equalsIgnoreCase(WorkOrderStatus.Finished.status())) {
            holder.setVisible(R.id.iv_phone, false);
            holder.setVisible(R.id.tv_phone, false);
        } else if ("true".equalsIgnoreCase(data.isEncryptPhone)) {
            holder.setVisible(R.id.iv_phone, true);
            holder.setVisible(R.id.tv_phone, false);
        } else if (TextUtils.isEmpty(data.buyerPhone)) {
            holder.setVisible(R.id.iv_phone, false);
            holder.setVisible(R.id.tv_phone, false);
        } else {
            holder.setVisible(R.id.iv_phone, true);
            holder.setVisible(R.id.tv_phone, true);
        }
        // Set even when hidden, so the hidden view holds this order's number rather than a
        // previous one.
        holder.setText(R.id.tv_phone, data.buyerPhone);
        holder.setText(R.id.tv_name, data.name);
        holder.setGone(R.id.iv_vip, !data.vip);
        holder.setText(R.id.tv_name_info, data.serviceProvider);

        // These flags record which address styles the server config supplied, so the defaults
        // below fill in only what was left unset; both styles are set on every bind, so recycled
        // rows never keep another order's colours.
        boolean configAdderssBgColorSuccess = false;
        boolean configAdderssTextSuccess = false;

        if (data.buyerAddressConfig != null) {

            if (!TextUtils.isEmpty(data.buyerAddressConfig.backgroundColor)) {
                holder.setBackgroundColor(R.id.ll_address, Color.parseColor(data.buyerAddressConfig.backgroundColor));
                configAdderssBgColorSuccess = true;
            }

            if (!TextUtils.isEmpty(data.buyerAddressConfig.color)) {
                holder.setTextColor(R.id.tv_address, Color.parseColor(data.buyerAddressConfig.color));
                configAdderssTextSuccess = true;
            }

        }

        if (!configAdderssBgColorSuccess) {
            holder.setBackgroundColor(R.id.ll_address, ResUtils.getColor(R.color.white));
        }

        if (!configAdderssTextSuccess) {
            holder.setTextColor(R.id.tv_address, ResUtils.getColor(R.color.text_color_3));
        }

        // Plain address shown right away; updateNativation may later replace it with a version
        // carrying the distance and a navigation link once the asynchronous lookup answers.
        holder.setText(R.id.tv_address, "服务地址：" + data.buyerAddress);
        updateNativation(holder, data, item);
        // Ends as the last visible item, whose colours then style the whole combined text.
        IdentifyTaskListHeader.Item timeItem = null;
        StringBuilder sb = new StringBuilder();
        if (data.descs != null
                && data.descs.items != null
                && data.descs.items.size() > 0) {
            // Visible items are joined as key:value lines with a null or empty value written as
            // nothing, e.g. visible items A=1 and B=null give "A:1\nB:"; if none are visible the
            // row is hidden.
            for (IdentifyTaskListHeader.Item descItem : data.descs.items) {
                if (descItem.isVisible) {
                    if (sb.length() != 0) {
                        sb.append("\n");
                    }
                    timeItem = descItem;
                    sb.append(descItem.key);
                    sb.append(":");
                    String value = TextUtils.isEmpty(descItem.value) ? "" : descItem.value;
                    sb.append(value);
                }
            }
            if (sb.length() > 0) {
                holder.setText(R.id.tv_time, sb.toString());
                holder.setGone(R.id.tv_time, false);
                // Catches failures in parsing the server colour strings; a bad background colour
                // skips the text colour too, but the bind carries on.
                try {
                    if (timeItem != null && !TextUtils.isEmpty(timeItem.backgroundColor)) {
                        holder.setBackgroundColor(R.id.tv_time, Color.parseColor(timeItem.backgroundColor));
                    } else {
                        holder.setBackgroundColor(R.id.tv_time, ResUtils.getColor(R.color.white));
                    }
                    if (timeItem != null && !TextUtils.isEmpty(timeItem.color)) {
                        holder.setTextColor(R.id.tv_time, Color.parseColor(timeItem.color));
                    } else {
                        holder.setTextColor(R.id.tv_time, ResUtils.getColor(R.color.mui_c4));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } else {
                holder.setGone(R.id.tv_time, true);
            }
        } else {
            holder.setGone(R.id.tv_time, true);
        }
    }

    /**
     * Tags the address view with this exact data object before the asynchronous lookup so the
     * callback can compare by identity and drop results for a row that now shows something else.
     */
    private void updateNativation(MViewHolder holder, IdentifyTaskListHeader.Data data, WorkOrder item) {
        holder.getView(R.id.tv_address).setTag(R.id.tv_address, data);
        MAMapUI.instance().getDistance(data.buyerAddress, (success, result) -> {

            final IdentifyTaskListHeader.Data finalData = data;

            // The holder may have been rebound to another order meanwhile.
            if (holder.getView(R.id.tv_address).getTag(R.id.tv_address) != finalData) {
                Log.w(TAG, "ignore distanceParser, holder rebound");
                return;
            }

            // A distance of zero or less counts as a failed lookup and leaves the plain address in
            // place.
            if (result.distance <= 0) {
                Log.w(TAG, "distanceParser fail");
                return;
            }

            // The result must name the same address that was asked for; otherwise the plain text
            // stays.
            if (!TextUtils.equals(finalData.buyerAddress, result.name)) {
                Log.w(TAG, "ignore distanceParser, address not match");
                return;
            }
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            // 最多保留两位小数
            numberFormat.setMaximumFractionDigits(2);
            // Divides by 1000 and formats in the default locale with at most two fraction digits,
            // e.g. 1500 becomes "1.5".
            String distanceInKm = numberFormat.format(result.distance / (float) 1000);

            // The last three characters of this string are a space and the two-character link
            // label, which the colour and click spans below both cover.
            String prefix = "服务地址：" + finalData.buyerAddress + " 距您" + distanceInKm + "km  导航";
            // A zero-width character is appended after the link range so the link is not the last
            // character of the text.
            String suffix = "\u200b";

            SpannableStringBuilder contentSp = new SpannableStringBuilder(prefix);
            contentSp.append(suffix);
            contentSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppInfo.getApplication(), R.color.light_blue)),
                    prefix.length() - 3, prefix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Tapping the label starts route planning to this order's address and sends the
            // nav_route click event; updateDrawState drops the underline so only the colour marks
            // the link.
            contentSp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //  打开导航页面
                    NavRoutePlan routePlan = new NavRoutePlan(getContext());
                    routePlan.start(finalData.buyerAddress);
                    AES.sendClickEvent("nav_route");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, prefix.length() - 3, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) holder.getView(R.id.tv_address)).setMovementMethod(MyLinkedMovementMethod.getInstance());
            // Replaces the plain address text; the movement method set just above is what lets the
            // span receive taps.
            holder.setText(R.id.tv_address, contentSp);
        });

    }

    /**
     * Each bind makes a new layout manager and a new WorkInfoAdapter; only the divider decoration
     * is reused from an earlier bind of the recycled row.
     */
    private void fillWorkcardInfo(MViewHolder holder, List<WorkcardInfo> workcardInfos, WorkOrder item) {
        Context context = getContext();
        RecyclerView rvGoods = holder.getView(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        // 复用的 ViewHolder 已有分割线，不重复添加
        if (rvGoods.getItemDecorationCount() == 0) {
            rvGoods.addItemDecoration(
                    new RecycleViewDividerNoneEnd(context,
                            OrientationHelper.VERTICAL,
                            DensityUtils.dip2px(context, 0.5f),
                            Color.parseColor("#E5E5E5")));
        }
        WorkInfoAdapter workInfoAdapter = new WorkInfoAdapter();
        rvGoods.setAdapter(workInfoAdapter);
        workInfoAdapter.setNewInstance(workcardInfos);
        // Tapping a card opens the order detail through the router and, when the order has a
        // status, sends action_order_detail with the status code as c1; without a router nothing
        // happens.
        workInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (workActionRouter != null) {
                workActionRouter.detail(item);
                if (item.getStatus() != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("c1", item.getStatus().status());
                    AES.sendEvent("action_order_detail", "CLK", params);
                }
            }
        });

        workInfoAdapter.addChildClickViewIds(R.id.iv_pic);
        workInfoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_pic) {

                    // The preview gets only this card's image, as a one-element list serialized to
                    // JSON, starting at index 0.
                    WorkcardInfo workcardInfo = (WorkcardInfo) adapter.getItem(position);
                    List<MediaImage> filePhotos = new ArrayList<>();

                    MediaImage image = new MediaImage();
                    image.setPath(workcardInfo.data.img);
                    filePhotos.add(image);

                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    intent.putExtra("PREVIEW_ALL", JSON.toJSONString(filePhotos));
                    intent.putExtra("PREVIEW_POSITION", 0);
                    context.startActivity(intent);

                    // The fade transition can only be overridden on an Activity, so other contexts
                    // start the preview without it.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                }
            }
        });
    }

    /**
     * Binds the action buttons into a new OrderActionAdapter under a flex layout that fills rows
     * left to right, wraps onto new rows and centres each row; it returns early when the actions
     * have no data.
     */
    private void fillActions(MViewHolder holder, Actions subcomponent, WorkOrder workOrder) {
        Actions.Data data = subcomponent.data;
        if (data == null) {
            return;
        }
        Context context = getContext();

        RecyclerView recyclerView = holder.getView(R.id.rv_operate);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.CENTER);

        recyclerView.setLayoutManager(layoutManager);
        OrderActionAdapter orderActionAdapter = new OrderActionAdapter();
        orderActionAdapter.setHasStableIds(true);
        recyclerView.setAdapter(orderActionAdapter);
        orderActionAdapter.setNewInstance(data.items);
        // The listener captures the order being bound now, so an action tap acts on that order
        // even if the outer row is rebound later.
        orderActionAdapter.setOnItemClickListener(new OnActionItemClickListener(getContext(), workOrder));
    }

    /**
     * A single lazily created instance shared by every address view. The base class handles taps
     * on the link span; an unhandled finger-up is passed on with performClick to the view two
     * levels above the text, so that view's click still fires. This relies on the address text
     * sitting exactly two levels below that view.
     */
    private static class MyLinkedMovementMethod extends LinkMovementMethod {
        private static MyLinkedMovementMethod sInstance;

        public static MyLinkedMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new MyLinkedMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean res = super.onTouchEvent(widget, buffer, event);
            //如果没有点击超链接,接着分发事件给父级处理
            if (!res && event.getAction() == MotionEvent.ACTION_UP
                    && widget.getParent() != null
                    && widget.getParent().getParent() != null) {
                //触发外层的点击事件,从外层开始分发
                ((View) widget.getParent().getParent()).performClick();
            }
            // The forwarded tap still returns the base result, so the text view itself reports the
            // touch as unhandled.
            return res;
        }
    }

    /**
     * Created per bind, holding the context and the order so each action tap is resolved against
     * the order it was shown for.
     */
    private class OnActionItemClickListener implements OnItemClickListener {

        private final Context context;
        private final WorkOrder order;

        OnActionItemClickListener(Context context, WorkOrder order) {
            this.context = context;
            this.order = order;
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            Actions.Item item = (Actions.Item) adapter.getItem(position);
            Log.d(TAG, "item.type:" + item.type);
            // _openLink items with a non-empty url open the webview route through Nav with the url
            // as an extra; an empty url does nothing. Every other type is passed as a string to
            // the router's doAction, and that step is skipped when the router or order is null.
            if ("_openLink".equals(item.type)) {
                if (!TextUtils.isEmpty(item.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.url);
                    Nav.from(context).withExtras(bundle).toUri("alimsf://webview");
                    AES.sendClickEvent("action_open_link");
                }
            } else {
                if (workActionRouter != null && order != null) {
                    workActionRouter.doAction(item.type, order);
                }
            }
        }
    }
}
