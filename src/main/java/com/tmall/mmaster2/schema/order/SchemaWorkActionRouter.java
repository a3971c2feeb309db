/*
 * Turns an action type string on a work order into either a page launch or a host callback.
 * doAction sends a click event for most types and then dispatches. Navigating actions build a URL
 * by formatting a path against the configured detail URL, add optional query parameters, and pass
 * it to launchDetail. Actions the host screen handles itself go to the IActionChanged callback
 * registered with setActionCallback. launchDetail marks the order through that callback, then
 * jumpToWebOrMini picks between the in-app WebViewActivity and a mini app by bizCode. Methods
 * returning boolean report whether a screen was started.
 */
package com.tmall.mmaster2.schema.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.aes.AES;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.ariver.MTriver;
import com.tmall.mmaster2.home.bean.RequestCode;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.model.order.Actions;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.utils.BaseUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SchemaWorkActionRouter{
    /**
     * Action type keys matched by doAction's switch. Any other value only logs a warning.
     */
    public static final String ROUTER_ORDER_DETAIL = "orderDetail";
    public static final String ROUTER_DETAIL_ACCEPTORDER = "acceptOrder";
    public static final String ROUTER_DETAIL_SUSPEND = "suspend";
    public static final String ROUTER_DETAIL_GIVEUPORDER = "giveupOrder";
    public static final String ROUTER_EARLY_WARNING = "earlyWarning";
    public static final String ROUTER_DETAIL_SIGNIN = "signin";
    public static final String ROUTER_DETAIL_RESERVE = "reserve";
    public static final String ROUTER_DETAIL_IDENTIFY = "identify";
    public static final String ROUTER_DETAIL_CHANGERESERVATION = "changeReservation";
    public static final String ROUTER_PHOTO_PREVIEW = "photoPreview";

    private static final String TAG = "SchemaWorkActionRouter";

    private final Context context;
    /**
     * Optional. While it is null, launches still work but every markExpired, acceptOrder,
     * earlyWarning and callPhone notification is skipped.
     */
    private IActionChanged mChangedCallback;


    public SchemaWorkActionRouter(Context context) {
        this.context = context;
    }

    public void setActionCallback(IActionChanged cb) {
        this.mChangedCallback = cb;
    }

    /**
     * The path goes after '#' on the configured detail URL, and the whole string is used as a
     * format pattern, so each %s is filled in order from params. For example,
     * "/item?identifyTaskId=%s&bizCode=%s" with ("T1","B2") gives base +
     * "#/item?identifyTaskId=T1&bizCode=B2". Params are inserted as given.
     */
    private String buildUrl(String path, String... params) {
        return String.format(MBusinessConfig.getDetailUrl() + "#" + path, (Object[]) params);
    }




    /**
     * Returns false without marking anything when context or order is null. Otherwise the order is
     * marked before the launch is tried, so it stays marked even if jumpToWebOrMini returns false.
     */
    private boolean launchDetail(SchemaWorkOrder order, String url,String type) {
        if (context == null || order == null) {
            return false;
        }
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(order);
        }
        return jumpToWebOrMini(order.identifyTaskId,order.bizCode,url,type,order.outerId);
    }

    /**
     * No action type is passed, so launchWebDetail never attaches an actionType extra for a plain
     * detail view.
     */
    public boolean detail(SchemaWorkOrder order) {
        String url = buildUrl("/item?identifyTaskId=%s&bizCode=%s",
                order.identifyTaskId,
                order.bizCode);
        return launchDetail(order, url,null);
    }



    public boolean detailAndSign(SchemaWorkOrder order, String type,String bizState) {
        // The distance limit comes from remote config and is inserted as-is. The address goes
        // through BaseUtils.replaceAll with the pattern \n and an empty replacement, then through
        // Uri.encode, so characters such as spaces, '&' or '#' cannot split the query string.
        String maxDistance = MBusinessConfig.getOrangeAppConfig("signin_max_distance");
        String adress = Uri.encode(BaseUtils.replaceAll("\\n", order.buyerAddress,""));
        String url = buildUrl("/item?identifyTaskId=%s&bizCode=%s&signin=1&buyerAddress=%s&maxDistance=%s",
                order.identifyTaskId,
                order.bizCode,adress,maxDistance);
        url = appendActionItemInfo(url,order,type,bizState);
        return launchDetail(order, url,type);
    }

    public boolean qrCode(SchemaWorkOrder order) {
        String url = buildUrl("/QRCode?identifyTaskId=%s&bizCode=%s",
                order.identifyTaskId,
                order.bizCode);
        return launchDetail(order, url,null);
    }

    public boolean memoAdd(SchemaWorkOrder order) {
        String url = buildUrl("/MemoAdd?identifyTaskId=%s&bizCode=%s",
                order.identifyTaskId,
                order.bizCode);
        return launchDetail(order, url,null);
    }



    /**
     * Not tied to an order: it bypasses launchDetail, so there is no expiry marking and no bizCode
     * routing. With no outerId, the web view is started without waiting for a result.
     */
    public boolean sampleImageView( String imgUrls) {
        String url = buildUrl("/SampleImageView?data=%s",
                imgUrls);
        return launchWebDetail(url, null, null);
    }

    public boolean suspendPopup(SchemaWorkOrder order, String type,String bizState) {
        // appendReserveParams works on the path pattern before formatting, so any flags it adds
        // land after bizCode=%s.
        String url = buildUrl(appendReserveParams(order,type,"/SuspendPopup?identifyTaskId=%s&bizCode=%s"),
                order.identifyTaskId,
                order.bizCode);
        url = appendActionItemInfo(url,order,type,bizState);
        return launchDetail(order, url,type);
    }

    public boolean changeReservationPopup(SchemaWorkOrder order, String type,String bizState) {
        String url = buildUrl(appendReserveParams(order,type,"/ChangeReservationPopup?identifyTaskId=%s&bizCode=%s"),
                order.identifyTaskId,
                order.bizCode);
        url = appendActionItemInfo(url,order,type,bizState);
        return launchDetail(order, url,type);
    }



    public boolean giveUpPopup(SchemaWorkOrder order, String type,String bizState) {
        String url = buildUrl("/GiveUpPopup?identifyTaskId=%s&bizCode=%s",
                order.identifyTaskId,
                order.bizCode);
        url = appendActionItemInfo(url,order,type,bizState);
        return launchDetail(order, url,type);
    }

    public boolean identifyPopup(SchemaWorkOrder order, String type,String bizState) {
        String url = buildUrl("/IdentifyPopup?identifyTaskId=%s&bizCode=%s",
                order.identifyTaskId,
                order.bizCode);
        url = appendActionItemInfo(url,order,type,bizState);
        return launchDetail(order, url,type);
    }

    /**
     * A non-empty bizState is URL-encoded as UTF-8 and appended as &actionInfo=. For example,
     * "{a:1}" becomes "&actionInfo=%7Ba%3A1%7D". If encoding throws, the URL is returned
     * unchanged.
     */
    private String appendActionItemInfo(String url,SchemaWorkOrder order, String type,String bizState){
        if (!TextUtils.isEmpty(bizState)) {
            try {
                StringBuilder sb = new StringBuilder(url);
                sb.append("&")
                        .append("actionInfo")
                        .append("=")
                        .append(URLEncoder.encode(bizState,"utf-8"));
                url = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Each flag is added only when the action item's field equals the string "true". Without an
     * item, both fields fall back to empty strings and the URL comes back unchanged.
     */
    private String appendReserveParams(SchemaWorkOrder order, String type, String url){
        Actions.Item actionItem = getActionItem(order,type);
        String needVoucher = actionItem != null ? actionItem.needVoucher : "";
        String needQuerySchedule = actionItem != null ? actionItem.needQuerySchedule : "";
        if ("true".equals(needVoucher)) {
            url += "&needVoucher=true";
        }
        if ("true".equals(needQuerySchedule)) {
            url += "&needQuerySchedule=true";
        }
        return url;
    }

    public boolean reservePopup(SchemaWorkOrder order, String type,String bizState) {
        String url = buildUrl(appendReserveParams(order,type,"/ReservePopup?identifyTaskId=%s&bizCode=%s"),
                order.identifyTaskId,
                order.bizCode);
        url = appendActionItemInfo(url,order,type,bizState);
        return launchDetail(order, url,type);
    }


    /**
     * Accepting is left to the host through the callback. Nothing is launched, so doAction returns
     * false for this type.
     */
    public void acceptOrder(SchemaWorkOrder order, String type) {
        if (mChangedCallback != null) {
            mChangedCallback.acceptOrder(order);
        }
    }

    public void earlyWarning(SchemaWorkOrder order, String type) {
        if (mChangedCallback != null) {
            mChangedCallback.earlyWarning(order);
        }
    }

    /**
     * Only marks the order through the callback; nothing is opened here.
     */
    public void photoPreview(SchemaWorkOrder order, String imgUrl) {
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(order);
        }
    }

    /**
     * Marks the order before handing the number to the host. Both calls are skipped when no
     * callback is set.
     */
    public void callPhone(SchemaWorkOrder order, String phoneNum) {
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(order);
            mChangedCallback.callPhone(order, phoneNum);
        }
    }

    public void markExpired(SchemaWorkOrder order) {
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(order);
        }
    }

    /**
     * Implemented by the host screen. The router calls it for actions it does not navigate for
     * itself and to mark the orders it opens.
     */
    public interface IActionChanged {
        void acceptOrder(SchemaWorkOrder order);

        void earlyWarning(SchemaWorkOrder order);

        void markExpired(SchemaWorkOrder order);

        void callPhone(SchemaWorkOrder order, String phoneNum);
    }





    public boolean doAction(String actionType, SchemaWorkOrder data,String bizState) {
        // Click-event arguments: bizCode, plus the status value only when the order has a status.
        // String concatenation turns a null bizCode into "null" instead of failing.
        Map<String,String> args = new HashMap<>();
        args.put("c1",""+data.bizCode);
        if(data.getStatus() != null) {
            args.put("c2",""+data.getStatus().status());
        }
        String type = actionType;
        boolean ret = false;
        // A null actionType throws NullPointerException at this String switch. ret stays false for
        // acceptOrder, earlyWarning, photoPreview and unknown types, which only notify the
        // callback or log. earlyWarning and photoPreview also send no click event.
        switch (type) {

            case ROUTER_ORDER_DETAIL: //查看详情
                ret = detail(data);
                AES.sendClickEvent("action_order_detail",args);
                break;
            case ROUTER_DETAIL_ACCEPTORDER: //接单
                acceptOrder(data, "signin");
                AES.sendClickEvent("action_accept_order",args);
                break;
            case ROUTER_DETAIL_SUSPEND: //中止
                ret = suspendPopup(data, type,bizState);
                AES.sendClickEvent("action_suspend",args);
                break;
            case ROUTER_DETAIL_GIVEUPORDER: //退单
                ret = giveUpPopup(data, type,bizState);
                AES.sendClickEvent("action_giveup_order",args);
                break;
            case ROUTER_EARLY_WARNING: //预警
                earlyWarning(data, type);
                break;
            case ROUTER_DETAIL_SIGNIN: //签到
                ret = detailAndSign(data, type,bizState);
                AES.sendClickEvent("action_sign_in",args);
                break;
            case ROUTER_DETAIL_RESERVE: //预约
                ret = reservePopup(data, type,bizState);
                AES.sendClickEvent("action_reserve",args);
                break;
            case ROUTER_DETAIL_IDENTIFY: // 鉴定
                ret = identifyPopup(data, type,bizState);
                AES.sendClickEvent("action_identify",args);
                break;
            case ROUTER_DETAIL_CHANGERESERVATION: // 预约修改
                ret = changeReservationPopup(data, type,bizState);
                AES.sendClickEvent("action_change_reservation",args);
                break;
            case ROUTER_PHOTO_PREVIEW: // 图片预览
                photoPreview(data, type);
                break;
            default:
                Log.w(TAG, "unknow action type:" + type);
                break;
        }
        Log.d(TAG, "doAction:" + type);
        return ret;
    }

    /**
     * Returns false when either identifier is empty. Only bizCode "tongcheng_house_keeping", in
     * any letter case, opens the mini app. "electric_appliance_install" and every other code go to
     * the web view.
     */
    public boolean jumpToWebOrMini(String identifyTaskId,String bizCode,String url,String actionType,String outerId){
        if(TextUtils.isEmpty(identifyTaskId) || TextUtils.isEmpty(bizCode)){
            return false;
        }
        if("electric_appliance_install".equalsIgnoreCase(bizCode)){
            return launchWebDetail(url, actionType,outerId);
        }else if("tongcheng_house_keeping".equalsIgnoreCase(bizCode)){
           return callMiniApp(identifyTaskId,bizCode,actionType);
        }else{
            return launchWebDetail(url, actionType,outerId);
        }
    }

    private boolean launchWebDetail(String url,String actionType,String outerId){
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("hideNavbar", "1");
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. No
            // result can be awaited in that case, so outerId and actionType are not attached.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // With an Activity context, a non-empty outerId switches to startActivityForResult
                // under RequestCode.OPEN_MSF_RESULT, so that Activity receives the page's result.
                // actionType is attached only together with outerId.
                if (TextUtils.isEmpty(outerId)) {
                    context.startActivity(intent);
                } else {
                    intent.putExtra("outerId", outerId);
                    if (!TextUtils.isEmpty(actionType)) {
                        intent.putExtra("actionType", actionType);
                    }
                    ((Activity) context).startActivityForResult(intent, RequestCode.OPEN_MSF_RESULT);

                }
            }
            // True only means the start call did not throw, not that the page loaded. Any
            // exception is printed and the method returns false.
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    private boolean callMiniApp(String identifyTaskId,String bizCode,String type){
        // The mini app receives a single percent-encoded query value: %3D and %26 are '=' and '&'.
        // identifyTaskId, bizCode and type therefore travel inside that one parameter, and they
        // are concatenated without encoding.
        String url = "https://m.duanqu.com?_ariver_appid=ARIVER_APP_ID_PLACEHOLDER&_mp_code=tb&query=identifyTaskId%3D"+identifyTaskId+"%26bizCode%3D"+bizCode;
        if(!TextUtils.isEmpty(type)) {
            url += "%26type%3D" + type;
        }
        // Stays false if MTriver.openApp throws. Otherwise it holds whatever openApp returns.
        boolean isTriver = false;
        try {
            isTriver = MTriver.openApp(context, Uri.parse(url), new Bundle());
            Log.d(TAG,"isTriver="+isTriver);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isTriver;
    }

    private Actions.Item getActionItem(SchemaWorkOrder data, String actionType) {
        return null;
    }

}
