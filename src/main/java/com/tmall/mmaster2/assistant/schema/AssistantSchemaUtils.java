/*
 * Builds Android view trees for a work-order card from two JSON objects. The structure object maps
 * a node key to a JSON array of child keys. The data object maps each key to a tag, a fields
 * object and an optional condition. addViewFromRoot walks a children array, asks getViewFromTag
 * for one view per key, attaches it with addMyView and then recurses into that key's own children.
 * The private getters read the fields.<name>.value convention. The MsfThemeConfigStyle singleton
 * supplies theme colors and the logo, and click handlers report back through
 * AssistantWorkActionRouter and AESAutoLogHelper.
 */
package com.tmall.mmaster2.assistant.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.taobao.android.nav.Nav;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.bean.WorkcardScenesStatus;
import com.tmall.mmaster2.assistant.schema.bean.AssistantOrderTagBean;
import com.tmall.mmaster2.assistant.schema.bean.AssistantTagsAdapter;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.assistant.schema.order.AssistantWorkActionRouter;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.dialog.SelectOrderOperateWindow;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.mmodule.image.MImageLoader;
import com.tmall.mmaster2.order.NavRoutePlan;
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
 * 跨端组件
 *
 */
public class AssistantSchemaUtils {
    private static final String TAG = "AssistantSchemaUtils";
    public SelectOrderOperateWindow selectOrderOperateWindow;

    /**
     * 根据标签生成对应的View
     *
     * @param mContext          上下文
     * @param schemaWorkOrder   工单数据
     * @param workActionRouter  调用方法实现类
     * @param rootTagView       父布局
     * @param structureParent   前一个父亲【结构】
     * @param structure         结构
     * @param dataJSONObject    数据片段
     * @param me                结构中，大对象里面的key字段 如 s1_21
     * @return 布局，条件不满足或标签不支持时返回null
     */
    public static View getViewFromTag(Context mContext,
                                      AssistantWorkOrder schemaWorkOrder,
                                      AssistantWorkActionRouter workActionRouter,
                                      View rootTagView,
                                      String structureParent,
                                      JSONObject structure,
                                      JSONObject dataJSONObject,
                                      String me) {
        // The data entry for key me must exist, because it is dereferenced without a check. Every
        // property lives under fields as an object with a value member: a label's text, for
        // example, is read from fields.text.value.
        JSONObject myData = dataJSONObject.getJSONObject(me);
        String tag = myData.getString("tag");
        JSONObject jsonObject = myData.getJSONObject("fields");
        //判断
        Boolean condition = myData.getBoolean("condition");
        // A node whose condition is present and false yields null. addViewFromRoot then skips both
        // the node and its whole subtree. A node with no condition is always shown.
        if (condition != null && !myData.getBoolean("condition")) return null;
        // The tag must be present, because switching on a null String throws NullPointerException.
        // An unknown tag reaches default and returns null, which hides that node's subtree as
        // well.
        switch (tag) {
            //图片
            case "DCImage":
                ImageView dcImageView = new ImageView(mContext);
                // Width and height come from fields.width and fields.height, given in dp and
                // converted to pixels, and fall back to WRAP_CONTENT. A flex shrink of 0 keeps an
                // explicit size from being squeezed when the row runs out of space.
                FlexboxLayout.LayoutParams dcImageParams = new FlexboxLayout.LayoutParams(getMyViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject),
                        getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject));
                dcImageParams.setFlexShrink(0);
                dcImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                dcImageView.setLayoutParams(dcImageParams);
                // The image address is read from fields.url.value. With no address the empty
                // ImageView is still returned, so it keeps its place in the layout.
                String imageUrl = getOpenLinkContainerUrl(jsonObject);
                if (!TextUtils.isEmpty(imageUrl)) {
                    MImageLoader.createDefaultImageLoader().load(imageUrl, dcImageView);
                }
                return dcImageView;
            //文本
            case "DCLabel":
                TextView textView = new TextView(mContext);
                textView.setIncludeFontPadding(false);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                int width = getMyViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // An explicit width is also set as the minimum width, so a crowded flexbox row
                // cannot shrink the label below it. With WRAP_CONTENT no minimum is set.
                if (width != ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMinWidth(width);
                textView.setLayoutParams(layoutParams);
                // Unlike the other label properties, text is read directly, so fields.text must
                // exist for a DCLabel. A text object without a value shows an empty label.
                textView.setText(jsonObject.getJSONObject("text").getString("value"));
                String color = getMyLabelColor(jsonObject);
                if (!TextUtils.isEmpty(color)) {
                    // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
                    // IllegalArgumentException otherwise, so a malformed color aborts building
                    // this node.
                    textView.setTextColor(Color.parseColor(color));
                }
                Integer labelTextSize = getMyLabelTextSize(jsonObject);
                if (labelTextSize != null) {
                    // fontSize is applied in sp. The same Integer is reused below as the base for
                    // lineHeight, so the two are compared in the same unit.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
                }
                // fontWight is a numeric weight that getMyLabelFontWight maps onto a sans-serif
                // family and style, for example 500 to sans-serif-medium.
                Typeface labelFontWight = getMyLabelFontWight(jsonObject);
                if (labelFontWight != null) {
                    textView.setTypeface(labelFontWight);
                }
                // numberOfLine caps the number of lines, and the END ellipsize set above marks
                // text that overflows. The value must be a numeric string, because Integer.valueOf
                // throws NumberFormatException on anything else.
                String numberOfLine = getCommonString(jsonObject, "numberOfLine");
                if (!TextUtils.isEmpty(numberOfLine)) {
                    Integer maxLine = Integer.valueOf(numberOfLine);
                    if (maxLine != null) {
                        textView.setMaxLines(maxLine);
                    }
                }
                String lineHeight = getCommonString(jsonObject, "lineHeight");
                if (!TextUtils.isEmpty(lineHeight)) {
                    Integer lineHeightInt = Integer.valueOf(lineHeight);
                    // Line spacing is added only when lineHeight exceeds the font size. For
                    // example, lineHeight 20 with fontSize 14 passes 6 as extra spacing with
                    // multiplier 1. A lineHeight without a fontSize, or one that is not larger,
                    // changes nothing.
                    if (lineHeightInt != null && labelTextSize != null && lineHeightInt - labelTextSize > 0) {
                        textView.setLineSpacing(lineHeightInt - labelTextSize, (float) 1);
                    }
                }

                String isNumberLabel = getCommonString(jsonObject, "isNumberLabel");
                // Boolean.parseBoolean ignores case, so "TRUE" also qualifies. This typeface is
                // set after the fontWight one, so it replaces any weight chosen above.
                if (!TextUtils.isEmpty(isNumberLabel) && Boolean.parseBoolean(isNumberLabel)) {//字体包
                    textView.setTypeface(Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf"));
                }
                return textView;
            //view
            case "DCSpace":
                View spaceView = new View(mContext);
                // A spacer defaults to 10dp by 10dp when fields gives no width or height, and it
                // does not shrink in a full row.
                FlexboxLayout.LayoutParams spaceParams = new FlexboxLayout.LayoutParams(getMyViewWidth(DensityUtils.dip2px(10), jsonObject), getMyViewHeight(DensityUtils.dip2px(10), jsonObject));
                spaceParams.setFlexShrink(0);
                spaceView.setLayoutParams(spaceParams);
                return spaceView;
            //主题色头部布局
            case "DCThemeRow":
                // The default width of 0, combined with flex grow 1, makes the row take the
                // remaining space in a horizontal parent. Inside a column FlexboxLayout the
                // default becomes MATCH_PARENT instead. An explicit fields.width overrides both
                // defaults.
                int width2 = getMyViewWidth(0, jsonObject);
                if (rootTagView instanceof FlexboxLayout) {
                    FlexboxLayout f = (FlexboxLayout) rootTagView;
                    if (f.getFlexDirection() == FlexDirection.COLUMN) {//父节点为纵向FlexboxLayout时默认铺满
                        width2 = getMyViewWidth(ViewGroup.LayoutParams.MATCH_PARENT, jsonObject);
                    }
                }
                FlexboxLayout themeRowLayout = new FlexboxLayout(mContext);
                // This id is how addMyView recognises a theme row. Children of this node are
                // routed into the inner content flexbox rather than added beside the header frame.
                themeRowLayout.setId(R.id.msf_schema_view_dc_theme);
                themeRowLayout.setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams themeRowParams = new FlexboxLayout.LayoutParams(width2, getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject));
                themeRowParams.setFlexGrow(1f);
                themeRowLayout.setLayoutParams(themeRowParams);
                themeRowLayout.setJustifyContent(JustifyContent.FLEX_START);
                //圆角等
                setBorderRadius(themeRowLayout, jsonObject);
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                String color1 = "#FF8833";
                String color2 = "#FFA984";
                MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                // Completed orders, detected by scene status or by statusCode "complete", always
                // get the grey pair, even when the theme config has header colors. Otherwise both
                // config colors must be non-empty to replace the built-in default pair.
                if (schemaWorkOrder != null && (WorkcardScenesStatus.HAVEN_BEEN_COMPLETE.code()==schemaWorkOrder.workcardScenesStatus ||
                        TextUtils.equals("complete",schemaWorkOrder.statusCode))) {//已完成特殊处理
                    //变灰
                    color1 = "#91ADCA";
                    color2 = "#B8CBDF";
                } else if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.cardHeaderColor1) && !TextUtils.isEmpty(msfThemeConfig.cardHeaderColor2)) {
                    color1 = msfThemeConfig.cardHeaderColor1;
                    color2 = msfThemeConfig.cardHeaderColor2;
                }
                // The two colors form a bottom-left to top-right gradient. The radius arguments
                // use 9dp for the first two and 0 for the last two.
                frameLayout.setBackground(DrawableUtils.createOvalDrawable(new int[]{Color.parseColor(color1), Color.parseColor(color2)},
                        GradientDrawable.Orientation.BL_TR, DensityUtils.dip2px(9), DensityUtils.dip2px(9), 0, 0));
                FlexboxLayout flexboxLayout = new FlexboxLayout(mContext);
                flexboxLayout.setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams layoutParams1 = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams1.setFlexGrow(1f);
                flexboxLayout.setLayoutParams(layoutParams1);
                flexboxLayout.setJustifyContent(JustifyContent.FLEX_START);
                ImageView imageView = new ImageView(mContext);
                // The logo is 80dp by 34dp, aligned to the right of the frame with a 12dp end
                // margin, and drawn beneath the content flexbox that is added after it.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DensityUtils.dip2px(80), DensityUtils.dip2px(34));
                layoutParams2.gravity = Gravity.RIGHT;
                layoutParams2.setMarginEnd(DensityUtils.dip2px(12));
                imageView.setLayoutParams(layoutParams2);
                //logo
                if (msfThemeConfig != null) {
                    if (!TextUtils.isEmpty(msfThemeConfig.smallLogo)) {
                        if (!msfThemeConfig.smallLogo.startsWith("http")) {
                            // An address without a scheme, such as one starting with //, gets
                            // https: in front. The result is written back into the shared config
                            // object, so later calls already see the prefixed value and skip this
                            // step.
                            msfThemeConfig.smallLogo = "https:" + msfThemeConfig.smallLogo;
                        }
                        PhenixUtils.displayNative(imageView, msfThemeConfig.smallLogo);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_logo_small_y);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.ic_logo_small_m);
                }
                // Child order is a contract with addMyView, which treats child 1 of this frame as
                // the content FlexboxLayout. The logo must stay at index 0 and the flexbox at
                // index 1.
                frameLayout.addView(imageView);
                frameLayout.addView(flexboxLayout);
                themeRowLayout.addView(frameLayout);
                return themeRowLayout;
            //选择框
            case "WorkHeaderRadioWidget":
                // The checkbox only exists while the order waits for a worker to be sent.
                // schemaWorkOrder must be non-null here, because it is read without a check.
                if (schemaWorkOrder.workcardScenesStatus != WorkcardScenesStatus.WAIT_TO_SEND_WORKER.code()) {
                    return null;
                }
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                // A 30dp clickable box is centred around an 18dp icon, which enlarges the touch
                // target without enlarging the drawing.
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(30), DensityUtils.dip2px(30));
                relativeLayout.setLayoutParams(layoutParams5);

                ImageView workHeaderRadioWidget = new ImageView(mContext);
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(18), DensityUtils.dip2px(18));
                layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT);
                workHeaderRadioWidget.setLayoutParams(layoutParams6);
                if (schemaWorkOrder.checked) {
                    workHeaderRadioWidget.setBackgroundResource(R.drawable.cb_order_select);
                } else {
                    workHeaderRadioWidget.setBackgroundResource(R.drawable.cb_order_unselect);
                }
                relativeLayout.addView(workHeaderRadioWidget);

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click flips the order's own checked flag and the icon together, so a
                        // rebuilt card shows the same state. The router is then told through
                        // selectOrder; unlike the other handlers, this path does not check
                        // workActionRouter for null.
                        if (schemaWorkOrder.checked) {
                            schemaWorkOrder.checked = false;
                            workHeaderRadioWidget.setBackgroundResource(R.drawable.cb_order_unselect);
                        } else {
                            schemaWorkOrder.checked = true;
                            workHeaderRadioWidget.setBackgroundResource(R.drawable.cb_order_select);
                        }
                        //回调给类
                        workActionRouter.selectOrder(schemaWorkOrder);
                        AESAutoLogHelper.trackViewOnClick(view);
                    }
                });
                return relativeLayout;
            case "WorkOrderAddressWidget":
                // fields.buyerAddress must exist. If its value is null or empty, the navigation
                // icon still shows, but a tap only logs the click.
                String address = jsonObject.getJSONObject("buyerAddress").getString("value");
                //先创建View
                ImageView locationImg = new ImageView(mContext);
                FlexboxLayout.LayoutParams layoutParams3 = new FlexboxLayout.LayoutParams(DensityUtils.dip2px(47), DensityUtils.dip2px(47));
                layoutParams3.setFlexShrink(0);
                locationImg.setLayoutParams(layoutParams3);
                locationImg.setImageResource(R.mipmap.ic_navi);//加载图片资源

                String finalAddress = address;
                locationImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(finalAddress)) {
                            if (workActionRouter != null && schemaWorkOrder != null) {
                                // The order is marked expired only when both the router and the
                                // order are present. Navigation and the click event run either
                                // way.
                                workActionRouter.markExpired(schemaWorkOrder);//点击后失效
                            }
                            NavRoutePlan navRoutePlan = new NavRoutePlan(mContext);
                            navRoutePlan.start(finalAddress);

                            Map<String, String> ext = new HashMap<>();
                            // The route click event carries the address under key c1.
                            ext.put("c1", finalAddress);
                            AES.sendClickEvent("nav_route", ext);
                        }
                        AESAutoLogHelper.trackViewOnClick(view);
                    }
                });

                return locationImg;
            case "WorkOrderSafePhoneWidget":
                // buyerPhone may be null, and it is handed to the router's callPhone as it is. A
                // missing router or order makes the tap only log.
                String buyerPhone = getCommonString(jsonObject, "buyerPhone");
                ImageView phoneImg = new ImageView(mContext);
                FlexboxLayout.LayoutParams layoutParams4 = new FlexboxLayout.LayoutParams(DensityUtils.dip2px(47), DensityUtils.dip2px(47));
                layoutParams4.setFlexShrink(0);
                phoneImg.setLayoutParams(layoutParams4);

                phoneImg.setImageResource(R.mipmap.ic_phone_grey);//加载图片资源
                phoneImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (workActionRouter != null && schemaWorkOrder != null) {
                            workActionRouter.callPhone(schemaWorkOrder, buyerPhone);
                        }
                        AESAutoLogHelper.trackViewOnClick(view);
                    }
                });
                return phoneImg;
            case "WorkOrderGoodsWidget":
                // fields.workcardVOList.value holds a JSON array string, parsed into
                // AssistantWorkCardInfo items. Only element 0 is drawn. A null or empty list makes
                // the whole widget return null.
                String s = jsonObject.getJSONObject("workcardVOList").getString("value");
                List<AssistantWorkCardInfo> schemeWorkCardInfos = JSON.parseObject(s, new TypeReference<List<AssistantWorkCardInfo>>() {
                });
                if (schemeWorkCardInfos != null && schemeWorkCardInfos.size() > 0) {

                    ConstraintLayout linearLayout = new ConstraintLayout(mContext);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(lp);

                    //之后在这添加子布局
                    ImageView iv_pic = new ImageView(mContext);
                    FrameLayout.LayoutParams frameLayout2 = new FrameLayout.LayoutParams(DensityUtils.dip2px(66), DensityUtils.dip2px(66));
                    frameLayout2.gravity = Gravity.CENTER;
                    // The id is set before any constraint reads iv_pic.getId(). Constraints built
                    // from a view without an id would not attach to it.
                    iv_pic.setId(R.id.iv_pic);
                    iv_pic.setLayoutParams(frameLayout2);
                    iv_pic.setImageResource(R.drawable.default_list_fail);//加载图片资源
                    iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The placeholder stays until the image loads. The image is drawn with 9dp
                    // rounded corners.
                    PhenixUtils.displayNativeWithMyCorner(iv_pic, schemeWorkCardInfos.get(0).img, DensityUtils.dip2px(9));
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //查看大图
                            AssistantWorkCardInfo assistantWorkCardVO = schemeWorkCardInfos.get(0);
                            // The preview gets a one-image list, serialized to JSON in the
                            // PREVIEW_ALL extra, and opens at position 0.
                            List<MediaImage> imgList = new ArrayList<>();
                            MediaImage mediaImage = new MediaImage();
                            mediaImage.setPath(assistantWorkCardVO.img);
                            imgList.add(mediaImage);

                            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                            intent.putExtra("PREVIEW_ALL", JSON.toJSONString(imgList));
                            intent.putExtra("PREVIEW_POSITION", 0);
                            mContext.startActivity(intent);
                            // The fade transition is applied only when the context is an Activity,
                            // because overridePendingTransition is an Activity method.
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                            AESAutoLogHelper.trackViewOnClick(v);
                        }
                    });

                    TextView tvGoodsName = new TextView(mContext);
                    // A width of 0 with both a left and a right constraint lets the name fill the
                    // space between the image and the card's right edge. It wraps to at most two
                    // lines and ends in an ellipsis.
                    ConstraintLayout.LayoutParams goodsNamelayoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    goodsNamelayoutParams.topToTop = ConstraintSet.PARENT_ID;
                    goodsNamelayoutParams.rightToRight = ConstraintSet.PARENT_ID;
                    goodsNamelayoutParams.leftToRight = iv_pic.getId();
                    goodsNamelayoutParams.leftMargin = DensityUtils.dip2px(9);

                    tvGoodsName.setLayoutParams(goodsNamelayoutParams);
                    tvGoodsName.setEllipsize(TextUtils.TruncateAt.END);
                    tvGoodsName.setLineSpacing(7.0f, 0.8f);
                    tvGoodsName.setTextColor(Color.parseColor("#111111"));
                    tvGoodsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvGoodsName.setMaxLines(2);
                    tvGoodsName.setText("" + schemeWorkCardInfos.get(0).title);
                    tvGoodsName.setIncludeFontPadding(false);
                    // The name's id is assigned before the tag row's topToBottom constraint reads
                    // it below.
                    tvGoodsName.setId(R.id.tv_goods_name);

                    LinearLayout rLayout = new LinearLayout(mContext);
                    rLayout.setGravity(Gravity.CENTER_VERTICAL);
                    ConstraintLayout.LayoutParams rlayoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The tag row sits 8dp below the name and 9dp right of the image. Its chips
                    // are laid out horizontally and centred vertically.
                    rlayoutParams.topToBottom = tvGoodsName.getId();
                    rlayoutParams.leftToRight = iv_pic.getId();
                    rlayoutParams.leftMargin = DensityUtils.dip2px(9);
                    rlayoutParams.topMargin = DensityUtils.dip2px(8);

                    rLayout.setLayoutParams(rlayoutParams);

                    if (schemeWorkCardInfos.get(0).tagInfo != null && schemeWorkCardInfos.get(0).tagInfo.size() > 0) {

                        // Each tagInfo string becomes its own bordered chip with a 4dp right
                        // margin. Chips are added in list order.
                        for (String tagText : schemeWorkCardInfos.get(0).tagInfo) {
                            TextView textView1 = new TextView(mContext);
                            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                            textView1.setTypeface(typeface);
                            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            textView1.setPadding(DensityUtils.dip2px(3), DensityUtils.dip2px(1), DensityUtils.dip2px(3), DensityUtils.dip2px(1));
                            textView1.setText("" + tagText);
                            textView1.setTextColor(Color.parseColor("#4A77F7"));
                            LinearLayout.LayoutParams textView1layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            textView1layoutParams.rightMargin = DensityUtils.dip2px(4);
                            textView1.setLayoutParams(textView1layoutParams);
                            textView1.setBackground(DrawableUtils.setSleekRectShape(mContext, Color.parseColor("#ffffff"), 3, 1, Color.parseColor("#664A77F7")));
                            rLayout.addView(textView1);
                        }
                    }
                    // The sign chip appears only when signInfo is non-empty. Text containing "已签收"
                    // switches both the text color and the border color to the alternate pair; any
                    // other text uses the grey pair.
                    if (!TextUtils.isEmpty(schemeWorkCardInfos.get(0).signInfo)) {
                        TextView signTextView = new TextView(mContext);
                        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        signTextView.setTypeface(typeface);
                        signTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        signTextView.setPadding(DensityUtils.dip2px(3), DensityUtils.dip2px(1), DensityUtils.dip2px(3), DensityUtils.dip2px(1));
                        signTextView.setText("" + schemeWorkCardInfos.get(0).signInfo);
                        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewLayoutParams.rightMargin = DensityUtils.dip2px(4);
                        signTextView.setLayoutParams(textViewLayoutParams);
                        if (!TextUtils.isEmpty(schemeWorkCardInfos.get(0).signInfo) && schemeWorkCardInfos.get(0).signInfo.contains("已签收")) {
                            signTextView.setTextColor(Color.parseColor("#FF9C1E"));
                        } else {
                            signTextView.setTextColor(Color.parseColor("#999999"));
                        }
                        signTextView.setBackground(DrawableUtils.setSleekRectShape(mContext, Color.parseColor("#ffffff"), 3, 1, Color.parseColor(!TextUtils.isEmpty(schemeWorkCardInfos.get(0).signInfo) && schemeWorkCardInfos.get(0).signInfo.contains("已签收") ? "#66FF9C1E" : "#66999999")));
                        rLayout.addView(signTextView);
                    }
                    linearLayout.addView(iv_pic);
                    linearLayout.addView(tvGoodsName);
                    linearLayout.addView(rLayout);
                    // Tapping anywhere on the card asks the router for the "orderDetail" action.
                    // The image has its own listener, so tapping the picture opens the preview
                    // instead.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (workActionRouter != null) {
                                workActionRouter.doAction("orderDetail", schemaWorkOrder, null);
                            }
                            AESAutoLogHelper.trackViewOnClick(v);
                        }
                    });
                    return linearLayout;
                } else {
                    return null;
                }
            case "WorkOrderAlertWidget":
                // The icon exists only when fields.imageUrl has a value. Its size defaults to 16dp
                // by 16dp, and it shows default_list_fail until the image loads.
                String content = getCommonString(jsonObject, "imageUrl");
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                ImageView alertIcon = new ImageView(mContext);
                alertIcon.setLayoutParams(new FlexboxLayout.LayoutParams(getMyViewWidth(DensityUtils.dip2px(16), jsonObject),
                        getMyViewHeight(DensityUtils.dip2px(16), jsonObject)));
                alertIcon.setImageResource(R.drawable.default_list_fail);//加载图片资源
                alertIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                PhenixUtils.displayNative(alertIcon, content);
                alertIcon.setOnClickListener(view -> {
                    String title = getCommonString(jsonObject, "alertTitle");
                    String message = getCommonString(jsonObject, "alertMessage");
                    String confirmTitle = getCommonString(jsonObject, "alertConfirmTitle");
                    // hasCancel is true only for the exact lowercase string "true"; any other
                    // value, or a missing one, means no cancel button.
                    boolean hasCancel = TextUtils.equals("true", getCommonString(jsonObject, "hasCancel"));
                    String cancelTitle = getCommonString(jsonObject, "alertCancelTitle");
                    // A dialog needs both alertTitle and alertMessage. Without either, the tap is
                    // only logged.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                        AESAutoLogHelper.trackViewOnClick(view);
                        return;
                    }
                    MsfConfigInfoBean msfConfigInfo = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                    // The OK text color is the theme config's themeColor, or #20A1F2 when that is
                    // missing. An empty confirmTitle falls back to "确认".
                    DialogBuilder.Dialog t = DialogBuilder.build(mContext)
                            .setTitle(title, 3, 20, DensityUtils.dip2px(10))
                            .setOkTextColor(msfConfigInfo != null && !TextUtils.isEmpty(msfConfigInfo.themeColor) ? msfConfigInfo.themeColor : "#20A1F2")
                            .setMessage(message, 3, DensityUtils.dip2px(10), 0, DensityUtils.dip2px(10), 0)
                            .setOkText(TextUtils.isEmpty(confirmTitle) ? "确认" : confirmTitle);
                    // A two-button confirm dialog is used only when a cancel is requested and has
                    // a title. Otherwise a single-button alert is shown.
                    if (hasCancel && !TextUtils.isEmpty(cancelTitle)) {
                        t.setCancelText(cancelTitle)
                                .confirm();
                    } else {
                        t.alert();
                    }
                    AESAutoLogHelper.trackViewOnClick(view);
                });
                return alertIcon;

            case "WorkOrderLineWidget":
                TextView dottedLine = new TextView(mContext);
                dottedLine.setIncludeFontPadding(false);
                // The dotted line fills the parent width with a fixed height of 4 raw pixels, not
                // dp.
                dottedLine.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
                dottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//禁止硬件加速
                dottedLine.setBackgroundResource(R.drawable.home_order_dotted_line);
                return dottedLine;
            //操作按钮容器，按钮之间带分隔线
            case "ActionsContainer":
                // The container has no children of its own. addViewFromRoot fills it through the
                // LinearLayout branch of addMyView. SHOW_DIVIDER_MIDDLE draws a 1dp by 10dp
                // divider only between children, never before the first or after the last.
                LinearLayout actionsLayout = new LinearLayout(mContext);
                actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
                actionsLayout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                actionsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable divider = new GradientDrawable();
                divider.setColor(Color.parseColor("#dddddd"));
                divider.setSize(DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 10));
                actionsLayout.setDividerDrawable(divider);
                return actionsLayout;
            case "WorkOrdertCountDownWidget":
            // Both tag spellings share one handler, so data using either spelling renders the same
            // widget.
            case "WorkOrderCountDownWidget":
                FlexboxLayout countDownLayout = new FlexboxLayout(mContext);
                countDownLayout.setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams countDownLayoutParams = new FlexboxLayout.LayoutParams(getMyViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject),
                        getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject));
                countDownLayoutParams.setFlexGrow(1f);
                countDownLayout.setLayoutParams(countDownLayoutParams);
                countDownLayout.setJustifyContent(JustifyContent.FLEX_START);
                // The widget needs fields.alertRecordVOList.value containing ruleName, deadline
                // and currentTime. If any part is missing, it returns null and the rule name is
                // not shown at all.
                if (jsonObject.containsKey("alertRecordVOList")) {//有预警
                    JSONObject alertRecordVOList = jsonObject.getJSONObject("alertRecordVOList");
                    if (alertRecordVOList.containsKey("value")) {
                        JSONObject object = alertRecordVOList.getJSONObject("value");
                        String ruleName = object.getString("ruleName");
                        String dateStr = object.getString("deadline");
                        // currentTime comes from the data, not the device clock, so the remaining
                        // time is measured against the time carried in the data.
                        Long currentTime = object.getLong("currentTime");//单位ms
                        if (!TextUtils.isEmpty(ruleName) && !TextUtils.isEmpty(dateStr) && currentTime != null) {
                            TextView ruleNameView = new TextView(mContext);
                            FlexboxLayout.LayoutParams ruleNameParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ruleNameView.setLayoutParams(ruleNameParams);
                            ruleNameView.setGravity(Gravity.CENTER);
                            ruleNameView.setTextColor(ResUtils.getColor(R.color.white));
                            ruleNameView.setText(ruleName);
                            ruleNameView.setPadding(0, 0, DensityUtils.dip2px(2), 0);
                            ruleNameView.setIncludeFontPadding(false);
                            ruleNameView.setMaxLines(1);
                            ruleNameView.setEllipsize(TextUtils.TruncateAt.END);
                            ruleNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            countDownLayout.addView(ruleNameView);
                            //倒计时
                            long timeStamp = MyTimeZoneUtil.getDataToTimestamp(dateStr);
                            if (timeStamp > currentTime) {
                                // The rule name is limited to 18 ems only when a timer follows, so
                                // there is room for the timer. Without a timer it may use the full
                                // width.
                                ruleNameView.setMaxEms(18);
                                // Inflating with a null parent ignores the layout root's own
                                // layout params, so the FlexboxLayout gives the timer default
                                // params when it is added.
                                View countDownTimer = LayoutInflater.from(mContext).inflate(R.layout.layout_early_warning_timer, null);
                                CountdownView cv_timer = (CountdownView) countDownTimer.findViewById(R.id.cv_timer);
                                cv_timer.start(timeStamp - currentTime); // 传入剩余时间ms

                                cv_timer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                                    @Override
                                    public void onEnd(CountdownView cv) {
                                    }

                                });

                                countDownLayout.addView(countDownTimer);
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                return countDownLayout;
            case "DCContainer":
                FlexboxLayout containerLayout = new FlexboxLayout(mContext);
                FlexboxLayout.LayoutParams rlayoutParams4 = new FlexboxLayout.LayoutParams(getMyViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject),
                        getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject));
                rlayoutParams4.setFlexShrink(0);
                containerLayout.setLayoutParams(rlayoutParams4);
                containerLayout.setAlignItems(AlignItems.CENTER);
                containerLayout.setJustifyContent(JustifyContent.FLEX_START);
                //多children
                containerLayout.setTag(R.id.msf_schema_view_tag, me);
                //圆角等
                setBorderRadius(containerLayout, jsonObject);
                return containerLayout;

            case "DCRow":
                // The default width mirrors DCThemeRow: 0 plus flex grow fills the leftover space
                // in a horizontal parent, while MATCH_PARENT applies inside a column. An explicit
                // fields.width still wins.
                int rowWidth = 0;
                if (rootTagView instanceof FlexboxLayout) {
                    FlexboxLayout f = (FlexboxLayout) rootTagView;
                    if (f.getFlexDirection() == FlexDirection.COLUMN) {//父节点为纵向FlexboxLayout时默认铺满
                        rowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
                FlexboxLayout layoutRow = new FlexboxLayout(mContext);
                layoutRow.setAlignItems(AlignItems.CENTER);
                FlexboxLayout.LayoutParams themeRowParams1 = new FlexboxLayout.LayoutParams(getMyViewWidth(rowWidth, jsonObject),
                        getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject));
                themeRowParams1.setFlexGrow(1f);
                layoutRow.setLayoutParams(themeRowParams1);
                layoutRow.setJustifyContent(JustifyContent.FLEX_START);
                setBorderRadius(layoutRow, jsonObject);
                return layoutRow;
            case "DCColumn":
                //纵向容器
                FlexboxLayout columnLayout = new FlexboxLayout(mContext);
                // A column defaults to the full parent width. Its COLUMN direction is what makes
                // DCRow and DCThemeRow children default to MATCH_PARENT.
                FlexboxLayout.LayoutParams columnLayparams = new FlexboxLayout.LayoutParams(getMyViewWidth(ViewGroup.LayoutParams.MATCH_PARENT, jsonObject),
                        getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject));
                columnLayout.setLayoutParams(columnLayparams);
                columnLayout.setFlexDirection(FlexDirection.COLUMN);
                //圆角等
                setBorderRadius(columnLayout, jsonObject);
                return columnLayout;
            case "WorkOrderTagsWidget":
                // fields.tags.value must hold a JSON array string, which is parsed into
                // AssistantOrderTagBean items.
                String tags = getCommonString(jsonObject, "tags");
                if (TextUtils.isEmpty(tags)) {
                    return null;
                }
                // Any exception while parsing or building the list makes the widget return null,
                // so only this widget is dropped and the rest of the card still builds.
                try {
                    List<AssistantOrderTagBean> tagBeans = JSONArray.parseArray(tags, AssistantOrderTagBean.class);
                    RecyclerView recyclerView = new RecyclerView(mContext);
                    recyclerView.setLayoutParams(new FlexboxLayout.LayoutParams(getMyViewWidth(ViewGroup.LayoutParams.MATCH_PARENT,jsonObject),
                            getMyViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT,jsonObject)));
                    LinearLayoutManager goodsManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(goodsManager);
                    AssistantTagsAdapter workOrderGoodsTagAdapter = new AssistantTagsAdapter();
                    recyclerView.setAdapter(workOrderGoodsTagAdapter);
                    // An empty or null tag list also returns null, and the RecyclerView created
                    // above is discarded.
                    if (tagBeans != null && tagBeans.size() > 0) {
                        workOrderGoodsTagAdapter.setNewInstance(tagBeans);
                        //点击标签弹出说明
                        workOrderGoodsTagAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                // A tap shows a dialog only for tags with a description. The title
                                // falls back to the description when the name is empty.
                                AssistantOrderTagBean assistantOrderTagBean = workOrderGoodsTagAdapter.getItem(position);
                                if (!TextUtils.isEmpty(assistantOrderTagBean.description)) {
                                    MsfConfigInfoBean msfConfigInfo = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                                    DialogBuilder.build(mContext)
                                            .setTitle(TextUtils.isEmpty(assistantOrderTagBean.name) ? assistantOrderTagBean.description : assistantOrderTagBean.name)
                                            .setOkTextColor(msfConfigInfo != null && !TextUtils.isEmpty(msfConfigInfo.themeColor) ? msfConfigInfo.themeColor : "#20A1F2")
                                            .setMessage(assistantOrderTagBean.description)
                                            .setOkText("知道了")
                                            .alert();
                                }
                            }
                        });
                    } else {
                        return null;
                    }
                    return recyclerView;
                } catch (Exception e) {
                }
                return null;
            //点击后以弹窗展示子项
            case "DCPopColumn":
                // The trigger label is styled like DCLabel, but its text comes from fields.title,
                // defaults to "更多", and is centred.
                TextView columnTv = new TextView(mContext);
                columnTv.setIncludeFontPadding(false);
                columnTv.setEllipsize(TextUtils.TruncateAt.END);
                int columnTvWidth = getMyViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT, jsonObject);
                FlexboxLayout.LayoutParams columnTvParams = new FlexboxLayout.LayoutParams(columnTvWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (columnTvWidth != ViewGroup.LayoutParams.WRAP_CONTENT)
                    columnTvParams.setMinWidth(columnTvWidth);
                columnTv.setLayoutParams(columnTvParams);
                String title = getCommonString(jsonObject, "title");
                columnTv.setText(TextUtils.isEmpty(title) ? "更多" : title);
                columnTv.setGravity(Gravity.CENTER);
                String columnTvColor = getMyLabelColor(jsonObject);
                if (!TextUtils.isEmpty(columnTvColor)) {
                    columnTv.setTextColor(Color.parseColor(columnTvColor));
                }
                Integer columnTvTextSize = getMyLabelTextSize(jsonObject);
                if (columnTvTextSize != null) {
                    columnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnTvTextSize);
                }
                Typeface columnTvTextTypeface = getMyLabelFontWight(jsonObject);
                if (columnTvTextTypeface != null) {
                    columnTv.setTypeface(columnTvTextTypeface);
                }
                String columnTvNumberOfLine = getCommonString(jsonObject, "numberOfLine");
                if (!TextUtils.isEmpty(columnTvNumberOfLine)) {
                    Integer maxLine = Integer.valueOf(columnTvNumberOfLine);
                    if (maxLine != null) {
                        columnTv.setMaxLines(maxLine);
                    }
                }
                String columnTvHieghtString = getCommonString(jsonObject, "lineHeight");
                if (!TextUtils.isEmpty(columnTvHieghtString)) {
                    Integer lineHeightInt = Integer.valueOf(columnTvHieghtString);
                    if (lineHeightInt != null && columnTvTextSize != null && lineHeightInt - columnTvTextSize > 0) {
                        columnTv.setLineSpacing(lineHeightInt - columnTvTextSize, (float) 1);
                    }
                }

                String columnTvStringisNumberLabel = getCommonString(jsonObject, "isNumberLabel");
                if (!TextUtils.isEmpty(columnTvStringisNumberLabel) && Boolean.parseBoolean(columnTvStringisNumberLabel)) {//字体包
                    columnTv.setTypeface(Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf"));
                }
                columnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The popup content is rebuilt on every tap from structure[me], so it
                        // always reflects the current data. addViewFromRoot does not descend into
                        // DCPopColumn nodes, so these children appear only here.
                        LinearLayout llChildRoot = new LinearLayout(mContext);
                        llChildRoot.setGravity(Gravity.LEFT);
                        llChildRoot.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        myLayoutParams.gravity = Gravity.LEFT;
                        llChildRoot.setLayoutParams(myLayoutParams);
                        //把数据填充进去
                        JSONArray topArray = structure.getJSONArray(me);
                        if (topArray != null && topArray.size() > 0) {
                            addViewFromRoot(mContext, schemaWorkOrder, workActionRouter, llChildRoot, me, topArray, dataJSONObject, structure);
                        }

                        Log.d(TAG, "llChildRoot=" + llChildRoot);
                        // mContext must be an Activity, because it is cast directly. The window is
                        // shown as a drop-down anchored to the tapped label with no offset.
                        SelectOrderOperateWindow selectOrderOperateWindow = new SelectOrderOperateWindow((Activity) mContext, mContext, llChildRoot, v);
                        selectOrderOperateWindow.showAsDropDown(selectOrderOperateWindow.popupWindow, v, 0, 0);
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                return columnTv;
            case "OpenLinkContainer":
                TextView openLinkContainerTv = new TextView(mContext);
                // LinearLayout params are used, so a LinearLayout parent such as ActionsContainer
                // or the popup root reads this gravity and width.
                LinearLayout.LayoutParams openLinkContainerTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (rootTagView instanceof LinearLayout && ((LinearLayout) rootTagView).getOrientation() == LinearLayout.HORIZONTAL) {
                    openLinkContainerTvParams.width = 0;
                    openLinkContainerTvParams.weight = 1;
                }
                openLinkContainerTvParams.gravity = Gravity.CENTER;
                openLinkContainerTv.setLayoutParams(openLinkContainerTvParams);
                String openLinkContainerTitle = getCommonString(jsonObject, "title");
                // An empty fields.title falls back to "服务商客服". The text is one line and ends in an
                // ellipsis.
                openLinkContainerTv.setText(TextUtils.isEmpty(openLinkContainerTitle) ? "服务商客服" : openLinkContainerTitle);
                openLinkContainerTv.setMaxLines(1);
                openLinkContainerTv.setEllipsize(TextUtils.TruncateAt.END);
                openLinkContainerTv.setGravity(Gravity.CENTER);
                openLinkContainerTv.setIncludeFontPadding(false);
                //需要根据父亲颜色变化
                String backgroundColor = null;
                // The text color follows the parent node's fields.backgroundColor: white when it
                // is "themeColor" in any case, dark otherwise. When structureParent is set, its
                // data entry must exist, because it is dereferenced here before the guarded getter
                // runs.
                if (!TextUtils.isEmpty(structureParent)) {
                    JSONObject parentData = dataJSONObject.getJSONObject(structureParent);
                    backgroundColor = getMyLabelBackgroundColor(parentData.getJSONObject("fields"));
                }
                if ("themeColor".equalsIgnoreCase(backgroundColor)) {
                    openLinkContainerTv.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    openLinkContainerTv.setTextColor(Color.parseColor("#111111"));
                }
                String openLinkContainerColor = getMyLabelColor(jsonObject);
                if (!TextUtils.isEmpty(openLinkContainerColor)) {
                    // An explicit fields.color overrides the color derived from the parent.
                    openLinkContainerTv.setTextColor(Color.parseColor(openLinkContainerColor));
                }

                openLinkContainerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                openLinkContainerTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URL is read again at click time. An empty URL only logs the click.
                        // Otherwise the order is marked expired when possible and the in-app
                        // webview route is opened with the URL in the bundle extras.
                        String url = getOpenLinkContainerUrl(jsonObject);
                        if (!TextUtils.isEmpty(url)) {
                            if (workActionRouter != null && schemaWorkOrder != null) {
                                workActionRouter.markExpired(schemaWorkOrder);//点击后失效
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            Nav.from(mContext).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                        }
                        AESAutoLogHelper.trackViewOnClick(view);
                    }
                });
                return openLinkContainerTv;
            default:
                return null;
        }
    }

    /**
     * 添加子项
     *
     * @param rootTagView 父亲
     * @param itemView    子项
     */
    public static void addMyView(View rootTagView, View itemView) {
        // A FlexboxLayout parent normally takes the child directly. A theme row is recognised by
        // its id and gets special routing.
        if (rootTagView instanceof FlexboxLayout) {
            FlexboxLayout f = (FlexboxLayout) rootTagView;
            if (f.getId() == R.id.msf_schema_view_dc_theme) {
                View childAt = f.getChildAt(0);
                if (childAt instanceof FrameLayout) {
                    FrameLayout root = (FrameLayout) childAt;
                    // This follows the layout built by DCThemeRow: child 0 of the row is the
                    // gradient frame, and child 1 of that frame is the content FlexboxLayout. The
                    // cast fails if that order changes.
                    FlexboxLayout o = (FlexboxLayout) root.getChildAt(1);
                    o.addView(itemView);
                }
            } else {
                f.addView(itemView);
            }
        } else if (rootTagView instanceof LinearLayout) {
            LinearLayout fl = (LinearLayout) rootTagView;
            fl.addView(itemView);
        }
    }

    /**递归添加当前布局下的所有子View
     * @param rootTagView 当前布局
     * @param structureParent 当前布局对应的结构key
     * @param topArray row下children[]
     * @param dataJSONObject 对象数据片段
     * @param structure 结构
     */
    public static void addViewFromRoot(Context mContext, AssistantWorkOrder schemaWorkOrder, AssistantWorkActionRouter workActionRouter, View rootTagView, String structureParent, JSONArray topArray, JSONObject dataJSONObject, JSONObject structure) {
        // A null children array means a leaf node, so nothing is added.
        if (topArray == null) {
            return;
        }
        String childOrAction;
        // Array order is display order, and only String entries are treated as node keys. For
        // example, with structure {"r":["a","b"],"a":["c"]}, a is built and attached, then c under
        // a, then b.
        for (Object c : topArray) {
            if (c instanceof String) {
                childOrAction = (String) c;
                View secondTagView = getViewFromTag(mContext, schemaWorkOrder, workActionRouter, rootTagView, structureParent, structure, dataJSONObject, childOrAction);
                // A null view means the condition was false, the tag was unknown or required data
                // was missing. The node's children are then skipped too.
                if (secondTagView == null) {
                    continue;
                }
                addMyView(rootTagView, secondTagView);
                //DCPopColumn的子项在弹窗中展示，不在此处添加
                JSONObject topFieldsData = dataJSONObject.getJSONObject(childOrAction);
                // DCPopColumn children are built only when its popup opens, so the recursion stops
                // at that node.
                if (TextUtils.equals("DCPopColumn", topFieldsData.getString("tag"))) {
                    continue;
                }
                JSONArray secondLevelActionOrChild = structure.getJSONArray(childOrAction);
                if (secondLevelActionOrChild != null && secondLevelActionOrChild.size() > 0) {
                    // Recursion passes the child key as structureParent, which is how
                    // OpenLinkContainer finds its parent's background color.
                    addViewFromRoot(mContext, schemaWorkOrder, workActionRouter, secondTagView, childOrAction, secondLevelActionOrChild, dataJSONObject, structure);
                }
            }
        }
    }

    /**
     * Returns fields.<key>.value as a string, or null when the key or value is missing or empty.
     * Callers use null to mean "not configured".
     */
    private static String getCommonString(JSONObject jsonObject, String key) {
        if (jsonObject.containsKey(key)) {
            JSONObject addressObject = jsonObject.getJSONObject(key);
            if (addressObject.containsKey("value")) {
                if (!TextUtils.isEmpty(addressObject.getString("value"))) {
                    return addressObject.getString("value");
                }
            }
        }
        return null;
    }

    /**
     * Unlike getCommonString, an empty string is returned as it is, not turned into null, so
     * callers test with TextUtils.isEmpty before using the URL.
     */
    private static String getOpenLinkContainerUrl(JSONObject jsonObject) {
        if (jsonObject.containsKey("url")) {
            JSONObject urlObject = jsonObject.getJSONObject("url");
            if (urlObject.containsKey("value")) {
                if (urlObject.getString("value") != null) {
                    return urlObject.getString("value");
                }
            }
        }
        return null;
    }

    /**
     * Returns fields.text.value, or null when it is missing or empty.
     */
    private static String getMyLabelText(JSONObject jsonObject) {
        if (jsonObject.containsKey("text")) {
            JSONObject textObject = jsonObject.getJSONObject("text");
            if (textObject.containsKey("value")) {
                if (!TextUtils.isEmpty(textObject.getString("value"))) {
                    return textObject.getString("value");
                }
            }
        }
        return null;
    }

    /**
     * Returns fields.date.value, or null when it is missing or empty.
     */
    private static String getEarlyWarningDate(JSONObject jsonObject) {
        if (jsonObject.containsKey("date")) {
            JSONObject textObject = jsonObject.getJSONObject("date");
            if (textObject.containsKey("value")) {
                if (!TextUtils.isEmpty(textObject.getString("value"))) {
                    return textObject.getString("value");
                }
            }
        }
        return null;
    }

    /**
     * Returns fields.color.value, or null when it is missing or empty. Callers pass the result to
     * Color.parseColor only when it is non-empty.
     */
    private static String getMyLabelColor(JSONObject jsonObject) {
        if (jsonObject.containsKey("color")) {
            JSONObject urlObject = jsonObject.getJSONObject("color");
            if (urlObject.containsKey("value")) {
                if (!TextUtils.isEmpty(urlObject.getString("value"))) {
                    return urlObject.getString("value");
                }
            }
        }
        return null;
    }

    /**
     * Any exception while reading, including a null fields object, is caught and treated as no
     * background color.
     */
    private static String getMyLabelBackgroundColor(JSONObject jsonObject) {
        try {
            if (jsonObject.containsKey("backgroundColor")) {
                JSONObject urlObject = jsonObject.getJSONObject("backgroundColor");
                if (urlObject.containsKey("value")) {
                    if (!TextUtils.isEmpty(urlObject.getString("value"))) {
                        return urlObject.getString("value");
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * The value must read as an integer. The result is used as a text size in sp.
     */
    private static Integer getMyLabelTextSize(JSONObject jsonObject) {
        if (jsonObject.containsKey("fontSize")) {
            JSONObject textObject = jsonObject.getJSONObject("fontSize");
            if (textObject.containsKey("value")) {
                if (textObject.getInteger("value") != null) {
                    return textObject.getInteger("value");
                }
            }
        }
        return null;
    }

    /**
     * The weight is bucketed by upper bound: 100 or less gives sans-serif-thin, 400 gives
     * sans-serif, 500 gives sans-serif-medium, 650 falls into the 700 bucket and gives bold
     * sans-serif, and anything above 800 gives sans-serif-black. A value of 0 or less also lands
     * in the thinnest bucket.
     */
    private static Typeface getMyLabelFontWight(JSONObject jsonObject) {
        if (jsonObject.containsKey("fontWight")) {
            JSONObject textObject = jsonObject.getJSONObject("fontWight");
            if (textObject.containsKey("value")) {
                if (textObject.getInteger("value") != null) {
                    Integer integer = textObject.getInteger("value");
                    if (integer <= 100) {
                        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
                    } else if (integer <= 200) {
                        return Typeface.create("sans-serif-light", Typeface.NORMAL);
                    } else if (integer <= 300) {
                        return Typeface.create("sans-serif-thin", Typeface.BOLD);
                    } else if (integer <= 400) {
                        return Typeface.create("sans-serif", Typeface.NORMAL);
                    } else if (integer <= 500) {
                        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    } else if (integer <= 600) {
                        return Typeface.create("sans-serif-light", Typeface.BOLD);
                    } else if (integer <= 700) {
                        return Typeface.create("sans-serif", Typeface.BOLD);
                    } else if (integer <= 800) {
                        return Typeface.create("sans-serif-medium", Typeface.BOLD);
                    } else {
                        return Typeface.create("sans-serif-black", Typeface.NORMAL);
                    }
                }
            }
        }
        return null;
    }

    /**
     * fields.width is in dp and is converted to pixels, for example 80 becomes dip2px(80f). Any
     * exception while reading it falls back to defaultWidth, which may be a layout constant such
     * as WRAP_CONTENT rather than a pixel size.
     */
    private static int getMyViewWidth(int defaultWidth, JSONObject jsonObject) {
        //解析失败时使用默认宽度
        try {
            if (jsonObject.containsKey("width")) {
                JSONObject textObject = jsonObject.getJSONObject("width");
                if (textObject.containsKey("value")) {
                    if (textObject.getInteger("value") != null) {
                        return DensityUtils.dip2px(Float.parseFloat("" + textObject.getInteger("value")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultWidth;
    }

    /**
     * This mirrors getMyViewWidth for fields.height, but without the try/catch, so an unreadable
     * height propagates its exception to the caller.
     */
    private static int getMyViewHeight(int defaultHeight, JSONObject jsonObject) {
        if (jsonObject.containsKey("height")) {
            JSONObject textObject = jsonObject.getJSONObject("height");
            if (textObject.containsKey("value")) {
                if (textObject.getInteger("value") != null) {
                    return DensityUtils.dip2px(Float.parseFloat("" + textObject.getInteger("value")));
                }
            }
        }
        return defaultHeight;
    }

    private static void setBorderRadius(View v, JSONObject jsonObject) {

        //支持的style：backgroundColor borderColor borderRadius borderWidth borderColorAlpha
        String borderColor = getCommonString(jsonObject, "borderColor");
        // borderRadius is read as an integer in dp. createRectangleDrawable converts it to pixels.
        Float borderRadius = null;
        if (jsonObject.containsKey("borderRadius")) {
            JSONObject borderRadiusObject = jsonObject.getJSONObject("borderRadius");
            if (borderRadiusObject.containsKey("value")) {
                if (borderRadiusObject.getInteger("value") != null) {
                    String s = "" + borderRadiusObject.getInteger("value");
                    borderRadius = Float.parseFloat(s);
                }
            }
        }
        String backgroundColor = null;
        if (jsonObject.containsKey("backgroundColor")) {
            JSONObject backgroundColorObject = jsonObject.getJSONObject("backgroundColor");
            if (backgroundColorObject.containsKey("value")) {
                if (backgroundColorObject.getString("value") != null) {
                    backgroundColor = backgroundColorObject.getString("value");
                    // The keyword "themeColor", in any case, is replaced by the theme config's
                    // themeColor, or by #20A1F2 when the config or its color is missing.
                    if ("themeColor".equalsIgnoreCase(backgroundColor)) {
                        MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
                            backgroundColor = msfThemeConfig.themeColor;
                        } else {
                            backgroundColor = "#20A1F2";
                        }
                    }
                }
            }
        }
        Float borderWidth = null;
        if (jsonObject.containsKey("borderWidth")) {
            JSONObject borderWidthObject = jsonObject.getJSONObject("borderWidth");
            if (borderWidthObject.containsKey("value")) {
                if (borderWidthObject.getFloat("value") != null) {
                    String s = "" + borderWidthObject.getFloat("value");
                    borderWidth = Float.parseFloat(s);
                }
            }
        }
        Float borderColorAlpha = null;
        if (jsonObject.containsKey("borderColorAlpha")) {
            JSONObject borderColorAlphaObject = jsonObject.getJSONObject("borderColorAlpha");
            if (borderColorAlphaObject.containsKey("value")) {
                if (borderColorAlphaObject.getFloat("value") != null) {
                    String s = "" + borderColorAlphaObject.getFloat("value");
                    borderColorAlpha = Float.parseFloat(s);
                }
            }
        }

        // A shaped drawable is built when a radius is given, or when both a border width and a
        // border color are given. Otherwise only a plain background color is applied, and with no
        // color at all the view keeps its existing background.
        if ((borderRadius != null) || (borderWidth != null && !TextUtils.isEmpty(borderColor))) {
            v.setBackground(createRectangleDrawable(backgroundColor, borderRadius, borderWidth, borderColor, borderColorAlpha));
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            v.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    /**
     * The radius here is used as raw pixels, unlike the String overload below, which converts dp.
     */
    public static GradientDrawable createRectangleDrawable(int backgroundColor, float radius) {
        final GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);//形状
        bg.setCornerRadius(radius);//设置圆角半径
        bg.setColor(backgroundColor);
        return bg;
    }

    /**
     * 创建矩形背景
     *
     * @param backgroundColor  背景颜色
     * @param radius           圆角，单位dp
     * @param borderWidth      边框宽度，单位dp
     * @param borderColor      边框颜色
     * @param borderColorAlpha 边框透明度
     * @return 背景
     */
    public static GradientDrawable createRectangleDrawable(String backgroundColor, Float radius, Float borderWidth, String borderColor, Float borderColorAlpha) {
        // A null or empty backgroundColor leaves the rectangle unfilled. A radius of null keeps
        // square corners.
        final GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);//形状
        if (radius != null) {
            bg.setCornerRadius(DensityUtils.dip2px(radius));//设置圆角半径
        }
        //如果没有设置backgroundColor那么背景就透明
        if (!TextUtils.isEmpty(backgroundColor)) {
            bg.setColor(Color.parseColor(backgroundColor));
        }
        if (borderWidth != null && !TextUtils.isEmpty(borderColor)) {//有透明度时将其插入到颜色字符串的#之后
            // The alpha is inserted after the leading #, so borderColor must be in #RRGGBB form.
            // For example, #4A77F7 with alpha 0.4 becomes #664A77F7.
            if (borderColorAlpha != null) {
                borderColor = borderColor.charAt(0) + getColorAlphaToHex(borderColorAlpha) + borderColor.substring(1);
            }
            // The stroke is drawn only when both width and color are given, and its width is
            // converted from dp.
            bg.setStroke(DensityUtils.dip2px(borderWidth), Color.parseColor(borderColor));//设置边框线的宽度和颜色
        }

        return bg;
    }

    /**
     * Alpha is expected in the range 0 to 1 and is first truncated to hundredths. For example, 0.4
     * gives i = 40, then round(102.0) = 102, which is "66". 0.456 gives 45 and 114.75, which
     * rounds to 115, which is "73".
     */
    public static String getColorAlphaToHex(float alpha) {
        int i = (int) (alpha * 100);
        String color16 = Integer.toHexString(Math.round(255 * i * 1.0f / 100));
        // A single hex digit is zero-padded, so 0.02 gives 5, which becomes "05" and keeps the
        // color string eight digits long.
        if (color16.length() < 2) {
            color16 = "0" + color16;
        }
        return color16;
    }
}
