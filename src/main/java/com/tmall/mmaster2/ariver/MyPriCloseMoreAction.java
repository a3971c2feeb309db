/*
 * Builds the title-bar capsule that holds a menu button and a close button for a mini-app page. It
 * also swaps the menu icon for a blinking location icon while location is in use. getView inflates
 * the views once and wires up the clicks, the enlarged touch areas and a local broadcast receiver,
 * while attatchPage and setStyle supply the page and the dark or light style that the icons
 * follow. The receiver's start and end broadcasts drive showLocationAnim and hideLocationAnim and
 * record the state per app id in a static map. Because of that map, an instance that is shown
 * later through onShow, or restyled, resumes the location icon. onHide and onDestroy stop the
 * blink and unregister the receiver.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriAction;
import com.tmall.mmaster2.R;

import java.util.HashMap;
import java.util.Map;

public class MyPriCloseMoreAction extends PriAction implements ICloseableAction, IMenuAction {
    private static final String TAG = "PriCloseMoreAction";
    /**
     * Optional close handler; when set it replaces the default behaviour of finishing the hosting
     * Activity.
     */
    private View.OnClickListener mCloseListener;
    private LinearLayout mCloseMoreView;
    protected Context mContext;
    protected Page mPage;
    protected ITitleView mTitleBar;
    private View mDivider;
    private ImageView mCloseView;
    private ImageView mMenuView;
    /**
     * Last style passed to setStyle, kept so the animation methods can still pick dark or light
     * icons when the receiver calls them later.
     */
    private String mStyle;

    private View mView;

    /**
     * Local broadcast actions that start and stop the location indicator; the receiver matches
     * them by exact action string.
     */
    private final static String LOCATION_BROADCAST_START_TAG = "location_broadcast_start";
    private final static String LOCATION_BROADCAST_END_TAG = "location_broadcast_end";

    public MyPriCloseMoreAction(ITitleView iTitleView) {
        mTitleBar = iTitleView;
    }

    /**
     * Shared by every instance and keyed by app id, with the value always true, so callers test
     * presence with get() != null. Only the receiver adds and removes entries.
     */
    private static Map<String, Boolean> animShowMap = new HashMap<>();

    @Override
    public View getView(final Context context) {
        mContext = context;
        // The view is built once per instance; later calls return the cached view and skip this
        // wiring, including the receiver registration.
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.mini_triver_close_more_div, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);
            mCloseMoreView = (LinearLayout) mView.findViewById(R.id.more_close_div);
            mCloseView = (ImageView) mCloseMoreView.findViewById(R.id.right_close);
            mMenuView = (ImageView) mCloseMoreView.findViewById(R.id.menu);
            mDivider = mCloseMoreView.findViewById(R.id.menu_divider);

            mMenuView.setOnClickListener(view -> {
                if (mPage != null && mTitleBar != null) {
                    // The tap is logged, and the menu opened, only when both the page and the
                    // title bar are attached.
                    CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    showMenu();
                }
                AESAutoLogHelper.trackViewOnClick(view);
            });
            mCloseView.setOnClickListener(view -> {
                if (mPage != null) {
                    // The hit is logged only when a page is attached, but the close still happens
                    // without one.
                    CommonUtils.commitViewHit(mPage, "Close", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                }
                // Precedence: a registered close listener wins; otherwise an Activity context is
                // finished; with any other context the tap only gets logged.
                if (mCloseListener != null) {
                    mCloseListener.onClick(view);
                } else if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                AESAutoLogHelper.trackViewOnClick(view);
            });

            // Posted so that getHitRect runs after layout, since before layout the rect would be
            // empty. The touch area grows by 4.5dp on the top, bottom and left and by 12dp on the
            // right, which is about 9px and 24px on a 2x density screen.
            mCloseView.post(new Runnable() {
                @Override
                public void run() {
                    // 扩大热区
                    Rect r = new Rect();
                    mCloseView.getHitRect(r);
                    r.bottom = r.bottom + CommonUtils.dip2px(mContext, 4.5f);
                    r.right = r.right + CommonUtils.dip2px(mContext, 12f);
                    r.top = r.top - CommonUtils.dip2px(mContext, 4.5f);
                    r.left  = r.left - CommonUtils.dip2px(mContext, 4.5f);
                    TouchDelegate touchDelegate = new TouchDelegate(r, mCloseView);
                    mCloseMoreView.setTouchDelegate(touchDelegate);
                }
            });

            // Same enlargement for the menu icon, but widened by 11dp on the left and 4.5dp on the
            // other sides.
            mMenuView.post(new Runnable() {
                @Override
                public void run() {
                    Rect r = new Rect();
                    mMenuView.getHitRect(r);
                    r.bottom = r.bottom + CommonUtils.dip2px(mContext, 4.5f);
                    r.right = r.right + CommonUtils.dip2px(mContext, 4.5f);
                    r.top = r.top - CommonUtils.dip2px(mContext, 4.5f);
                    r.left  = r.left - CommonUtils.dip2px(mContext, 11f);
                    TouchDelegate touchDelegate = new TouchDelegate(r, mMenuView);
                    mCloseMoreView.setTouchDelegate(touchDelegate);
                }
            });

            IntentFilter filter = new IntentFilter();
            filter.addAction(LOCATION_BROADCAST_START_TAG);
            filter.addAction(LOCATION_BROADCAST_END_TAG);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        }
        return mView;
    }

    @Override
    public void onShow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCATION_BROADCAST_START_TAG);
        filter.addAction(LOCATION_BROADCAST_END_TAG);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

        // Restores the blinking icon when this app's indicator was started earlier, even by
        // another instance, because the map is static and keyed by app id.
        if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null) {
            showLocationAnim();
        }
    }

    // 显示定位动画
    private void showLocationAnim() {
        if (mMenuView != null) {
            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_location_dark : R.drawable.triver_miniapp_bar_location_light);
            // Fades from opaque to transparent in 400 ms, and REVERSE with INFINITE brings it
            // back, so one full blink takes 800 ms and runs until cleared.
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(400);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            mMenuView.startAnimation(anim);
        }
    }

    // 去除定位动画
    private void hideLocationAnim() {
        if (mMenuView != null) {
            // With no running animation there is nothing to stop, and the icon is left as it is.
            Animation anim = mMenuView.getAnimation();
            if (anim != null) {
                // The animation is not cancelled at once; the listener waits for a repeat boundary
                // so the icon swap happens between passes rather than mid-fade.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    private boolean repeat = false;
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // 过滤第一次触发
                        if (repeat) {
                            mMenuView.clearAnimation();
                            // Puts back the normal menu icon in the current style.
                            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_more_dark : R.drawable.triver_miniapp_bar_more_light);
                            return;
                        }
                        repeat = true;
                    }
                });
            }
        }
    }

    @Override
    public void onHide() {
        hideLocationAnim();
        // Keeps start and end broadcasts from reaching this instance while hidden; onShow
        // registers the receiver again.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    public void setStyle(String style) {
        mStyle = style;
        // Before getView the style is only stored; icons pick it up through a later setStyle or
        // animation call.
        if (mCloseMoreView != null) {
            // Dark style uses a black divider with alpha 0x14 (about 8%), and light style uses
            // white at the same alpha.
            mDivider.setBackgroundColor(Color.parseColor(isDark(style) ? "#14000000" : "#14ffffff"));
            mCloseView.setImageResource(isDark(mStyle) ? R.drawable.ic_close : R.drawable.triver_miniapp_bar_close_light);
            if (mMenuView != null) {
                // While this app's indicator is active, the location icon is kept and the method
                // returns before setting the more icon.
                if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null) {
                    mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_location_dark : R.drawable.triver_miniapp_bar_location_light);
                    return;
                }
                mMenuView.setImageResource(isDark(mStyle) ? R.drawable.triver_miniapp_bar_more_dark : R.drawable.triver_miniapp_bar_more_light);
            }
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        mCloseListener = onCloseClickListener;
    }

    @Override
    public void showMenu() {
    }

    @Override
    public void resetMenu() {

    }

    @Override
    public void addItem(MENU_TYPE menu_type) {

    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
    }

    @Override
    public void removeItem(MENU_TYPE menu_type) {

    }

    @Override
    public void addCustomItem(String s, String s2, OnMenuItemClickListener onMenuItemClickListener) {

    }

    @Override
    public void addCustomItem(String s, int res, OnMenuItemClickListener onMenuItemClickListener) {

    }

    /**
     * Opens the about page inside the app. It passes the app id, whether the start URL is a
     * container URL (false when there is no start URL), the frame type and the developer version,
     * which is empty when no app model or info exists.
     */
    private void gotoAbout() {
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            AppModel appModel = app.getData(AppModel.class);
            String version = appModel != null && appModel.getAppInfoModel() != null ?  appModel.getAppInfoModel().getDeveloperVersion() : "";
            Uri.Builder aboutUrlBulider = Uri.parse(TRiverUtils.getAboutUrl()).buildUpon()
                    .appendQueryParameter("appId", app.getAppId())
                    .appendQueryParameter("newContainer",
                            String.valueOf(app.getStartUrl() == null ? false: TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl()))))
                    .appendQueryParameter("frameTempType", app.getAppFrameType())
                    .appendQueryParameter("developerVersion", version);

            app.openPage(aboutUrlBulider.build().toString(), null);
        }
    }

    private void gotoComment() {
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon()
                    .appendQueryParameter("_ariver_appid", "YOUR_FEEDBACK_APP_ID")
                    .appendQueryParameter("enableKeepAlive", "NO")
                    .appendQueryParameter("page", "pages/experience/experience");
            Bundle theExtraData = new Bundle();
            // The app details are built as a separate query string and then added as one encoded
            // "query" parameter, so the feedback page receives them nested in a single value.
            Uri.Builder paramBuilder = new Uri.Builder();
            paramBuilder.appendQueryParameter("appId", app.getAppId());
            paramBuilder.appendQueryParameter("appLogo", app.getAppLogo());
            paramBuilder.appendQueryParameter("appName", app.getAppName());
            paramBuilder.appendQueryParameter("frameType", app.getAppFrameType());
            paramBuilder.appendQueryParameter("appVersion", app.getAppVersion());
            paramBuilder.appendQueryParameter("appType", app.isWindmillApp() ? "wml" : "rv");
            paramBuilder.appendQueryParameter("fromPage", CommonUtils.buildFeedBackFromPage(mPage));
            paramBuilder.appendQueryParameter("templateId", app.getTemplateId());
            paramBuilder.appendQueryParameter("bizType", app.getAppType());
            paramBuilder.appendQueryParameter("subBizType", app.getAppSubType());

            builder.appendQueryParameter("query", paramBuilder.build().toString());
            // Extras tell the opened app which app the user came from.
            theExtraData.putString("referAppId", app.getAppId());

            Uri feedbackUri = builder.build();

            MTriver.openApp(mContext, feedbackUri, theExtraData);
        }
    }

    @Override
    public void hideMenu() {
        // Menu and divider are hidden together so no stray divider stays beside the close button.
        if (mMenuView != null) {
            mMenuView.setVisibility(View.GONE);
        }
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideExtraView() {

    }

    public void openShareOption() {
        if (mPage != null) {
            // Raises onShare in the app with an empty JSON payload.
            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown as onHide, so destroying a shown action also stops the blink and
        // unregisters the receiver.
        hideLocationAnim();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * The shared map is updated only when a page with an app is attached; otherwise the icon still
     * toggles but the state is not remembered for other instances.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_START_TAG)) {
                showLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.put(mPage.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_END_TAG)) {
                hideLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.remove(mPage.getApp().getAppId());
                }
            }
        }
    };
}
