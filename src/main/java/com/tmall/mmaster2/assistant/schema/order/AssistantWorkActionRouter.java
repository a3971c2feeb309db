/*
 * Turns actions on assistant order cards into page navigation and listener callbacks. doAction is
 * the entry point: it builds click-tracking parameters and, for "orderDetail", formats a detail
 * URL. Opening the detail first reports the order through markExpired, then picks a web page or a
 * mini app by bizCode. The other public actions only forward to the IActionChanged listener set
 * through setActionCallback, and do nothing while it is unset. Whether the context given at
 * construction is an Activity decides how the web page is started.
 */
package com.tmall.mmaster2.assistant.schema.order;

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
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.home.bean.RequestCode;
import com.tmall.mmaster2.mbase.log.Log;

import java.util.HashMap;
import java.util.Map;

public class AssistantWorkActionRouter {

    private static final String TAG = "AssistantWorkActionRouter";
    /**
     * 工单详情
     */
    public static final String ROUTER_ORDER_DETAIL = "orderDetail";

    private final Context context;

    public AssistantWorkActionRouter(Context context) {
        this.context = context;

    }


    public void setActionCallback(IActionChanged actionChangedCallback) {
        this.mChangedCallback = actionChangedCallback;
    }

    /**
     * Remains null until setActionCallback is called, and every use checks for that.
     */
    private IActionChanged mChangedCallback;

    /**
     * 主要是工单动作需要回调回刷列表
     */
    public interface IActionChanged {

        /**
         * 死单
         */
        void markExpired(AssistantWorkOrder neutralOrder);


        /**
         * 打电话
         */
        void callPhone(AssistantWorkOrder neutralOrder, String phoneNumber);

        /**
         * 用户点击卡片
         *
         * @param neutralOrder 点击的工单
         */
        void selectOrder(AssistantWorkOrder neutralOrder);
    }


    /**
     * The whole string, base URL plus "#" plus url, is the format pattern. For example, base "B",
     * url "/item?workCardId=%s&bizCode=%s" and params "7","x" give
     * "B#/item?workCardId=7&bizCode=x".
     */
    private String buildUrl(String url, String... params) {
        String appUrl = MBusinessConfig.getAssistantDetailUrl();
        return String.format(appUrl + "#" + url, params);
    }


    /**
     * 用户点击卡片，初步校验后，组装跳转url并调用应用容器框架进行页面跳转
     *
     * @param url        -默认进入工单详情 work_card_supply_detail_new ，特定场景进入其它业务页面
     */
    private boolean launchDetail(AssistantWorkOrder item, String url, String actionType) {
        if (context == null || item == null) return false;

        // The order is reported to the listener before navigation, whether or not the jump then
        // succeeds.
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(item);
        }

        String identifyTaskId = item.identifyTaskId;
        String bizCode = item.bizCode;
        return jumpToWebOrMini(identifyTaskId, bizCode, url, actionType, item.outerId);
    }

    /**
     * 详情跳转
     */
    public boolean detail(AssistantWorkOrder neutralOrder) {
        String url = buildUrl("/item?workCardId=%s&bizCode=%s", neutralOrder.identifyTaskId, neutralOrder.bizCode);
        // The pageCode pair is appended after formatting, so it never passes through
        // String.format.
        String tanUrl = "&pageCode=work_card_supply_detail_new";
        return launchDetail(neutralOrder, url + tanUrl, null);
    }

    /**
     * 预览照片
     */
    public void photoPreview(AssistantWorkOrder item, String photoUrl) {
        // Only reports the order to the listener; nothing is opened here.
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(item);
        }
    }


    public void callPhone(AssistantWorkOrder item, String phoneNumber) {

        if (mChangedCallback != null) {
            // markExpired is reported before callPhone, so the listener sees the order marked
            // first.
            mChangedCallback.markExpired(item);
            mChangedCallback.callPhone(item, phoneNumber);
        }
    }

    public void markExpired(AssistantWorkOrder item) {
        if (mChangedCallback != null) {
            mChangedCallback.markExpired(item);
        }
    }


    public void selectOrder(AssistantWorkOrder item) {
        if (mChangedCallback != null) {
            mChangedCallback.selectOrder(item);
        }
    }

    public boolean doAction(String actionType, AssistantWorkOrder neutralOrder, String param) {

        boolean result = false;

        Map<String, String> trackParam = new HashMap();
        // c1 is always set, and a null bizCode becomes the text "null". c2 is set only when a
        // status exists, and c3 only for a non-empty identifyTaskId.
        trackParam.put("c1", "" + neutralOrder.bizCode);
        if (neutralOrder.getStatus() != null) {
            trackParam.put("c2", "" + neutralOrder.getStatus().status());
        }

        if (!TextUtils.isEmpty(neutralOrder.identifyTaskId)) {
            trackParam.put("c3", "" + neutralOrder.identifyTaskId);
        }

        // actionType must not be null, since a switch on a null String throws. Unknown types only
        // log a warning and return false, and no click event is sent for them.
        switch (actionType) {
            case AssistantWorkActionRouter.ROUTER_ORDER_DETAIL:
                result = detail(neutralOrder);
                AES.sendClickEvent("action_order_detail", trackParam);

                break;
            default:
                Log.w(TAG, "unknow action type:" + actionType);
                break;
        }

        Log.d(TAG, "doAction:" + actionType);

        return result;
    }


    public boolean jumpToWebOrMini(String identifyTaskId, String bizCode, String url, String actionType, String outerId) {

        // Both identifiers are required; without them nothing opens and false is returned.
        if (TextUtils.isEmpty(identifyTaskId) || TextUtils.isEmpty(bizCode)) {
            return false;
        }

        // Both checks ignore case, so "TONGCHENG_HOUSE_KEEPING" also opens the mini app. Every
        // bizCode except that one ends in the web page.
        if ("electric_appliance_install".equalsIgnoreCase(bizCode)) {
            return launchWebDetail(url, actionType, outerId);
        }

        if ("tongcheng_house_keeping".equalsIgnoreCase(bizCode)) {
            return callMiniApp(identifyTaskId, bizCode, actionType);
        }
        return launchWebDetail(url, actionType, outerId);

    }

    /**
     * 除了通程外，其他的如维修，都统一走web
     */
    private boolean launchWebDetail(String url, String actionType, String outerId) {

        //统一WebViewActivity打开
        try {
            Intent detailIntent = new Intent(context, WebViewActivity.class);
            detailIntent.putExtra("url", url);
            detailIntent.putExtra("hideNavbar", "1");
            // From an Activity with an outerId, the page starts for a result with request code
            // 9527, carrying outerId and any actionType, so that Activity gets a result back.
            // Without an outerId it is a plain start.
            if (context instanceof Activity) {
                if (TextUtils.isEmpty(outerId)) {
                    context.startActivity(detailIntent);
                } else {
                    detailIntent.putExtra("outerId", outerId);
                    if (!TextUtils.isEmpty(actionType)) {
                        detailIntent.putExtra("actionType", actionType);
                    }
                    ((Activity) context).startActivityForResult(detailIntent, RequestCode.OPEN_MSF_RESULT);
                }

            } else {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailIntent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when starting the activity threw; the stack trace is printed and false is
        // returned.
        return false;
    }


    private boolean callMiniApp(String identifyTaskId, String bizCode, String actionType) {

        // The query is passed already percent-encoded, where %3D is "=" and %26 is "&".
        // identifyTaskId and bizCode are inserted without further encoding.
        String url = "https://m.duanqu.com?_ariver_appid=YOUR_MINI_APP_ID&_mp_code=tb&query=identifyTaskId%3D" + identifyTaskId + "%26bizCode%3D" + bizCode;
        if (!TextUtils.isEmpty(actionType)) {
            url = url + "%26type%3D" + actionType;
        }

        try {
            // The result of openApp is returned as is; any exception is printed and turns into
            // false.
            boolean isTriver = MTriver.openApp(context, Uri.parse(url), new Bundle());
            Log.d(TAG, "isTriver=" + isTriver);
            return isTriver;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
