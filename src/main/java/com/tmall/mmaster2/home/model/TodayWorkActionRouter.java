/*
 * Turns a work-order action into navigation. It builds a fragment URL on the page from
 * MBusinessConfig.getDetailUrl() and opens it either in WebViewActivity or, for one bizCode, in an
 * embedded mini app through MTriver. doAction maps an action type to one builder, which formats
 * the URL, optionally appends action parameters, then calls launchDetail. launchDetail notifies
 * the IActionChanged callback and hands off to jumpToWebOrMini. The callback must be set through
 * setActionCallback before markExpired or acceptOrder can reach anyone, and the kind of context
 * decides how activities are started.
 */
package com.tmall.mmaster2.home.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.aes.AES;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.ariver.MTriver;
import com.tmall.mmaster2.home.bean.RequestCode;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.model.order.Actions;
import com.tmall.mmaster2.utils.BaseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TodayWorkActionRouter {
    public static final String ROUTER_DETAIL_IDENTIFY = "identify";
    public static final String ROUTER_DETAIL_ACCEPTORDER = "acceptOrder";
    public static final String ROUTER_DETAIL_SIGNIN = "signin";
    public static final String ROUTER_DETAIL_RESERVE = "reserve";
    public static final String ROUTER_DETAIL_SUSPEND = "suspend";
    public static final String ROUTER_DETAIL_CHANGERESERVATION = "changeReservation";
    public static final String ROUTER_DETAIL_GIVEUPORDER = "giveupOrder";
    private static final String TAG = "TodayWorkActionRouter";
    private final Context context;
    private IActionChanged mChangedCallback;

    public TodayWorkActionRouter(Context context) {
        this.context = context;
    }

    public void setActionCallback(IActionChanged callback) {
        this.mChangedCallback = callback;
    }

    /**
     * Joins the detail base URL, "#" and the action, then runs String.format over the whole
     * string, so each %s takes the next argument in order. For example, action
     * "/item?identifyTaskId=%s&bizCode=%s" with T1 and B2 yields
     * base#/item?identifyTaskId=T1&bizCode=B2. A null argument is written as the text null.
     */
    private String buildUrl(String action, String... args) {
        String url = MBusinessConfig.getDetailUrl() + "#" + action;
        return String.format(url, (Object[]) args);
    }

    /**
     * Returns false without navigating when the context or the order is null. Otherwise it marks
     * the order expired through the callback before opening it, so the return value reports only
     * whether the launch itself started.
     */
    private boolean launchDetail(TodayWorkOrder workOrder, String url, String type) {
        if (context == null || workOrder == null) {
            return false;
        }
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(workOrder);
        }
        return jumpToWebOrMini(workOrder.identifyTaskId, workOrder.bizCode, url, type, workOrder.outerId);
    }

    /**
     * 工单，详情
     */
    public boolean detail(TodayWorkOrder order) {
        String url = buildUrl("/item?identifyTaskId=%s&bizCode=%s", order.identifyTaskId, order.bizCode);
        return launchDetail(order, url, null);
    }

    /**
     * Unlike the order overload, this one skips launchDetail, so no markExpired call is made and
     * the result of the jump is discarded.
     */
    public void detail(String identityId, String bizCode) {
        String url = buildUrl("/item?identifyTaskId=%s&bizCode=%s", identityId, bizCode);
        jumpToWebOrMini(identityId, bizCode, url, null, null);
    }

    /**
     * 工单，详情，签到
     */
    public boolean detailAndSign(TodayWorkOrder workOrder, @NonNull String type) {
        // The config value goes into the URL as it is; if it is null, the formatted URL carries
        // the text null.
        String signDistance = MBusinessConfig.getOrangeAppConfig("signin_max_distance");
        // The buyer address passes through BaseUtils.replaceAll with a newline pattern and an
        // empty replacement, then through Uri.encode, so that it stays a single query value.
        String url = buildUrl("/item?identifyTaskId=%s&bizCode=%s&signin=1&buyerAddress=%s&maxDistance=%s", workOrder.identifyTaskId, workOrder.bizCode, Uri.encode(BaseUtils.replaceAll("\\n", workOrder.buyerAddress, "")), signDistance);
        url = appendActionItemInfo(url, workOrder, type);
        return launchDetail(workOrder, url, type);
    }

    /**
     * 工单，详情，扫描二维码
     */
    public boolean qrCode(TodayWorkOrder order) {
        String url = buildUrl("/QRCode?identifyTaskId=%s&bizCode=%s", order.identifyTaskId, order.bizCode);
        return launchDetail(order, url, null);
    }

    /**
     * 工单，添加订单备注
     */
    public boolean memoAdd(TodayWorkOrder order) {
        String url = buildUrl("/MemoAdd?identifyTaskId=%s&bizCode=%s", order.identifyTaskId, order.bizCode);
        return launchDetail(order, url, null);
    }

    /**
     * 打开示例图片
     */
    public boolean sampleImageView(String images) {
        String url = buildUrl("/SampleImageView?data=%s", images);
        return launchWebDetail(url, null, null);
    }

    /**
     * 工单，【暂停服务】动作按钮
     */
    public boolean suspendPopup(TodayWorkOrder order, String actionType) {
        // The extra flags are appended to the format string before formatting. They contain no %s,
        // so the two arguments still fill identifyTaskId and bizCode.
        String url = buildUrl(appendReserveParams(order, actionType, "/SuspendPopup?identifyTaskId=%s&bizCode=%s"), order.identifyTaskId, order.bizCode);
        url = appendActionItemInfo(url, order, actionType);
        return launchDetail(order, url, actionType);
    }

    /**
     * 工单，【修改预约】动作按钮
     */
    public boolean changeReservationPopup(TodayWorkOrder order, String actionType) {
        String url = buildUrl(appendReserveParams(order, actionType, "/ChangeReservationPopup?identifyTaskId=%s&bizCode=%s"), order.identifyTaskId, order.bizCode);
        url = appendActionItemInfo(url, order, actionType);
        return launchDetail(order, url, actionType);
    }

    /**
     * 工单，【放弃工单】动作按钮
     */
    public boolean giveUpPopup(TodayWorkOrder order, String actionType) {
        String url = buildUrl("/GiveUpPopup?identifyTaskId=%s&bizCode=%s", order.identifyTaskId, order.bizCode);
        url = appendActionItemInfo(url, order, actionType);
        return launchDetail(order, url, actionType);
    }

    /**
     * 工单，【身份确认】动作按钮
     */
    public boolean identifyPopup(TodayWorkOrder order, String actionType) {
        String url = buildUrl("/IdentifyPopup?identifyTaskId=%s&bizCode=%s", order.identifyTaskId, order.bizCode);
        url = appendActionItemInfo(url, order, actionType);
        return launchDetail(order, url, actionType);
    }

    /**
     * Appends the action item's originStr, URL-encoded as UTF-8, as the actionInfo parameter. With
     * no item, or with an empty originStr, the URL comes back unchanged; if encoding fails, the
     * original URL is returned as well.
     */
    private String appendActionItemInfo(String url, TodayWorkOrder order, String actionType) {
        Actions.Item item = getActionItem(order, actionType);
        if (item == null || TextUtils.isEmpty(item.originStr)) {
            return url;
        }
        try {
            String encodeItemString = URLEncoder.encode(item.originStr, "utf-8");
            return url + "&actionInfo=" + encodeItemString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Adds needVoucher=true and needQuerySchedule=true only when the item's matching field is
     * exactly the string "true". With a null item both fields count as empty and the format comes
     * back unchanged.
     */
    private String appendReserveParams(TodayWorkOrder order, String actionType, String urlFormat) {
        Actions.Item item = getActionItem(order, actionType);
        String needVoucher = item != null ? item.needVoucher : "";
        String needQuerySchedule = item != null ? item.needQuerySchedule: "";
        if ("true".equals(needVoucher)) {
            urlFormat = urlFormat + "&needVoucher=true";
        }
        if ("true".equals(needQuerySchedule)) {
            urlFormat = urlFormat + "&needQuerySchedule=true";
        }
        return urlFormat;
    }

    /**
     * 工单，【预约上门】动作按钮
     */
    public boolean reservePopup(TodayWorkOrder order, String actionType) {
        String url = buildUrl(appendReserveParams(order, actionType, "/ReservePopup?identifyTaskId=%s&bizCode=%s"), order.identifyTaskId, order.bizCode);
        url = appendActionItemInfo(url, order, actionType);
        return launchDetail(order, url, actionType);
    }

    /**
     * 工单，立即抢单，交由回调在本地处理
     */
    public void acceptOrder(TodayWorkOrder order, String actionType) {
        // Grabbing an order stays local: with no callback set nothing happens, and actionType is
        // not read.
        if (mChangedCallback != null) {
            mChangedCallback.acceptOrder(order);
        }
    }

    /**
     * actionType must not be null, since a switch on a null String throws NullPointerException.
     * The method returns true only when a detail or popup launch started; accepting an order and
     * unknown types return false. Each known type sends its click event whether or not the launch
     * succeeded.
     */
    public boolean doAction(String actionType, TodayWorkOrder order) {
        boolean isDetail = false;
        switch (actionType) {
            case ROUTER_DETAIL_ACCEPTORDER:
                // 走本地，不走h5
                acceptOrder(order, ROUTER_DETAIL_SIGNIN);
                AES.sendClickEvent("action_acceptOrder");
                break;
            case ROUTER_DETAIL_SIGNIN:
                // 签到都按照详情的逻辑走
                isDetail = detailAndSign(order, ROUTER_DETAIL_SIGNIN);
                AES.sendClickEvent("action_sign_in");
                break;
            case ROUTER_DETAIL_RESERVE:
                isDetail = reservePopup(order, ROUTER_DETAIL_RESERVE);
                AES.sendClickEvent("action_reserve");
                break;
            case ROUTER_DETAIL_IDENTIFY:
                isDetail = identifyPopup(order, ROUTER_DETAIL_IDENTIFY);
                AES.sendClickEvent("action_identify");
                break;
            case ROUTER_DETAIL_SUSPEND:
                isDetail = suspendPopup(order, ROUTER_DETAIL_SUSPEND);
                AES.sendClickEvent("action_suspend");
                break;
            case ROUTER_DETAIL_CHANGERESERVATION:
                isDetail = changeReservationPopup(order, ROUTER_DETAIL_CHANGERESERVATION);
                AES.sendClickEvent("action_change_reservation");
                break;
            case ROUTER_DETAIL_GIVEUPORDER:
                isDetail = giveUpPopup(order, ROUTER_DETAIL_GIVEUPORDER);
                AES.sendClickEvent("action_giveup_order");
                break;
            default:
                Log.w(TAG, "unknow action type:" + actionType);
        }
        Log.d(TAG, "doAction:" + actionType);
        return isDetail;
    }

    /**
     * 按 bizCode 选择打开 H5 详情页或端内小程序
     */
    public boolean jumpToWebOrMini(@NonNull String identifyTaskId, @NonNull String bizCode, String bizUrl, String actionType, String outerId) {
        // A null or empty value in either id stops the jump with false.
        if (TextUtils.isEmpty(identifyTaskId) || TextUtils.isEmpty(bizCode)) {
            return false;
        }
        // bizCode is compared ignoring case. Only tongcheng_house_keeping opens the mini app;
        // every other code, electric_appliance_install included, opens the web page at bizUrl.
        if ("electric_appliance_install".equalsIgnoreCase(bizCode)) {
            return launchWebDetail(bizUrl, actionType, outerId);
        } else if ("tongcheng_house_keeping".equalsIgnoreCase(bizCode)) {
            // 走内嵌小程序
            return callMiniApp(identifyTaskId, bizCode, actionType);
        } else {
            return launchWebDetail(bizUrl, actionType, outerId);
        }
    }

    private boolean launchWebDetail(String bizUrl, String actionType, String outerId) {
        // Any exception while starting, such as no matching activity, is caught and reported as
        // false.
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", bizUrl);
            intent.putExtra("hideNavbar", "1");
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK. This path never forwards outerId or actionType.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // With an activity and a non-empty outerId, the page is started for a result, so
                // the result is delivered to that activity's onActivityResult. outerId travels as
                // an extra, and actionType does too when it is present.
                if (!TextUtils.isEmpty(outerId)) {
                    intent.putExtra("outerId", outerId);
                    if (!TextUtils.isEmpty(actionType)) {
                        intent.putExtra("actionType", actionType);
                    }
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, RequestCode.OPEN_MSF_RESULT);
                } else {
                    context.startActivity(intent);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns whatever MTriver.openApp reports; an exception from it gives false.
     */
    private boolean callMiniApp(String identifyTaskId, String orderKey, @NonNull String actionType) {
        // The inner query is percent-encoded by hand (%3D for =, %26 for &) so that
        // identifyTaskId, bizCode and an optional type travel together as the single query
        // parameter. For example, T1 and B2 give query=identifyTaskId%3DT1%26bizCode%3DB2.
        String url = "https://m.duanqu.com?_ariver_appid=YOUR_ARIVER_APP_ID&_mp_code=tb&query="
                + "identifyTaskId%3D"
                + identifyTaskId
                + "%26bizCode%3D"
                + orderKey;
        if (!TextUtils.isEmpty(actionType)) {
            url += "%26type%3D" + actionType;
        }
        try {
            boolean isTriver = MTriver.openApp(context, Uri.parse(url), new Bundle());
            Log.d(TAG, "isTriver=" + isTriver);
            return isTriver;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Implemented by the caller. markExpired runs before every launchDetail jump for a non-null
     * order, and acceptOrder handles grabbing an order without opening any page.
     */
    public interface IActionChanged {

        void markExpired(TodayWorkOrder expiredWorkOrder);

        void acceptOrder(TodayWorkOrder todayWorkOrder);
    }

    private Actions.Item getActionItem(TodayWorkOrder page, String actionType) {
        return null;
    }
}
