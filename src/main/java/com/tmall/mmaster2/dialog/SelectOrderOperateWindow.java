/*
 * Shows a small bubble-shaped popup next to an anchor view and dismisses it automatically when its
 * host activity stops. The constructors inflate the popup content, optionally add a
 * caller-supplied view to the bubble, and then configure the window and register activity
 * lifecycle callbacks. showAsDropDown measures the content, decides whether there is room below
 * the anchor, and places the window above or below it with the bubble leg pointing at the anchor.
 * The popup's dismiss listener unregisters the same lifecycle callbacks that setData registered.
 */
package com.tmall.mmaster2.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.utils.ScreenUtils;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.widget.BubbleRelativeLayout;

public class SelectOrderOperateWindow {

    private LinearLayout llRoot;
    private BubbleRelativeLayout llMain;


    public PopupWindow popupWindow;
    private static final String TAG = "SelectOrderOperate";
    private Activity mActivity;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Root of the inflated popup layout; it is shown in the window and also measured when
     * computing the popup's position.
     */
    private View mPaiXuTypeView;
    private View mVBottomView;
    private LinearLayout llAddView;

    /**
     * Leaves llAddView null, so the bubble keeps only its layout content. The activity must be
     * non-null here because setData registers lifecycle callbacks on it without a null check.
     */
    public SelectOrderOperateWindow(Activity activity, Context context, View vBottomView) {
        mActivity = activity;
        mContext = context;
        mVBottomView = vBottomView;
        initWinDow();
        setData();
    }

    public SelectOrderOperateWindow(Activity activity, Context context, LinearLayout llAddView, View vBottomView) {
        mActivity = activity;
        mContext = context;
        // Must be assigned before initWinDow runs, because that is where the view is attached to
        // the bubble.
        this.llAddView = llAddView;
        mVBottomView = vBottomView;
        initWinDow();
        setData();
    }

    private void initWinDow() {
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        // Inflated with a null parent, so the window's WRAP_CONTENT size, not the layout's root
        // parameters, sets its size.
        mPaiXuTypeView = inflater.inflate(R.layout.popup_select_order_operate, null);
        popupWindow = new PopupWindow(mPaiXuTypeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llRoot = mPaiXuTypeView.findViewById(R.id.ll_root);
        llMain = mPaiXuTypeView.findViewById(R.id.ll_main);

        if (llAddView!=null){
            // A view that already has a parent makes addView throw, so callers must pass a
            // detached view.
            llMain.addView(llAddView);
        }

    }

    private void setData() {
        // With alpha 0 this colour is fully transparent, so the window gets a background without
        // any visible fill.
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(cd);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // Unregistration must use the same target, chosen by the same SDK check as registration;
        // otherwise the callbacks would stay attached. Callbacks are registered again each time
        // the window is shown through showAsDropDown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(mActivity == null){
                    return;
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    mActivity.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                } else {
                    mActivity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                }
            }
        });
        // Assigned after the dismiss listener is created; the listener reads this field only when
        // the window is dismissed, so it is set by then.
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }


            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // On older versions the callbacks are registered on the Application and receive
                // events from every activity, so only a stop of the owning activity closes a
                // window that is showing.
                if (mActivity != null && mActivity == activity && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (mActivity != null && mActivity == activity) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        mActivity.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                    } else {
                        mActivity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                    }
                }
            }
        };
        // 监听 Activity 生命周期
        if (Build.VERSION.SDK_INT >= 29) {
            // Activity.registerActivityLifecycleCallbacks exists only from API 29; earlier
            // versions fall back to the Application-wide registration.
            mActivity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        } else {
            mActivity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        popupWindow.setOutsideTouchable(true);
    }


    /**
     * @param popWindow :设置的 popWindow
     * @param anchorView :依赖的锚点 View
     */
    public void showAsDropDown(final PopupWindow popWindow, final View anchorView, final int xOff, final int yOff) {
        // The position comes from the anchor's on-screen location and this window's own content
        // view; popWindow is shown at those absolute screen coordinates.
        int[] position = calculatePopWindowPos(anchorView, mPaiXuTypeView);

        registerLifecycleCallbacks();
        popWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, position[0] + xOff, position[1] + yOff);

    }

    private void registerLifecycleCallbacks() {
        if (Build.VERSION.SDK_INT >= 29) {
            mActivity.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            mActivity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        } else {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            mActivity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * Returns screen coordinates {x, y} for the popup's top-left corner and sets the bubble leg
     * direction and offset as a side effect.
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getHeight();
        final int screenWidth = ScreenUtils.getWidth();
        // 测量contentView
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 获取contentView的高宽
        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentHeight);
        if (isNeedShowUp) {
            // Example: anchor left 600 and width 90 give x = 600 + 30 = 630 in both branches.
            windowPos[0] = anchorLoc[0] + anchorWidth / 3;

            windowPos[1] = anchorLoc[1] - contentHeight;
            // Leg at the bottom points down at the anchor; with left 600 and width 90 the offset
            // is 600 + 45 - 630 = 15.
            llMain.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.BOTTOM, anchorLoc[0] + anchorWidth / 2 - windowPos[0]);
        } else {
            windowPos[0] = anchorLoc[0] + anchorWidth / 3;
            windowPos[1] = anchorLoc[1] + anchorHeight;
            llMain.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.TOP, anchorLoc[0] + anchorWidth / 2 - windowPos[0]);
        }
        return windowPos;

    }


    /**
     * 应用的所有Activity生命周期监听
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Binds each string item to the tv_name text of one item_assistant_order_more row.
     */
    private class WebTitleAdapter extends BaseQuickAdapter<String, MViewHolder> {
        private static final String TAG = "WebTitleAdapter";


        public WebTitleAdapter() {
            super(R.layout.item_assistant_order_more);
        }


        @Override
        public void convert(@NonNull MViewHolder holder, String item) {
            holder.setText(R.id.tv_name, item);

        }
    }


}
