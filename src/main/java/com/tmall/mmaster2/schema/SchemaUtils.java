/*
 * Turns a JSON schema for a work-order card into a tree of Android views. addViewFromRoot walks a
 * structure object that maps each node key to an array of child keys. For each key, getViewFromTag
 * reads that node's "tag" and "fields" from a separate data object and builds a widget. addMyView
 * then attaches the widget to its parent, and the walk recurses with the new widget as the parent.
 * Button-like nodes pass clicks to a SchemaWorkActionRouter as an action name plus the order.
 * Small readers unwrap {"value": ...} field objects, and setBorderRadius with
 * createRectangleDrawable turns radius, border and color fields into backgrounds, using the
 * MsfThemeConfigStyle singleton when a field names the theme color.
 */
package com.tmall.mmaster2.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.taobao.android.nav.Nav;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.mmodule.image.MImageLoader;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.order.NavRoutePlan;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.order.SchemaWorkActionRouter;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;
import com.tmall.mmaster2.utils.PhenixUtils;
import com.tmall.mmaster2.widget.countdownview.CountdownView;
import com.tmall.mmaster2.widget.photo.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so it keeps no state of its own between calls; the only shared mutable
 * data it touches is the theme config bean returned by MsfThemeConfigStyle.
 */
public class SchemaUtils {

    private static final String TAG = "SchemeUtils";

    /**
     * Builds one view for the node stored under type in dataJSONObject, choosing the widget by its
     * "tag". The entry for type must exist, and most branches read its "fields" object. The method
     * returns null for an unknown tag, a false condition, or a widget whose required data is
     * absent. structureParent is the parent node's key: when it is set, button text turns white if
     * that parent's backgroundColor is the "themeColor" keyword. parentView is read only by DCRow,
     * DCThemeRow and OpenLinkContainer to choose a width.
     */
    public static View getViewFromTag(final Context mContext, final SchemaWorkOrder order, final SchemaWorkActionRouter workActionRouter, final View parentView, final String structureParent, JSONObject dataJSONObject, String type) {
        // Declared final, so each case that ends with break assigns it exactly once. Cases that
        // bail out with return null or return alertContainer leave it unassigned, which Java
        // allows because those paths never reach the final return.
        final View schemaTagView;
        // The node object for this key carries "tag" (the widget kind), "fields" (per-widget
        // settings, each wrapped as {"value": ...}) and an optional "condition" flag.
        final JSONObject jsonTagObj = dataJSONObject.getJSONObject(type);
        String tag = jsonTagObj.getString("tag");
        final JSONObject viewFields = jsonTagObj.getJSONObject("fields");
        // Read as a Boolean rather than a boolean, so a missing key gives null and the node is
        // shown; only an explicit false hides it. For example {"tag":"DCLabel","condition":false}
        // returns null before any view is built, and addViewFromRoot then skips its whole subtree.
        Boolean condition = jsonTagObj.getBoolean("condition");

        // 判断某个视图，当前业务是否需要展现
        if(condition != null && !jsonTagObj.getBoolean("condition")){
            return null;
        }

        // Switching on a String needs a non-null tag, because a null String in a switch throws
        // NullPointerException; unknown tags fall to the default case and yield null.
        switch (tag){
            case "SuspendContainer":
                // 挂起容器
                schemaTagView = new TextView(mContext);
                // ConstraintLayout.LayoutParams inherits MATCH_PARENT and WRAP_CONTENT from
                // ViewGroup.LayoutParams, so these are the same -1 and -2 values a LinearLayout
                // expects. The button fills its parent's width and wraps its text height.
                LinearLayout.LayoutParams SuspendContainerlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                SuspendContainerlayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(SuspendContainerlayoutParams);
                // getCommonString returns null for both a missing and an empty "value", so either
                // case falls back to the built-in label 挂起.
                String suspendTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(suspendTitle)?"挂起":suspendTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                // Starts empty so that with no parent key the comparison below fails and the text
                // stays dark. When a parent key is given, its fields are read and a null result is
                // also handled by the comparison.
                String SuspendContainerBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    SuspendContainerBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                // The literal is the receiver, so a null background from getMyLabelBackgroundColor
                // compares false instead of throwing. White text is used only when the parent's
                // backgroundColor value is "themeColor" in any letter case, because
                // setBorderRadius paints that parent with the theme color.
                if("themeColor".equalsIgnoreCase(SuspendContainerBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // actionInfo is read when the button is clicked, not when it is built, so
                        // it reflects viewFields at click time. The router call is skipped when
                        // either the router or the order is null, but the click is still logged.
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("suspend", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                

                break;
            // Built the same way as SuspendContainer: full-width centered 14sp text, white on a
            // themeColor parent and #111111 otherwise. The default title is 签到 and the click sends
            // "signin" with the node's actionInfo.
            case "SignInContainer":
                // 签到容器
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams SignInContainerlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                SignInContainerlayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(SignInContainerlayoutParams);
                String SignInContainerTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(SignInContainerTitle)?"签到":SignInContainerTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                String SignInContainerBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    SignInContainerBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(SignInContainerBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("signin", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Same layout and coloring rules as the other button containers; the default title is
            // 改约 and the click sends "changeReservation".
            case "ChangeReservationContainer":
                // 改约的按钮容器
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams changeReservationContainerlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                changeReservationContainerlayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(changeReservationContainerlayoutParams);
                String changeReservationTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(changeReservationTitle)?"改约":changeReservationTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                String changeReservationContainerBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    changeReservationContainerBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(changeReservationContainerBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("changeReservation", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Same layout and coloring rules as the other button containers; the default title is
            // 核销 and the click sends "identify".
            case "IdentifyContainer":
                // 核销的按钮容器
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams IdentifyContainerlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                IdentifyContainerlayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(IdentifyContainerlayoutParams);
                String identifyTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(identifyTitle)?"核销":identifyTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                String identifyBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    identifyBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(identifyBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("identify", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Same layout and coloring rules as the other button containers; the default title is
            // 接单 and the click sends "acceptOrder".
            case "AcceptOrderContainer":
                // 接单的按钮容器
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams AcceptOrderContainerlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                AcceptOrderContainerlayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(AcceptOrderContainerlayoutParams);
                String acceptOrderTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(acceptOrderTitle)?"接单":acceptOrderTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                String AcceptOrderContainerBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    AcceptOrderContainerBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(AcceptOrderContainerBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("acceptOrder", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Same layout and coloring rules as the other button containers; the default title is
            // 预约 and the click sends "reserve".
            case "ReserveContainer":
                // 预约的按钮容器
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams ReserveContainerContainerlayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ReserveContainerContainerlayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(ReserveContainerContainerlayoutParams);
                String reserveTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(reserveTitle)?"预约":reserveTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                String ReserveContainerContainerBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    ReserveContainerContainerBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(ReserveContainerContainerBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("reserve", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // Same layout and coloring rules as the other button containers; the default title is
            // 放弃 and the click sends the action name "giveupOrder", spelled differently from the
            // tag.
            case "GiveUpContainer":
                // 放弃的按钮容器
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams giveUpContainerLayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                giveUpContainerLayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(giveUpContainerLayoutParams);
                String giveupTitle = getCommonString(viewFields, "title");
                ((TextView) schemaTagView).setText(TextUtils.isEmpty(giveupTitle)?"放弃":giveupTitle);
                ((TextView) schemaTagView).setMaxLines(1);
                String giveUpContainerBackgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    giveUpContainerBackgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(giveUpContainerBackgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }
                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workActionRouter != null && order != null) {
                            String actionInfo = getCommonString(viewFields, "actionInfo");
                            workActionRouter.doAction("giveupOrder", order, actionInfo);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // A horizontal LinearLayout that holds button nodes. addMyView adds children to it
            // through its LinearLayout branch, and this type is what OpenLinkContainer checks to
            // decide whether to share width by weight.
            case "ActionsContainer":
                // 按钮容器
                schemaTagView = new LinearLayout(mContext);
                ((LinearLayout) schemaTagView).setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout) schemaTagView).setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
                ((LinearLayout) schemaTagView).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                // SHOW_DIVIDER_MIDDLE draws this drawable only between children, so a row of three
                // buttons gets two separators and a single button gets none.
                GradientDrawable buttonDividerDrawable = new GradientDrawable();
                buttonDividerDrawable.setColor(Color.parseColor("#dddddd"));
                // A GradientDrawable has no intrinsic size unless one is set. LinearLayout uses
                // the intrinsic width and height as the divider's size, which here is 1dp wide and
                // 10dp tall.
                buttonDividerDrawable.setSize(DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 10));
                ((LinearLayout) schemaTagView).setDividerDrawable(buttonDividerDrawable);
                break;
            // Unlike the other buttons, this one can take a custom text color and ellipsizes long
            // titles. Its click opens a web page instead of calling doAction.
            case "OpenLinkContainer":
                // 服务商客服
                schemaTagView = new TextView(mContext);
                LinearLayout.LayoutParams openLinkLayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Inside a horizontal LinearLayout such as ActionsContainer, width 0 with weight 1
                // lets siblings with the same settings split the row evenly. In any other parent
                // the button keeps MATCH_PARENT width.
                if (parentView instanceof LinearLayout && ((LinearLayout) parentView).getOrientation() == LinearLayout.HORIZONTAL) {
                    openLinkLayoutParams.width = 0;
                    openLinkLayoutParams.weight = 1;
                }
                openLinkLayoutParams.gravity = Gravity.CENTER;
                schemaTagView.setLayoutParams(openLinkLayoutParams);
                String title = getCommonString(viewFields, "title");

                ((TextView) schemaTagView).setText(TextUtils.isEmpty(title)?"服务商客服":title);
                ((TextView) schemaTagView).setMaxLines(1);
                ((TextView) schemaTagView).setEllipsize(TextUtils.TruncateAt.END);
                String backgroundTheme = "";
                if (!TextUtils.isEmpty(structureParent)) {
                    backgroundTheme = getMyLabelBackgroundColor(dataJSONObject.getJSONObject(structureParent).getJSONObject("fields"));  // 主题色标志位
                }
                ((TextView) schemaTagView).setGravity(Gravity.CENTER);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                if("themeColor".equalsIgnoreCase(backgroundTheme)){
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#ffffff"));
                }else{
                    ((TextView) schemaTagView).setTextColor(Color.parseColor("#111111"));
                }

                // 增加自定义字体颜色
                String color = getMyLabelColor(viewFields); // 自定义字体颜色
                // Applied after the theme-based color, so a "color" field overrides both the white
                // and the dark default. The value must be a string Color.parseColor accepts, such
                // as #RRGGBB, or parseColor throws.
                if (!TextUtils.isEmpty(color)) {
                    ((TextView) schemaTagView).setTextColor(Color.parseColor(color));
                }

                ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 点击事件
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is read at click time. When it is empty or missing, the button
                        // is display-only and the click only logs.
                        String url=getOpenLinkContainerUrl(viewFields);
                        // 无跳转地址、仅做展示
                        if (!TextUtils.isEmpty(url)) {
                            // The order is marked expired before navigating, and only when both
                            // the router and the order exist.
                            if (workActionRouter != null && order != null) {
                                workActionRouter.markExpired(order);
                            }
                            final Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            Nav.from(mContext).withExtras(bundle).toUri("alimsf://webview");
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // A full-width separator drawn from the home_order_dotted_line background resource.
            case "WorkOrderLineWidget":
                // 虚线
                schemaTagView = new TextView(mContext);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                // The height of 4 is in raw pixels, not dp, so the line's thickness varies with
                // screen density.
                FlexboxLayout.LayoutParams lineLayoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, 4);
                schemaTagView.setLayoutParams(lineLayoutParams);
                // Puts the view on a software layer, so its background drawable is rendered
                // through that layer instead of the hardware-accelerated pipeline.
                schemaTagView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((TextView) schemaTagView).setBackgroundResource(R.drawable.home_order_dotted_line);
                break;
            // buyerPhone is captured once at build time. A null value is still passed to callPhone
            // when the icon is tapped.
            case "WorkOrderSafePhoneWidget":
                // 用户电话
                final String buyerPhone = getCommonString(viewFields, "buyerPhone");
                schemaTagView = new ImageView(mContext);
                // A fixed 47dp square, and a flex shrink of 0 keeps it from being squeezed when
                // the flex row runs out of space.
                FlexboxLayout.LayoutParams phoneLayoutParams = new FlexboxLayout.LayoutParams(DensityUtils.dip2px(47), DensityUtils.dip2px(47));
                phoneLayoutParams.setFlexShrink(0);
                schemaTagView.setLayoutParams(phoneLayoutParams);
                ((ImageView) schemaTagView).setImageResource(R.mipmap.ic_phone_grey);
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialing goes through the router, which receives both the order and the
                        // number. Nothing happens if either the router or the order is null, apart
                        // from the click log.
                        if (workActionRouter != null && order != null) {
                            workActionRouter.callPhone(order, buyerPhone);
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                break;
            // The navigation icon. Tapping it starts route planning to the buyer's address.
            case "WorkOrderAddressWidget":
                // 用户地址
                final String address = viewFields.getJSONObject("buyerAddress").getString("value");
                schemaTagView = new ImageView(mContext);
                FlexboxLayout.LayoutParams navLayoutParams = new FlexboxLayout.LayoutParams(DensityUtils.dip2px(47), DensityUtils.dip2px(47));
                navLayoutParams.setFlexShrink(0);
                schemaTagView.setLayoutParams(navLayoutParams);
                ((ImageView) schemaTagView).setImageResource(R.mipmap.ic_navi);
                schemaTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty address makes the icon inert apart from the click log.
                        // Otherwise the order is marked expired, NavRoutePlan starts, and a
                        // "nav_route" click event carries the address as parameter c1.
                        if (!TextUtils.isEmpty(address)) {
                            if (workActionRouter != null && order != null) {
                                workActionRouter.markExpired(order);
                            }
                            new NavRoutePlan(mContext).start(address);
                            Map<String, String> trackParams = new HashMap<String, String>();
                            trackParams.put("c1", address);
                            AES.sendClickEvent("nav_route", trackParams);
                        }
                        AESAutoLogHelper.trackViewOnClick(view);
                    }
                });
                break;
            // An icon that opens an informational dialog. The node is dropped entirely, returning
            // null, when imageUrl is missing or empty.
            case "WorkOrderAlertWidget":
                // 报警容器
                String alertImg = getCommonString(viewFields, "imageUrl");
                if (TextUtils.isEmpty(alertImg)) {
                    return null;
                }
                schemaTagView = new ImageView(mContext);
                // The size defaults to 16dp by 16dp, and the width and height fields replace
                // either side, for example {"width":{"value":20}} gives a 20dp by 16dp icon.
                FlexboxLayout.LayoutParams imageViewLayoutParams = new FlexboxLayout.LayoutParams(getMyViewWidth(DensityUtils.dip2px(16), viewFields), getMyViewHeight(DensityUtils.dip2px(16), viewFields));
                schemaTagView.setLayoutParams(imageViewLayoutParams);
                ((ImageView) schemaTagView).setImageResource(R.drawable.default_list_fail);
                ((ImageView) schemaTagView).setScaleType(ImageView.ScaleType.FIT_XY);
                // The default_list_fail resource set just before stays visible until PhenixUtils
                // replaces it with the remote image, and remains if loading fails.
                PhenixUtils.displayNative((ImageView) schemaTagView, alertImg);
                // All dialog texts are read at tap time. Nothing is shown unless both alertTitle
                // and alertMessage are non-empty, though the tap is still logged.
                schemaTagView.setOnClickListener(view -> {
                    String titleText = getCommonString(viewFields, "alertTitle");
                    String message = getCommonString(viewFields, "alertMessage");
                    String confirmText = getCommonString(viewFields, "alertConfirmTitle");
                    // The comparison is exact and case-sensitive, so only the string "true"
                    // enables a cancel button; "True" or a boolean field converted to another form
                    // would not.
                    boolean hasCancel = TextUtils.equals("true", getCommonString(viewFields, "hasCancel"));
                    String cancelText = getCommonString(viewFields, "alertCancelTitle");

                    // The OK text color follows the theme config's themeColor and falls back to
                    // #20A1F2 when there is no config or no color. The OK label defaults to 确认.
                    if (!TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(message)) {
                        MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                        final DialogBuilder.Dialog dialog = DialogBuilder.build(mContext)
                                .setTitle(titleText)
                                .setOkTextColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#20A1F2")
                                .setMessage(message)
                                .setOkText(TextUtils.isEmpty(confirmText) ? "确认" : confirmText);
                        // A cancel button needs both the hasCancel flag and a cancel label, and
                        // then confirm() shows a two-button dialog. Otherwise alert() shows a
                        // single-button dialog.
                        if (hasCancel && !TextUtils.isEmpty(cancelText)) {
                            dialog.setCancelText(cancelText).confirm();
                        } else {
                            dialog.alert();
                        }
                    }
                    AESAutoLogHelper.trackViewOnClick(view);
                });
                break;
            // Both tag strings reach this same branch. It returns its container directly or
            // returns null, and never breaks to the shared return.
            case "WorkOrderCountDownWidget":
            case "WorkOrdertCountDownWidget":
                // 倒计时容器
                FlexboxLayout alertContainer = new FlexboxLayout(mContext);
                alertContainer.setAlignItems(AlignItems.CENTER);
                // The container wraps its content unless width or height fields are given. Flex
                // grow 1 then lets it take the free space left in the parent flex row.
                FlexboxLayout.LayoutParams alertContainerParams =
                        new FlexboxLayout.LayoutParams(getMyViewWidth(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields), getMyViewHeight(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields));
                alertContainerParams.setFlexGrow(1);
                alertContainer.setLayoutParams(alertContainerParams);
                alertContainer.setJustifyContent(JustifyContent.FLEX_START);
                // Expects fields.alertRecordVOList.value to be an object with ruleName, deadline
                // and currentTime. If any of the three is missing or empty, the method falls
                // through to return null and no view appears.
                if (viewFields.containsKey("alertRecordVOList")) {
                    final JSONObject alertRecordVOList = viewFields.getJSONObject("alertRecordVOList");
                    if (alertRecordVOList.containsKey("value")) {
                        final JSONObject alertRecordVOListJson = alertRecordVOList.getJSONObject("value");
                        final String ruleName = alertRecordVOListJson.getString("ruleName");
                        String deadlineStr = alertRecordVOListJson.getString("deadline");
                        final Long currentTime = alertRecordVOListJson.getLong("currentTime");
                        // currentTime is read as a Long, so a missing value is null and fails this
                        // check rather than defaulting to zero.
                        if (!TextUtils.isEmpty(ruleName) && !TextUtils.isEmpty(deadlineStr) && currentTime != null) {
                            TextView alertTextView = new TextView(mContext);
                            alertTextView.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
                            alertTextView.setGravity(Gravity.CENTER);
                            alertTextView.setTextColor(ResUtils.getColor(R.color.white));
                            alertTextView.setText(ruleName);
                            alertTextView.setPadding(0, 0, DensityUtils.dip2px(2), 0);
                            alertTextView.setIncludeFontPadding(false);
                            alertTextView.setMaxLines(1);
                            alertTextView.setEllipsize(TextUtils.TruncateAt.END);
                            alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            alertContainer.addView(alertTextView);
                            // The deadline string is converted by MyTimeZoneUtil into a timestamp,
                            // which is compared directly with currentTime, so both must be in the
                            // same unit.
                            long deadLineTimes = MyTimeZoneUtil.getDataToTimestamp(deadlineStr);
                            // 计时器
                            if (deadLineTimes > currentTime) { // 没有超过截止日期
                                // The countdown is shown only while the deadline is later than
                                // currentTime; after that the row shows just the rule name. The
                                // 18-em limit keeps the name from crowding out the timer beside
                                // it.
                                alertTextView.setMaxEms(18);
                                // Inflated with a null root, so the layout's own root layout_
                                // attributes are not applied, and FlexboxLayout gives the view
                                // default params when it is added.
                                View timerView = LayoutInflater.from(mContext).inflate(R.layout.layout_early_warning_timer, null);
                                CountdownView timer = timerView.findViewById(R.id.cv_timer);
                                // The countdown starts from the remaining difference. For example,
                                // a deadline of 10000 against a currentTime of 4000 starts it at
                                // 6000, in the unit CountdownView expects.
                                timer.start(deadLineTimes - currentTime);
                                // When the countdown reaches zero, the router receives
                                // "earlyWarning" with no actionInfo, and only if both the router
                                // and the order are non-null.
                                timer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        if (workActionRouter != null && order != null) {
                                            workActionRouter.doAction("earlyWarning", order, null);
                                        }
                                    }
                                });
                                alertContainer.addView(timerView);
                            }
                            // The rule name alone is enough for the container to be returned, with
                            // or without the timer.
                            return alertContainer;
                        }
                    }
                }
                return null;
            // Shows only the first work card: a 66dp image, up to two lines of title, and a row of
            // tag chips, all inside one ConstraintLayout.
            case "WorkOrderGoodsWidget":
                // 商品图片
                JSONObject workcardVOListJSON = viewFields.getJSONObject("workcardVOList");
                // The value is itself a JSON string holding an array, so it is parsed a second
                // time into SchemaWorkCardInfo objects. The workcardVOList field must exist, or
                // getString is called on null.
                final List<SchemaWorkCardInfo> schemeWorkCardInfos = JSON.parseObject(workcardVOListJSON.getString("value"), new TypeReference<List<SchemaWorkCardInfo>>() {
                });
                // A null or empty list ends the case at the return null after this block, so no
                // view is added.
                if (schemeWorkCardInfos != null && schemeWorkCardInfos.size() > 0) {

                    ConstraintLayout constraintLayout = new ConstraintLayout(mContext);
                    constraintLayout.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));

                    ImageView imageView = new ImageView(mContext);
                    // FrameLayout params are not ConstraintLayout params, so when the image is
                    // added ConstraintLayout replaces them with its own params of the same 66dp
                    // size. The image has no constraints, so it sits at the layout's top start
                    // corner.
                    FrameLayout.LayoutParams layoutParams_ImageView = new FrameLayout.LayoutParams(DensityUtils.dip2px(66), DensityUtils.dip2px(66));
                    layoutParams_ImageView.gravity = Gravity.CENTER;
                    // Fixed resource ids let the name and the tag row constrain themselves against
                    // the image, and let the tag row sit below the name.
                    imageView.setId(R.id.iv_pic);
                    imageView.setLayoutParams(layoutParams_ImageView);
                    imageView.setImageResource(R.drawable.default_list_fail);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The image is loaded with 9dp rounded corners, and the placeholder set just
                    // before stays until the load completes.
                    PhenixUtils.displayNativeWithMyCorner(imageView, schemeWorkCardInfos.get(0).img, DensityUtils.dip2px(9));
                    // The image has its own click listener, so tapping it opens the preview and
                    // does not trigger the card's orderDetail click.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (workActionRouter != null && order != null) {
                                workActionRouter.doAction("photoPreview", order, null);
                            }
                            // The preview receives a one-item list holding only the first card's
                            // img path, serialized to JSON under PREVIEW_ALL, with
                            // PREVIEW_POSITION 0.
                            SchemaWorkCardInfo workcardVO = schemeWorkCardInfos.get(0);
                            List<MediaImage> didiFileList = new ArrayList<>();
                            MediaImage didiFileInfo = new MediaImage();
                            didiFileInfo.setPath(workcardVO.img);
                            didiFileList.add(didiFileInfo);
                            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                            intent.putExtra("PREVIEW_ALL", JSON.toJSONString(didiFileList));
                            intent.putExtra("PREVIEW_POSITION", 0);
                            mContext.startActivity(intent);
                            // overridePendingTransition exists only on Activity, so the fade is
                            // applied only when the context is one.
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //activity淡出动画
                            }
                            AESAutoLogHelper.trackViewOnClick(v);
                        }
                    });

                    TextView productNameTV = new TextView(mContext);
                    // Width 0 with both a left and a right constraint stretches the name from 9dp
                    // past the image's right edge to the parent's right edge.
                    ConstraintLayout.LayoutParams layoutParams_name = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_name.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams_name.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams_name.leftToRight = imageView.getId();
                    layoutParams_name.leftMargin = DensityUtils.dip2px(9);
                    productNameTV.setLayoutParams(layoutParams_name);
                    productNameTV.setEllipsize(TextUtils.TruncateAt.END);
                    // The arguments are (add, multiplier): each line height is scaled by 0.8 and
                    // then 7 pixels are added, which tightens the two-line title.
                    productNameTV.setLineSpacing(7, 0.8f);
                    productNameTV.setTextColor(Color.parseColor("#111111"));
                    productNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    productNameTV.setMaxLines(2);
                    productNameTV.setText(schemeWorkCardInfos.get(0).title + "");
                    productNameTV.setIncludeFontPadding(false);
                    // The id must be set before the tag row's params refer to it through getId.
                    productNameTV.setId(R.id.tv_goods_name);

                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    // The tag row is placed 8dp below the name and 9dp right of the image, and its
                    // chips are laid out horizontally with 4dp right margins.
                    ConstraintLayout.LayoutParams layoutParams_linearLayout = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_linearLayout.topToBottom = productNameTV.getId();
                    layoutParams_linearLayout.leftToRight = imageView.getId();
                    layoutParams_linearLayout.leftMargin = DensityUtils.dip2px(9);
                    layoutParams_linearLayout.topMargin = DensityUtils.dip2px(8);
                    linearLayout.setLayoutParams(layoutParams_linearLayout);

                    // 设置标签样式
                    if (schemeWorkCardInfos.get(0).tagInfo != null && schemeWorkCardInfos.get(0).tagInfo.size() > 0) {
                        // One chip per tagInfo string, in list order, with blue text on white. The
                        // border color #664A77F7 is the same blue with an alpha byte of 0x66 in
                        // front.
                        for (String string : schemeWorkCardInfos.get(0).tagInfo) {
                            TextView goodsTagTV = new TextView(mContext);
                            goodsTagTV.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                            goodsTagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            goodsTagTV.setPadding(DensityUtils.dip2px(3), DensityUtils.dip2px(1), DensityUtils.dip2px(3), DensityUtils.dip2px(1));
                            goodsTagTV.setText(string + "");
                            goodsTagTV.setTextColor(Color.parseColor("#4A77F7"));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.rightMargin = DensityUtils.dip2px(4);
                            goodsTagTV.setLayoutParams(layoutParams);
                            goodsTagTV.setBackground(DrawableUtils.setSleekRectShape(mContext, Color.parseColor("#ffffff"), 3, 1, Color.parseColor("#664A77F7")));
                            linearLayout.addView(goodsTagTV);
                        }
                    }

                    // The sign chip comes after all tagInfo chips, and only when signInfo is
                    // non-empty.
                    if(!TextUtils.isEmpty(schemeWorkCardInfos.get(0).signInfo)){
                        TextView goodsTagTV = new TextView(mContext);
                        goodsTagTV.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                        goodsTagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        goodsTagTV.setPadding(DensityUtils.dip2px(3), DensityUtils.dip2px(1), DensityUtils.dip2px(3), DensityUtils.dip2px(1));
                        goodsTagTV.setText(schemeWorkCardInfos.get(0).signInfo + "");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = DensityUtils.dip2px(4);
                        goodsTagTV.setLayoutParams(layoutParams);
                        // The text and the border both turn orange when signInfo contains 已签收, and
                        // both are gray otherwise. The border colors reuse the text RGB values
                        // with a 0x66 alpha byte.
                        if(!TextUtils.isEmpty(schemeWorkCardInfos.get(0).signInfo) && schemeWorkCardInfos.get(0).signInfo.contains("已签收")){
                            goodsTagTV.setTextColor(Color.parseColor("#FF9C1E"));
                        }else{
                            goodsTagTV.setTextColor(Color.parseColor("#999999"));
                        }

                        goodsTagTV.setBackground(DrawableUtils.setSleekRectShape(mContext, Color.parseColor("#ffffff"), 3, 1,
                                Color.parseColor(!TextUtils.isEmpty(schemeWorkCardInfos.get(0).signInfo) && schemeWorkCardInfos.get(0).signInfo.contains("已签收")? "#66FF9C1E":"#66999999")));
                        linearLayout.addView(goodsTagTV);
                    }

                    // The image is added first and the tag row last; constraints are resolved by
                    // id during layout, not by the order children are added.
                    constraintLayout.addView(imageView);
                    constraintLayout.addView(productNameTV);
                    constraintLayout.addView(linearLayout);

                    constraintLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the router is null-checked here, so doAction may receive a null
                            // order from this card, unlike the button containers.
                            if (workActionRouter != null) {
                                workActionRouter.doAction("orderDetail", order, null);
                            }
                            AESAutoLogHelper.trackViewOnClick(v);
                        }
                    });
                    // The assignment and break sit inside the non-empty branch, so this is the
                    // only path from this case that reaches the shared return.
                    schemaTagView = constraintLayout;
                    break;
                }
                // Reached when the parsed list is null or empty.
                return null;
            // A generic flex box whose children are centered across its main axis and packed
            // toward the start.
            case "DCContainer":
                // 容器
                schemaTagView = new FlexboxLayout(mContext);
                // Wraps its content unless width or height fields set a size in dp. A flex shrink
                // of 0 keeps it from shrinking below that size when a parent row is crowded.
                FlexboxLayout.LayoutParams rootLayoutParams = new FlexboxLayout.LayoutParams(getMyViewWidth(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields), getMyViewHeight(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields));
                rootLayoutParams.setFlexShrink(0);
                schemaTagView.setLayoutParams(rootLayoutParams);
                ((FlexboxLayout) schemaTagView).setAlignItems(AlignItems.CENTER);
                ((FlexboxLayout) schemaTagView).setJustifyContent(JustifyContent.FLEX_START);
                // Stores the node key on the view under a dedicated tag id, so the view can later
                // be matched back to its schema node.
                schemaTagView.setTag(R.id.msf_schema_view_tag, type);
                // Applies the corner radius, border and background color from the fields; see
                // setBorderRadius for when a drawable is used instead of a plain color.
                setBorderRadius(schemaTagView, viewFields);
                break;
            // A horizontal flex row, the FlexboxLayout default direction.
            case "DCRow":
                // 行
                int rowWidth = FlexboxLayout.LayoutParams.MATCH_PARENT;
                // In a column flex parent the row spans the full width. In any other parent,
                // including a row or a non-flex view, its basis is 0, and the flex grow of 1 below
                // gives it its share of the leftover space.
                if (!(parentView instanceof FlexboxLayout) || ((FlexboxLayout) parentView).getFlexDirection() != FlexDirection.COLUMN) {
                    rowWidth = 0;
                }
                // An explicit width field wins over both defaults. For example
                // {"width":{"value":120}} gives a fixed 120dp, converted to pixels, whatever the
                // parent is.
                rowWidth = getMyViewWidth(rowWidth, viewFields);

                schemaTagView = new FlexboxLayout(mContext);
                ((FlexboxLayout) schemaTagView).setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams rowLayoutParams = new FlexboxLayout.LayoutParams(rowWidth, getMyViewHeight(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields));
                // Along with the 0 basis, this lets two sibling rows in a horizontal parent split
                // the free space equally.
                rowLayoutParams.setFlexGrow(1);
                schemaTagView.setLayoutParams(rowLayoutParams);
                ((FlexboxLayout) schemaTagView).setJustifyContent(JustifyContent.FLEX_START);
                setBorderRadius(schemaTagView, viewFields);
                break;
            // A vertical flex box, full width by default. DCRow and DCThemeRow children placed in
            // it get MATCH_PARENT width through their parent check.
            case "DCColumn":
                // 列
                schemaTagView = new FlexboxLayout(mContext);
                // The width defaults to MATCH_PARENT, and an explicit width field replaces it. The
                // height wraps the content unless a height field is given.
                FlexboxLayout.LayoutParams columnLayoutParams = new FlexboxLayout.LayoutParams(getMyViewWidth(FlexboxLayout.LayoutParams.MATCH_PARENT, viewFields), getMyViewHeight(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields));
                schemaTagView.setLayoutParams(columnLayoutParams);
                ((FlexboxLayout) schemaTagView).setFlexDirection(FlexDirection.COLUMN);
                setBorderRadius(schemaTagView, viewFields);
                break;
            // A row painted as a colored card header with a logo at its end. Its children go into
            // a nested flex box instead of the row itself.
            case "DCThemeRow":
                // 主题色行
                int dcThemeRowWidth = FlexboxLayout.LayoutParams.MATCH_PARENT;
                if (!(parentView instanceof FlexboxLayout) || ((FlexboxLayout) parentView).getFlexDirection() != FlexDirection.COLUMN) {
                    dcThemeRowWidth = 0;
                }
                dcThemeRowWidth = getMyViewWidth(dcThemeRowWidth, viewFields);

                schemaTagView = new FlexboxLayout(mContext);
                // This fixed id is how addMyView recognizes the card and redirects children into
                // the nested flex box. Any other view given this id would be treated the same way.
                schemaTagView.setId(R.id.msf_schema_view_dc_theme);
                ((FlexboxLayout) schemaTagView).setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams dcThemeRowLayoutParams = new FlexboxLayout.LayoutParams(dcThemeRowWidth, getMyViewHeight(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields));
                dcThemeRowLayoutParams.setFlexGrow(1);
                schemaTagView.setLayoutParams(dcThemeRowLayoutParams);
                ((FlexboxLayout) schemaTagView).setJustifyContent(JustifyContent.FLEX_START);

                setBorderRadius(schemaTagView, viewFields);
                // 主题色卡的处理
                FrameLayout frameLayout = new FrameLayout(mContext);
                // The frame fills the row and stacks the logo and the nested flex box. Because the
                // flex box is added last, it draws on top of the logo.
                FlexboxLayout.LayoutParams linear_card_layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
                frameLayout.setLayoutParams(linear_card_layoutParams);
                MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                int[] this_card_colors = null;
                String startColorStr = "";
                String endColorStr = "";
                // Finished orders always get the fixed gray-blue pair, whatever the theme. Other
                // statuses use the theme's two header colors only when both are set.
                if(order != null && !TextUtils.isEmpty(order.statusCode) && WorkOrderStatus.valueOfCode(order.statusCode) == WorkOrderStatus.Finished){
                    startColorStr = "#91ADCA";
                    endColorStr = "#B8CBDF";
                }else{
                    if(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.cardHeaderColor1) && !TextUtils.isEmpty(msfThemeConfig.cardHeaderColor2)){
                        startColorStr = msfThemeConfig.cardHeaderColor1;
                        endColorStr = msfThemeConfig.cardHeaderColor2;
                    }else{
                        // Without both theme header colors, workerType "1" picks an orange pair.
                        // Anything else, including no config at all, picks a blue pair whose 0xbf
                        // alpha byte makes it partly transparent.
                        startColorStr = msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)? "#FF8833":"#bf00aaff";
                        endColorStr = msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)? "#FFA984":"#bf86A8FF";
                    }

                }
                // Both strings must be valid for Color.parseColor, so a malformed cardHeaderColor1
                // or cardHeaderColor2 from the config throws here.
                this_card_colors = new int[]{Color.parseColor(startColorStr), Color.parseColor(endColorStr)};
                // The gradient runs from bottom-left to top-right. The 9dp and 0 arguments go to
                // DrawableUtils.createOvalDrawable, which decides how they shape the drawable.
                frameLayout.setBackground(DrawableUtils.createOvalDrawable(this_card_colors, GradientDrawable.Orientation.BL_TR, DensityUtils.dip2px(9), DensityUtils.dip2px(9), 0, 0));

                FlexboxLayout nest_flexboxLayout = new FlexboxLayout(mContext);
                nest_flexboxLayout.setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams nest_flexboxLayoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
                nest_flexboxLayoutParams.setFlexGrow(1);
                nest_flexboxLayout.setLayoutParams(nest_flexboxLayoutParams);
                nest_flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);

                // The logo is 80dp by 34dp, pinned to the frame's right edge with a 12dp end
                // margin, and sits beneath the nested flex box.
                ImageView myIntro = new ImageView(mContext);
                FrameLayout.LayoutParams layoutParams_logo = new FrameLayout.LayoutParams(DensityUtils.dip2px(80), DensityUtils.dip2px(34));
                layoutParams_logo.gravity = Gravity.RIGHT;
                layoutParams_logo.setMarginEnd(DensityUtils.dip2px(12));
                myIntro.setLayoutParams(layoutParams_logo);

                // The image comes from the theme's smallLogo when it is set. Otherwise it is a
                // bundled icon chosen by workerType, or the _m icon when there is no config.
                if(msfThemeConfig !=null){
                    if (!TextUtils.isEmpty(msfThemeConfig.smallLogo)) {
                        if(!msfThemeConfig.smallLogo.startsWith("http")){
                            // A scheme-relative value, one starting with //, becomes an https URL.
                            // The result is written back into the shared config bean, so later
                            // calls see the prefixed value and skip this step.
                            msfThemeConfig.smallLogo = "https:" + msfThemeConfig.smallLogo;
                        }
                        PhenixUtils.displayNative(myIntro, msfThemeConfig.smallLogo);
                    } else {
                        if("1".equalsIgnoreCase(msfThemeConfig.workerType)){
                            myIntro.setImageResource(R.mipmap.ic_logo_small_y);
                        }else{
                            myIntro.setImageResource(R.mipmap.ic_logo_small_m);
                        }
                    }
                }else{
                    myIntro.setImageResource(R.mipmap.ic_logo_small_m);
                }
                // The order of these two adds matters: addMyView expects the nested flex box at
                // child index 1 of the frame, with the logo at index 0.
                frameLayout.addView(myIntro);
                frameLayout.addView(nest_flexboxLayout);
                ((FlexboxLayout)schemaTagView).addView(frameLayout);

                break;
            // A text view whose content comes from text.value. The text field object must exist,
            // or getString is called on null.
            case "DCLabel":
                // 文字
                schemaTagView = new TextView(mContext);
                ((TextView) schemaTagView).setIncludeFontPadding(false);
                ((TextView) schemaTagView).setEllipsize(TextUtils.TruncateAt.END);
                // The label always wraps its text; unlike the containers, it does not read width
                // or height fields.
                FlexboxLayout.LayoutParams layoutParams1 = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                schemaTagView.setLayoutParams(layoutParams1);
                ((TextView) schemaTagView).setText(viewFields.getJSONObject("text").getString("value"));

                // 增加自定义字体颜色
                String colorStr = getMyLabelColor(viewFields); // 自定义字体颜色
                // Only applied when a color is given, so otherwise the TextView keeps the default
                // text color of the context's theme.
                if (!TextUtils.isEmpty(colorStr)) {
                    ((TextView) schemaTagView).setTextColor(Color.parseColor(colorStr));
                }

                // 增加自定义字号
                Integer fontSize = getMyLabelTextSize(viewFields); // 自定义字号
                // fontSize is treated as sp. Without it the label keeps the default size, and the
                // lineHeight step below is skipped as well.
                if (fontSize != null) {
                    ((TextView) schemaTagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                }

                // The typeface is chosen by bucketing the fontWight number; see
                // getMyLabelFontWight. It may be replaced by the number font below.
                Typeface typeface = getMyLabelFontWight(viewFields); // 自定义字体
                if (typeface != null) {
                    ((TextView) schemaTagView).setTypeface(typeface);
                }

                // 增加行最大行数
                String maxLineStr = getCommonString(viewFields, "numberOfLine");
                // numberOfLine must be a decimal integer string; Integer.valueOf throws
                // NumberFormatException on anything else.
                if (!TextUtils.isEmpty(maxLineStr)) {
                    Integer numberOfLine = Integer.valueOf(maxLineStr);
                    if (numberOfLine != null) {
                        ((TextView) schemaTagView).setMaxLines(numberOfLine);
                    }
                }

                // lineHeight uses the same integer-string rule as numberOfLine.
                String lineHeightStr = getCommonString(viewFields, "lineHeight"); // 行间距
                if (!TextUtils.isEmpty(lineHeightStr)) {
                    Integer lineHeight = Integer.valueOf(lineHeightStr);
                    // The extra spacing added is lineHeight minus fontSize, and only when the
                    // difference is positive. For example, lineHeight 20 with fontSize 14 adds 6
                    // with a multiplier of 1, while lineHeight 14 with fontSize 14 adds nothing.
                    if (lineHeight != null && fontSize != null && (lineHeight - fontSize) > 0) {
                        ((TextView) schemaTagView).setLineSpacing((lineHeight - fontSize), 1f);
                    }
                }

                String numberLabelStr = getCommonString(viewFields, "isNumberLabel"); // 数字类型标签
                // Boolean.parseBoolean ignores letter case, so "TRUE" also switches to the number
                // font.
                if (!TextUtils.isEmpty(numberLabelStr) && Boolean.parseBoolean(numberLabelStr)) {
                    // Loaded from the app's assets on every label build. It is set after the
                    // weight typeface, so it replaces it.
                    Typeface custom_font = Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf");
                    ((TextView) schemaTagView).setTypeface(custom_font);
                }
                break;
            // An image sized by its width and height fields, otherwise wrapping its content, with
            // a flex shrink of 0.
            case "DCImage":
                // 图片
                schemaTagView = new ImageView(mContext);
                FlexboxLayout.LayoutParams imageViewParams = new FlexboxLayout.LayoutParams(getMyViewWidth(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields), getMyViewHeight(FlexboxLayout.LayoutParams.WRAP_CONTENT, viewFields));
                imageViewParams.setFlexShrink(0);
                ((ImageView) schemaTagView).setScaleType(ImageView.ScaleType.FIT_XY);
                schemaTagView.setLayoutParams(imageViewParams);

                // Reads the "url" field through the same helper OpenLinkContainer uses. A missing
                // or empty url leaves the ImageView empty.
                String imgUrl = getOpenLinkContainerUrl(viewFields);
                if (!TextUtils.isEmpty(imgUrl)) {
                    MImageLoader.createDefaultImageLoader().load(imgUrl, ((ImageView) schemaTagView));
                }
                break;
            // An empty spacer, 10dp by 10dp unless width or height fields resize it. A flex shrink
            // of 0 keeps the gap from collapsing in a crowded row.
            case "DCSpace":
                // 间距
                schemaTagView = new View(mContext);
                // Because each side can be set on its own, {"width":{"value":0}} gives a spacer 0
                // wide and 10dp tall, which adds only vertical space.
                FlexboxLayout.LayoutParams spaceLayoutParams = new FlexboxLayout.LayoutParams(getMyViewWidth(DensityUtils.dip2px(10), viewFields), getMyViewHeight(DensityUtils.dip2px(10), viewFields));
                spaceLayoutParams.setFlexShrink(0);
                schemaTagView.setLayoutParams(spaceLayoutParams);
                break;
            // An unknown tag yields null, so addViewFromRoot neither attaches this node nor walks
            // its children.
            default:
                schemaTagView = null;
                break;
        }
        // Reached by every case that ends with break; cases that return earlier bypass it.
        return schemaTagView;
    }

    // 推送当前元素，插入指定的父元素
    public static void addMyView(View rootTagView, View addView) {
        // Attaches a built child to its parent view. Parents that are neither FlexboxLayout nor
        // LinearLayout, such as a TextView button, never receive children, so the child is
        // dropped.
        if (rootTagView instanceof FlexboxLayout) {
            // The theme card is recognized only by its id. Its structure is assumed to be the
            // FrameLayout built by DCThemeRow, holding the logo at index 0 and the nested
            // FlexboxLayout at index 1.
            if (((FlexboxLayout) rootTagView).getId() == R.id.msf_schema_view_dc_theme) {
                // 主题色卡的嵌套处理
                View firstChild = ((FlexboxLayout) rootTagView).getChildAt(0);
                // Other first children are ignored, so the view is silently not added. The cast of
                // child 1 to FlexboxLayout relies on the add order used in DCThemeRow.
                if (firstChild instanceof FrameLayout) {
                    ((FlexboxLayout) ((FrameLayout) firstChild).getChildAt(1)).addView(addView);
                }
            } else {
                ((FlexboxLayout) rootTagView).addView(addView);
            }
        } else if(rootTagView instanceof LinearLayout){
            ((LinearLayout) rootTagView).addView(addView);
        }
    }

    // 针对存在children的元素，进行递归处理
    public static void addViewFromRoot(Context mContext, SchemaWorkOrder order, SchemaWorkActionRouter workActionRouter, View parentTagView, String structureParent, JSONArray structureArray, JSONObject dataJSONObject, JSONObject structureJSONObj) {
        // A depth-first walk. For example, with structure {"root":["row"],"row":["label","img"]},
        // a call with ["row"] builds the row, attaches it, then recurses with ["label","img"] and
        // the row as the parent.
        if (structureArray != null) {
            // Children are built and attached in array order, which is their on-screen order in
            // the parent.
            for (Object myRootJSON : structureArray) {
                View tagView = null;
                // Entries that are not strings are skipped. A null view also prunes that node's
                // whole subtree, because the recursion sits inside the non-null check.
                if (myRootJSON instanceof String) {
                    // 从 dataJSONObject 中取出当前标签对应的配置，例如 ---> {"tag":"DCContainer","fields":{}}
                    tagView = getViewFromTag(mContext, order, workActionRouter, parentTagView, structureParent, dataJSONObject, (String) myRootJSON);
                    if (tagView != null) {
                        // The child is attached before recursing. For the theme card,
                        // grandchildren are attached to the built card, and addMyView then routes
                        // them into its nested box.
                        addMyView(parentTagView, tagView);
                        // 开始递归
                        JSONArray tempJSONArray = structureJSONObj.getJSONArray((String) myRootJSON);
                        // Keys with no entry in structureJSONObj, or with an empty array, are
                        // leaves.
                        if (tempJSONArray != null && tempJSONArray.size() > 0) {
                            // The current key becomes structureParent, which button nodes use to
                            // look up their parent's backgroundColor. A key that lists itself or
                            // one of its ancestors recurses without end.
                            addViewFromRoot(mContext, order, workActionRouter, tagView, (String) myRootJSON, tempJSONArray, dataJSONObject, structureJSONObj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unwraps viewFields[fieldKey].value as a string, returning null when the field, its value, or
     * the value's text is missing or empty. For example, {"title":{"value":""}} gives null.
     */
    private static String getCommonString(JSONObject viewFields, String fieldKey) {
        String titleStr = null;
        if (viewFields.containsKey(fieldKey)) {
            JSONObject btJSON = viewFields.getJSONObject(fieldKey);
            if (btJSON.containsKey("value")) {
                // An empty string is turned into null here, so callers can use TextUtils.isEmpty
                // or a null check interchangeably.
                if (!TextUtils.isEmpty(btJSON.getString("value"))) {
                    titleStr = btJSON.getString("value");
                }
            }
        }
        return titleStr;
    }

    /**
     * Unwraps url.value for OpenLinkContainer and DCImage.
     */
    private static String getOpenLinkContainerUrl(JSONObject viewFields) {
        String url = null;
        if (viewFields.containsKey("url")) {
            JSONObject urlJSON = viewFields.getJSONObject("url");
            if (urlJSON.containsKey("value")) {
                // Only null is filtered out here, so an empty string is returned as is; both
                // callers check TextUtils.isEmpty before using the url.
                if (urlJSON.getString("value") != null) {
                    url = urlJSON.getString("value"); // 地址
                }
            }
        }
        return url;
    }


    private static String getMyLabelText(JSONObject viewFields) {
        String labelValue = null;
        if (viewFields.containsKey("text")) {
            JSONObject valueJSON = viewFields.getJSONObject("text");
            if (valueJSON.containsKey("value")) {
                if (!TextUtils.isEmpty(valueJSON.getString("value"))) {
                    labelValue = valueJSON.getString("value"); // 自定义标签内容
                }
            }
        }
        return labelValue;
    }

    private static String getEarlyWarningDate(JSONObject viewFields) {
        String labelValue = null;
        if (viewFields.containsKey("date")) {
            JSONObject valueJSON = viewFields.getJSONObject("date");
            if (valueJSON.containsKey("value")) {
                if (!TextUtils.isEmpty(valueJSON.getString("value"))) {
                    labelValue = valueJSON.getString("value"); // 自定义告警日期
                }
            }
        }
        return labelValue;
    }

    /**
     * Returns color.value, or null when it is missing or empty. Callers pass the result to
     * Color.parseColor.
     */
    private static String getMyLabelColor(JSONObject viewFields) {
        String colorValue = null;
        if (viewFields.containsKey("color")) {
            JSONObject valueJSON = viewFields.getJSONObject("color");
            if (valueJSON.containsKey("value")) {
                if (!TextUtils.isEmpty(valueJSON.getString("value"))) {
                    colorValue = valueJSON.getString("value"); // 自定义标签颜色
                }
            }
        }
        return colorValue;
    }

    /**
     * Used only to read a parent node's backgroundColor for the white-text rule, and returns the
     * raw value, which may be the "themeColor" keyword.
     */
    private static String getMyLabelBackgroundColor(JSONObject viewFields) {
        String colorValue = null;
        // A null fields object or an unexpected field shape throws inside the try and yields null,
        // and the button then falls back to dark text.
        try {
            if (viewFields.containsKey("backgroundColor")) {
                JSONObject valueJSON = viewFields.getJSONObject("backgroundColor");
                if (valueJSON.containsKey("value")) {
                    if (!TextUtils.isEmpty(valueJSON.getString("value"))) {
                        colorValue = valueJSON.getString("value"); // 自定义背景颜色
                    }
                }
            }
        } catch (Exception e) {
        }

        return colorValue;
    }

    /**
     * Returns fontSize.value as an Integer, or null when the field or its value is missing;
     * fastjson's getInteger does the conversion.
     */
    private static Integer getMyLabelTextSize(JSONObject viewFields) {
        Integer sizeValue = null;
        if (viewFields.containsKey("fontSize")) {
            JSONObject valueJSON = viewFields.getJSONObject("fontSize");
            if (valueJSON.containsKey("value")) {
                if (valueJSON.getInteger("value") != null) {
                    sizeValue = valueJSON.getInteger("value"); // 自定义标签字号
                }
            }
        }
        return sizeValue;
    }

    /**
     * Maps a CSS-style weight number onto Android's sans-serif families. Returns null when
     * fontWight or its value is missing, and the label then keeps its default typeface.
     */
    private static Typeface getMyLabelFontWight(JSONObject viewFields) {
        Typeface typeface = null;
        if (viewFields.containsKey("fontWight")) {
            JSONObject valueJSON = viewFields.getJSONObject("fontWight");
            if (valueJSON.containsKey("value")) {
                if (valueJSON.getInteger("value") != null) {
                    Integer fontWightValue = valueJSON.getInteger("value"); // 自定义标签字重
                    // The buckets are inclusive upper bounds, checked in order. For example, 450
                    // falls in the ≤500 bucket and gets sans-serif-medium, 850 gets
                    // sans-serif-black, and any value ≤100, negatives included, gets
                    // sans-serif-thin.
                    if (fontWightValue <= 100) {
                        typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
                    } else if (fontWightValue <= 200) {
                        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
                    } else if (fontWightValue <= 300) {
                        typeface = Typeface.create("sans-serif-thin", Typeface.BOLD);
                    } else if (fontWightValue <= 400) {
                        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                    } else if (fontWightValue <= 500) {
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    } else if (fontWightValue <= 600) {
                        typeface = Typeface.create("sans-serif-light", Typeface.BOLD);
                    } else if (fontWightValue <= 700) {
                        typeface = Typeface.create("sans-serif", Typeface.BOLD);
                    } else if (fontWightValue <= 800) {
                        typeface = Typeface.create("sans-serif-medium", Typeface.BOLD);
                    } else {
                        typeface = Typeface.create("sans-serif-black", Typeface.NORMAL);
                    }
                }
            }
        }
        return typeface;
    }

    // 处理圆角和边框问题
    private static void setBorderRadius(View myView, JSONObject viewFields) {
        // All four start as null, meaning not set. Only radius, or border width together with
        // border color, decides below whether a drawable is built.
        Float cornerRadius = null;
        Float borderWidth = null;  // 边框
        Float borderColorAlpha = null;  // 边框透明度
        String backgroundColor = null;  // 背景颜色

        // borderColor goes through getCommonString, so an empty value counts as missing and
        // disables the border.
        String borderColorStr=getCommonString(viewFields,"borderColor");
        if (viewFields.containsKey("borderRadius")) {
            JSONObject valueJSON = viewFields.getJSONObject("borderRadius");
            if (valueJSON.containsKey("value")) {
                if (valueJSON.getInteger("value") != null) {
                    // The integer radius is turned into a float through its string form, for
                    // example 8 becomes 8.0f, and is later converted from dp to pixels by
                    // createRectangleDrawable.
                    cornerRadius = Float.parseFloat(valueJSON.getInteger("value") + ""); // 自定义弧度
                }
            }
        }
       // 背景色
        if (viewFields.containsKey("backgroundColor")) {
            JSONObject valueJSON = viewFields.getJSONObject("backgroundColor");
            if (valueJSON.containsKey("value")) {
                if (valueJSON.getString("value") != null) {
                     backgroundColor= valueJSON.getString("value"); // 自定义背景色
                    // The keyword is compared ignoring case and replaced by the theme's color, or
                    // by #20A1F2 when there is no config or the color is empty.
                    if("themeColor".equalsIgnoreCase(backgroundColor)){
                        MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                        if(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)){
                            backgroundColor = msfThemeConfig.themeColor;
                        }else{
                            backgroundColor = "#20A1F2";
                        }
                    }
                }
            }
        }
        // 边框宽度
        if (viewFields.containsKey("borderWidth")) {
            JSONObject valueJSON = viewFields.getJSONObject("borderWidth");
            if (valueJSON.containsKey("value")) {
                // Unlike the radius, the border width and alpha are read as floats, so a value
                // such as 0.5 is kept.
                if (valueJSON.getFloat("value") != null) {
                    borderWidth = Float.parseFloat(valueJSON.getFloat("value") + ""); // 自定义边框宽度
                }
            }
        }
        // 边框透明度
        if (viewFields.containsKey("borderColorAlpha")) {
            JSONObject valueJSON = viewFields.getJSONObject("borderColorAlpha");
            if (valueJSON.containsKey("value")) {
                if (valueJSON.getFloat("value") != null) {
                    borderColorAlpha = Float.parseFloat(valueJSON.getFloat("value") + ""); // 自定义边框透明度
                }
            }
        }

        // A drawable is needed for rounded corners or a stroke. With a radius of 8 and background
        // #FFFFFF, the view gets a white rectangle with 8dp corners. A border width without a
        // color, or an alpha on its own, has no effect.
        if (cornerRadius != null || (borderWidth != null && !TextUtils.isEmpty(borderColorStr))) {
            myView.setBackground(createRectangleDrawable(backgroundColor, cornerRadius, borderWidth, borderColorStr, borderColorAlpha));
        } else if(!TextUtils.isEmpty(backgroundColor)) {
            // With neither a radius nor a complete border, only a solid color is set. When
            // backgroundColor is also empty, the view's background is left untouched.
            myView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }


    /**
     * 创建矩形drawable，背景色，圆角半径
     * @param solidColor 背景色
     * @param radius 圆角半径
     * @return Drawable
     */
    public static GradientDrawable createRectangleDrawable(int solidColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // This overload takes the radius in raw pixels and does no dp conversion, unlike the
        // overload below.
        drawable.setCornerRadius(radius);
        drawable.setColor(solidColor);
        return drawable;
    }

    /**
     * Any argument may be null or empty, and that part is simply not applied, so a call with all
     * nulls returns a plain rectangle with no fill and no stroke.
     */
    public static GradientDrawable createRectangleDrawable(String backgroundColor, Float radius, Float borderWidth, String borderColor, Float alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        if(radius != null){
            // The radius is in dp. The border width below is converted the same way, but the
            // colors are used as given.
            drawable.setCornerRadius(DensityUtils.dip2px(radius)); // 圆角弧度
        }

        if (!TextUtils.isEmpty(backgroundColor)) {
            drawable.setColor(Color.parseColor(backgroundColor));
        }
        // The stroke needs both a width and a non-empty color. The alpha only changes an existing
        // border and does nothing on its own.
        if (borderWidth != null && !TextUtils.isEmpty(borderColor)) {
            String setBorderColorStr = "";
            if(alpha != null){
                // The two alpha hex digits are inserted right after '#'. For example, #4A77F7 with
                // alpha 0.4 gives #664A77F7. This assumes a color in #RRGGBB form, because a color
                // that already has an alpha byte would end up with ten hex digits and parseColor
                // would throw.
                setBorderColorStr = borderColor.charAt(0) + getColorAlphaToHex(alpha) + borderColor.substring(1);
            }else{
                setBorderColorStr = borderColor;
            }
            drawable.setStroke(DensityUtils.dip2px(borderWidth), Color.parseColor(setBorderColorStr));
        }
        return drawable;
    }

    /**
     * Converts width.value from dp to pixels, or returns defaultWidth unchanged, which may be
     * MATCH_PARENT, WRAP_CONTENT, 0 or a pixel size computed by the caller.
     */
    private static int getMyViewWidth(int defaultWidth, JSONObject viewFields) {
        int width = defaultWidth;
        // Any failure while reading or converting falls back to defaultWidth rather than breaking
        // the whole view.
        try {
            if (viewFields.containsKey("width")) {
                JSONObject valueJSON = viewFields.getJSONObject("width");
                if (valueJSON.containsKey("value")) {
                    if (valueJSON.getInteger("value") != null) {
                        // For example, a width value of 47 becomes dip2px(47f) pixels, and a value
                        // of 0 becomes a width of 0 that the flex layout can still grow.
                        width = DensityUtils.dip2px(Float.parseFloat(valueJSON.getInteger("value") + "")); // 动态宽度
                    }
                }
            }
        } catch (Exception e) {
        }

        return width;
    }

    /**
     * Converts height.value from dp to pixels, or returns defaultHeight. Unlike getMyViewWidth,
     * nothing is caught here, so a conversion failure propagates to getViewFromTag.
     */
    private static int getMyViewHeight(int defaultHeight, JSONObject viewFields) {
        int height = defaultHeight;
        if (viewFields.containsKey("height")) {
            JSONObject valueJSON = viewFields.getJSONObject("height");
            if (valueJSON.containsKey("value")) {
                if (valueJSON.getInteger("value") != null) {
                    height = DensityUtils.dip2px(Float.parseFloat(valueJSON.getInteger("value") + "")); // 动态高度
                }
            }
        }
        return height;
    }


    /**
     * 将透明度值转换为十六进制
     */
    public static String getColorAlphaToHex(float alpha) {
        // The alpha is first cut to a whole percent and then scaled to 0-255 and rounded. For
        // example, 0.555 becomes 55, then 55 × 255 / 100 = 140.25, which rounds to 140, or hex 8c.
        // 1.0 gives ff, so the input is expected to lie between 0 and 1.
        int a = Math.round(((int)(alpha * 100)) * 255 * 1.0f / 100);
        String hex = Integer.toHexString(a);
        // Single-digit results are left-padded, so an alpha of 0.02 gives 5, written as "05", and
        // the result always supplies both alpha digits.
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

}
