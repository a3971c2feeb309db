/*
 * Stand-in for the host's title view: a RelativeLayout below the status bar with a left panel
 * (id "left_panel"), a right panel (id "right_panel") and a centre panel filling the rest, each
 * holding the views of the actions added to it. Title, logo, style, tag and click listeners are
 * handed to the actions of the matching type. Ids are the app's resource ids of those names,
 * looked up at run time; this view itself has the id "triver_title_bar_view". The panels are as
 * high as the app's dimen "triver_action_bar_height_pri" (48dp without it).
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TRiverTitleView extends RelativeLayout implements ITitleView {

    private final LinearLayout mLeftPanel;
    private final LinearLayout mCenterPanel;
    private final LinearLayout mRightPanel;
    private final Map<Action, ViewGroup> mActions = new LinkedHashMap<>();
    private final int mActionBarHeight;
    private Drawable mContentBg;
    private Page mPage;
    private String mStyle;
    private OnClickListener mBackListener;
    private OnClickListener mCloseListener;

    public TRiverTitleView(Context context) {
        super(context);
        setId(appId("triver_title_bar_view"));
        int dimen = getResources().getIdentifier("triver_action_bar_height_pri", "dimen", context.getPackageName());
        mActionBarHeight = dimen != 0 ? getResources().getDimensionPixelSize(dimen) : CommonUtils.dip2px(context, 48);
        setPadding(0, CommonUtils.getStatusBarHeight(context), 0, 0);

        mCenterPanel = panel(Gravity.CENTER);
        addView(mCenterPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLeftPanel = panel(Gravity.CENTER_VERTICAL);
        mLeftPanel.setId(appId("left_panel"));
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, mActionBarHeight);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftPanel, left);
        mRightPanel = panel(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mRightPanel.setId(appId("right_panel"));
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, mActionBarHeight);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightPanel, right);
    }

    private LinearLayout panel(int gravity) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(gravity);
        return panel;
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private void add(Action action, ViewGroup panel, int index) {
        View view = action.getView(getContext());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.addView(view, Math.min(Math.max(index, 0), panel.getChildCount()));
        mActions.put(action, panel);
        if (mStyle != null) {
            action.setStyle(mStyle);
        }
        if (mBackListener != null && action instanceof IBackableAction) {
            ((IBackableAction) action).setOnBackClickListener(mBackListener);
        }
        if (mCloseListener != null && action instanceof ICloseableAction) {
            ((ICloseableAction) action).setOnCloseClickListener(mCloseListener);
        }
    }

    public void addLeftAction(Action action) {
        add(action, mLeftPanel, mLeftPanel.getChildCount());
    }

    public void addRightAction(Action action) {
        add(action, mRightPanel, 0);
    }

    public void addCenterAction(Action action, int index) {
        add(action, mCenterPanel, index);
    }

    public void removeAction(Action action) {
        ViewGroup panel = mActions.remove(action);
        if (panel != null) {
            panel.removeView(action.getView(getContext()));
        }
    }

    private void clear(ViewGroup panel) {
        for (Action action : getActions()) {
            if (mActions.get(action) == panel) {
                removeAction(action);
            }
        }
    }

    public void clearLeftActions() {
        clear(mLeftPanel);
    }

    public void clearCenterActions() {
        clear(mCenterPanel);
    }

    public void clearRightActions() {
        clear(mRightPanel);
    }

    /** There is no bottom panel in this title view. */
    public void clearBottomAction() {
    }

    public List<Action> getActions() {
        return new ArrayList<>(mActions.keySet());
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        for (Action action : mActions.keySet()) {
            if (actionClass.isInstance(action)) {
                return actionClass.cast(action);
            }
        }
        return null;
    }

    @Override
    public View getContentView() {
        return this;
    }

    public void attachPage(Page page) {
        mPage = page;
    }

    @Override
    public void setTitle(String title) {
        for (IAppNameAction action : of(IAppNameAction.class)) {
            action.setName(title);
        }
    }

    @Override
    public void setLogo(String logo) {
        for (IAppLogoAction action : of(IAppLogoAction.class)) {
            action.setLogo(logo);
        }
    }

    public void setLogo(Drawable logo) {
        for (IAppLogoAction action : of(IAppLogoAction.class)) {
            action.setLogo(logo);
        }
    }

    public void setTag(String tag) {
        for (ITagAction action : of(ITagAction.class)) {
            action.setTag(tag);
        }
    }

    public void setStyle(String style) {
        mStyle = style;
        for (Action action : getActions()) {
            action.setStyle(style);
        }
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBackListener = listener;
        for (IBackableAction action : of(IBackableAction.class)) {
            action.setOnBackClickListener(listener);
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        mCloseListener = listener;
        for (ICloseableAction action : of(ICloseableAction.class)) {
            action.setOnCloseClickListener(listener);
        }
    }

    private <T> List<T> of(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Action action : mActions.keySet()) {
            if (type.isInstance(action)) {
                list.add(type.cast(action));
            }
        }
        return list;
    }

    public void setTitleBarBgColor(int color) {
        setTitleBarBgDrawable(new ColorDrawable(color));
    }

    public void setTitleBarBgDrawable(Drawable drawable) {
        mContentBg = drawable;
        setBackground(drawable);
    }

    public Drawable getContentBgDrawable() {
        return mContentBg;
    }

    /** Alpha 0..255 of the bar background. */
    public void setTitleBarAlpha(int alpha) {
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(alpha);
        }
    }

    public int getBarHeight() {
        return getHeight() > 0 ? getHeight() : getPaddingTop() + mActionBarHeight;
    }

    public void hideTitleBar(NavigatorBarAnimType animType) {
        setVisibility(GONE);
    }

    public void onShow() {
        for (Action action : getActions()) {
            action.onShow();
        }
    }

    public void onHide() {
        for (Action action : getActions()) {
            action.onHide();
        }
    }

    public void onDestroy() {
        for (Action action : getActions()) {
            action.onDestroy();
        }
    }
}
