/*
 * Turns a work-order action into a screen launch. Each entry method builds a hash route from the
 * configured detail URL plus the order's task id and biz code. It may append reserve flags and the
 * matching action's raw info, then hands off to jumpToWebOrMini. That method opens WebViewActivity
 * for most biz codes and a mini app through MTriver for one. doAction is the string dispatcher
 * that also reports a click event. The optional IActionChanged callback hears markExpired before
 * each order-based launch and acceptOrder on accept.
 */
package com.tmall.mmaster2.order;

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
import com.tmall.mmaster2.model.order.Subcomponent;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.utils.BaseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WorkActionRouter {
    private static final String TAG = "WorkActionRouter";

    /**
     * Action names accepted by doAction. Except orderDetail and acceptOrder, each is also passed
     * on as the action type that is matched against Actions.Item.type and sent to the page.
     */
    public static final String ROUTER_ORDER_DETAIL = "orderDetail";
    public static final String ROUTER_DETAIL_SUSPEND = "suspend";
    public static final String ROUTER_DETAIL_SIGNIN = "signin";
    public static final String ROUTER_DETAIL_CHANGERESERVATION = "changeReservation";
    public static final String ROUTER_DETAIL_GIVEUPORDER = "giveupOrder";
    public static final String ROUTER_DETAIL_IDENTIFY = "identify";
    public static final String ROUTER_DETAIL_RESERVE = "reserve";
    public static final String ROUTER_DETAIL_ACCEPTORDER = "acceptOrder";

    /**
     * Decides the launch mode as well as building intents: an Activity allows
     * startActivityForResult, while any other context needs a new task.
     */
    private final Context context;

    /**
     * Lets the owning screen react: markExpired fires before every launch made through
     * launchDetail, and acceptOrder fires when an accept action is dispatched.
     */
    public interface IActionChanged {
        void markExpired(WorkOrder orderBean);
        void acceptOrder(WorkOrder orderBean);
    }
    /**
     * Optional; while it is null, launches and accepts go ahead with no notification.
     */
    private IActionChanged mChangedCallback;


    public WorkActionRouter(Context context) {
        this.context = context;
    }

    /**
     * 监听Action回调
     * @param callback
     */
    public void setActionCallback(IActionChanged callback){
        mChangedCallback = callback;
    }

    /**
     * The whole string, configured base included, goes through String.format. For example, base B
     * and "/item?identifyTaskId=%s&bizCode=%s" with T1, C1 gives
     * "B#/item?identifyTaskId=T1&bizCode=C1". Surplus params are ignored, and too few throw
     * MissingFormatArgumentException.
     */
    private String buildUrl(String path, String... params) {
        String url = MBusinessConfig.getDetailUrl();
        url +="#";
        url +=path;

        return String.format(url, (Object[]) params);
    }

    private boolean launchDetail(WorkOrder item, String path, String actionType) {
        // Returns false with no callback and no navigation.
        if (context == null || item == null) {
            return false;
        }

        // The callback runs before the jump, so it has already been told even when jumpToWebOrMini
        // then returns false.
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(item);
        }

        return jumpToWebOrMini(item.identifyTaskId,item.bizCode,path, actionType,item.outerId);
    }


    public boolean detail(WorkOrder item) {
        String path = "/item?identifyTaskId=%s&bizCode=%s";
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        return launchDetail(item, path,null);
    }

    /**
     * 进入详情页
     * @param identifyTaskId
     * @param bizCode
     */
    public void detail(String identifyTaskId,String bizCode){
        String path = "/item?identifyTaskId=%s&bizCode=%s";
        path = buildUrl(path, identifyTaskId, bizCode);
        jumpToWebOrMini(identifyTaskId,bizCode,path,null,null);
    }

    /**
     * 进入详情页并签到
     * @param item
     * @param fromSource
     */
    public boolean detailAndSign(WorkOrder item,String fromSource) {
        // If the key is unset and this is null, String.format writes the text "null" into
        // maxDistance.
        String maxDistanceStr = MBusinessConfig.getOrangeAppConfig("signin_max_distance");

        String path = "/item?identifyTaskId=%s&bizCode=%s&signin=1&buyerAddress=%s&maxDistance=%s";
        // The buyer address is cleaned with BaseUtils.replaceAll and then Uri.encode'd so it
        // cannot break the query string.
        path = buildUrl(path, item.identifyTaskId, item.bizCode, Uri.encode(BaseUtils.replaceAll("\\n", item.buyerAddress, "")), maxDistanceStr);
        // Must follow buildUrl: the URL-encoded action info contains '%' escapes that
        // String.format would read as format specifiers.
        path = appendActionItemInfo(path,item,fromSource);
        return launchDetail(item, path,fromSource);
    }

    public boolean qrCode(WorkOrder item) {
        String path = "/QRCode?identifyTaskId=%s&bizCode=%s";
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        return launchDetail(item, path,null);
    }

    public boolean memoAdd(WorkOrder item) {
        String path = "/MemoAdd?identifyTaskId=%s&bizCode=%s";
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        return launchDetail(item, path,null);
    }

    public boolean sampleImageView(String imgUrl) {
        String path = "/SampleImageView?data=%s";
        path = buildUrl(path, imgUrl);
        return launchWebDetail(path,null,null);
    }

    public boolean suspendPopup(WorkOrder item,String fromSource) {
        String path = "/SuspendPopup?identifyTaskId=%s&bizCode=%s";
        // Runs before buildUrl: the flags are plain text with no '%', and the %s placeholders are
        // still in place to be filled.
        path = appendReserveParams(item,fromSource,path);
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        path = appendActionItemInfo(path,item,fromSource);
        return launchDetail(item, path,fromSource);
    }

    public boolean changeReservationPopup(WorkOrder item,String fromSource) {
        String path = "/ChangeReservationPopup?identifyTaskId=%s&bizCode=%s";
        path = appendReserveParams(item,fromSource,path);
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        path = appendActionItemInfo(path,item,fromSource);
        return launchDetail(item, path,fromSource);
    }

    public boolean giveUpPopup(WorkOrder item,String fromSource) {
        String path = "/GiveUpPopup?identifyTaskId=%s&bizCode=%s";
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        path = appendActionItemInfo(path,item,fromSource);
        return launchDetail(item, path,fromSource);
    }

    public boolean identifyPopup(WorkOrder item,String fromSource) {
        String path = "/IdentifyPopup?identifyTaskId=%s&bizCode=%s";
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        path = appendActionItemInfo(path,item,fromSource);

        return launchDetail(item, path,fromSource);
    }

    private String appendActionItemInfo(String path, WorkOrder item,String actionType) {
        Actions.Item actionItem = getActionItem(item,actionType);
        // With no matching item or an empty originStr, the path is returned unchanged. URLEncoder
        // uses form encoding, so spaces become '+'.
        if (actionItem != null && !TextUtils.isEmpty(actionItem.originStr)){
            try {
                String encoded = URLEncoder.encode(actionItem.originStr, "utf-8");
                path += "&actionInfo="+encoded;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
            return path;
    }

    private Actions.Item getActionItem(WorkOrder item,String actionType){
        // Scans only subcomponents that are Actions instances tagged "Actions", in list order. It
        // returns the first item whose type equals actionType. TextUtils.equals treats two nulls
        // as equal.
        if (item.subComponents != null && item.subComponents.size() > 0) {
            for (Subcomponent subcomponent : item.subComponents) {
                if (subcomponent instanceof Actions && "Actions".equals(subcomponent.tag)) {
                    if (subcomponent.data instanceof Actions.Data) {
                        Actions.Data actionsData = (Actions.Data) subcomponent.data;
                        if (actionsData.items != null && actionsData.items.size() > 0) {
                            for (Actions.Item actionbuttonItem : actionsData.items) {
                                if (TextUtils.equals(actionType,actionbuttonItem.type)){
                                    return actionbuttonItem;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 按对应动作的配置，给路径追加 needVoucher、needQuerySchedule 参数
     * @param item
     * @param fromSource
     * @param path
     * @return
     */
    private String appendReserveParams(WorkOrder item,String fromSource,String path){
        Actions.Item actionItem = getActionItem(item,fromSource);
        String needVoucher = "";
        String needQuerySchedule = "";
        // With no matching item both values stay empty, so neither flag is added.
        if (actionItem != null){
            needVoucher = actionItem.needVoucher;
            needQuerySchedule = actionItem.needQuerySchedule;
        }

        // Only the exact, case-sensitive string "true" adds the flag; null or "TRUE" do not.
        if ("true".equals(needVoucher)){
            path += "&needVoucher=true";
        }

        if ("true".equals(needQuerySchedule)){
            path += "&needQuerySchedule=true";
        }

        return path;
    }

    public boolean reservePopup(WorkOrder item,String fromSource) {
        String path = "/ReservePopup?identifyTaskId=%s&bizCode=%s";
        path = appendReserveParams(item,fromSource,path);
        path = buildUrl(path, item.identifyTaskId, item.bizCode);
        path = appendActionItemInfo(path,item,fromSource);
        return launchDetail(item, path,fromSource);
    }

    public void acceptOrder(WorkOrder orderBean,String fromSource){
        if (mChangedCallback != null){
            mChangedCallback.acceptOrder(orderBean);
        }
    }

    public boolean doAction(String action, WorkOrder item) {
        boolean isExtra = false;
        // The ""+ concatenation turns a null bizCode into "null" rather than failing.
        Map tags = new HashMap();
        tags.put("c1",""+item.bizCode);
        tags.put("c2",""+item.getStatus().status());
        // A null action throws NullPointerException from the string switch. Each case tries to
        // navigate first and sends its click event whatever the result.
        switch (action) {
            case ROUTER_ORDER_DETAIL:
                isExtra = detail(item);
                AES.sendClickEvent("action_order_detail",tags);
                break;
            case ROUTER_DETAIL_SIGNIN:
                isExtra = detailAndSign(item,ROUTER_DETAIL_SIGNIN);
                AES.sendClickEvent("action_sign_in",tags);
                break;
            case ROUTER_DETAIL_SUSPEND:
                isExtra = suspendPopup(item,ROUTER_DETAIL_SUSPEND);
                AES.sendClickEvent("action_suspend",tags);
                break;
            case ROUTER_DETAIL_CHANGERESERVATION:
                isExtra = changeReservationPopup(item,ROUTER_DETAIL_CHANGERESERVATION);
                AES.sendClickEvent("action_change_reservation",tags);
                break;
            case ROUTER_DETAIL_GIVEUPORDER:
                isExtra = giveUpPopup(item,ROUTER_DETAIL_GIVEUPORDER);
                AES.sendClickEvent("action_giveup_order",tags);
                break;
            case ROUTER_DETAIL_IDENTIFY:
                isExtra = identifyPopup(item,ROUTER_DETAIL_IDENTIFY);
                AES.sendClickEvent("action_identify",tags);
                break;
            case ROUTER_DETAIL_RESERVE:
                isExtra = reservePopup(item,ROUTER_DETAIL_RESERVE);
                AES.sendClickEvent("action_reserve",tags);
                break;
            case ROUTER_DETAIL_ACCEPTORDER:
                // This case only notifies the callback and navigates nowhere, so doAction returns
                // false here.
                acceptOrder(item,ROUTER_DETAIL_SIGNIN);
                AES.sendClickEvent("action_accept_order",tags);
                break;
            default:
                // Unknown actions send no click event and return false.
                Log.w(TAG, "unknow action type:" + action);
                break;
        }
        Log.d(TAG,"doAction:"+action);
        return isExtra;
    }

    /**
     * 按业务类型跳转到轻应用或者Web页面
     * @param bizCode
     */
    public boolean jumpToWebOrMini(String identifyTaskId,String bizCode,String path,String actionType,String outerId){
        // An empty task id or biz code means nothing is opened.
        if (TextUtils.isEmpty(identifyTaskId) || TextUtils.isEmpty(bizCode)){
            return false;
        }

        // Biz codes are compared ignoring case; only the house-keeping code takes the mini-app
        // path, and every other code opens the web page.
        if ("electric_appliance_install".equalsIgnoreCase(bizCode)){
            return launchWebDetail(path,actionType,outerId);
        }

        if ("tongcheng_house_keeping".equalsIgnoreCase(bizCode)){
            return callMiniApp(identifyTaskId,bizCode,actionType);
        } else {
            return launchWebDetail(path,actionType,outerId);
        }
    }

    /**
     * 跳转到Web页面
     * @param path
     */
    private boolean launchWebDetail(String path,String actionType,String outerId){
        boolean isExtra = false;
        try{
            Intent service = new Intent(context, WebViewActivity.class);
            service.putExtra("url", path);
            service.putExtra("hideNavbar", "1");
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context. No result can come back on this path, so outerId and
            // actionType are not sent.
            if (!(context instanceof Activity)) {
                service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(service);
                isExtra = true;
            } else {
                // Without an outerId the page is started plainly; with one, it is started for a
                // result and carries outerId and any actionType, so the calling Activity can
                // handle it in onActivityResult under RequestCode.OPEN_MSF_RESULT.
                if (TextUtils.isEmpty(outerId)){
                    context.startActivity(service);
                    isExtra = true;
                }else{
                    service.putExtra("outerId",outerId);
                    if (!TextUtils.isEmpty(actionType)){
                        service.putExtra("actionType",actionType);
                    }
                    ((Activity) context).startActivityForResult(service,RequestCode.OPEN_MSF_RESULT);
                    isExtra = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExtra;
    }

    /**
     * 调取轻应用
     * @param identifyTaskId
     * @param bizCode
     */
    private boolean callMiniApp(String identifyTaskId,String bizCode,String actionType){
        // The query value is already percent-encoded ('%3D' for '=', '%26' for '&'), but the ids
        // are joined in raw. For example, T1, C1 and reserve give
        // query=identifyTaskId%3DT1%26bizCode%3DC1%26type%3Dreserve.
        String miniUrl = "https://m.duanqu.com?_ariver_appid=YOUR_MINI_APP_ID&_mp_code=tb&query=identifyTaskId%3D"+identifyTaskId+"%26bizCode%3D"+bizCode;
        if (!TextUtils.isEmpty(actionType)){
            miniUrl += "%26type%3D"+actionType;
        }
        try {
            Bundle bundle = new Bundle();
            // The return value is whatever MTriver.openApp reports; an exception yields false.
            boolean isTriver = MTriver.openApp(context, Uri.parse(miniUrl), bundle);
            Log.d(TAG,"isTriver="+isTriver);
            return isTriver;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
