/*
 * Builds and drives the navigation bar of a mini-app page by wrapping a TRiverTitleView in a
 * FrameLayout. That FrameLayout is the returned content view and holds the translucent background
 * drawable. A constructor creates or reuses the title view, and initTitleBar adds the close/more
 * action and, for pushed-in activities, a back action. attachPage must come next: it stores the
 * page, attaches the existing actions, then runs configTitleBar (which actions appear) and
 * loadData (listeners, title, logo, text style, background, translucency). mPage stays null until
 * attachPage, and several methods here dereference it unguarded. Several ITitleBar operations are
 * declined by returning false.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.TRiverTitleView;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriCenterNameAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.alibaba.triver.utils.CommonUtils;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.log.Log;

import java.util.Map;

public class MyPriTitleBar implements ITitleBar,ITransparentTitleView {
    private static final String TAG = "MyPriTitleBar";
    /**
     * Hosts every left, center, right and bottom action; all lookups through getAction and all
     * clearing go through this view.
     */
    protected TRiverTitleView mTitleView;
    protected Context mContext;

    /**
     * Holds the outcome computed by setTranslucent, which can differ from the value it was asked
     * for.
     */
    protected boolean isTranslucent;
    protected Page mPage;
    /**
     * Returned by getContentView; setTranslucent paints its background, and force-dark is disabled
     * on it in dark mode.
     */
    protected FrameLayout mWrapTitleLayout;
    /**
     * Creates a fresh title view, so addBackgroundView always runs and the dark-mode call
     * afterwards reaches the new wrapper.
     */
    public MyPriTitleBar(Context context) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
        addBackgroundView();
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }


    /**
     * Reuses an inflated layout: the title view is found by id and all four action groups are
     * cleared so initTitleBar starts from an empty bar. If the given view is itself a FrameLayout
     * it becomes the wrapper as is; otherwise the title view is moved into a new wrapper.
     */
    public MyPriTitleBar(View titleView) {
        mTitleView = titleView.findViewById(R.id.triver_title_bar_view);
        mContext = titleView.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        mTitleView.clearRightActions();
        initTitleBar();
        if (titleView instanceof FrameLayout) {
            mWrapTitleLayout = (FrameLayout)titleView;
        } else {
            addBackgroundView();
        }
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    /**
     * A view can have only one parent, so the title view is detached before addView; adding it
     * while still attached would throw IllegalStateException.
     */
    private void addBackgroundView() {
        if (mTitleView.getParent() != null) {
            ViewGroup parentView = (ViewGroup) mTitleView.getParent();
            parentView.removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //把标题添加进背景
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Runs from both constructors and again from resetTitle after everything is cleared. It must
     * run before configTitleBar, which looks up an IMenuAction on the title view and calls it
     * directly in the home-page branch.
     */
    protected void initTitleBar() {
        MyPriCloseMoreAction closeMoreAction = new MyPriCloseMoreAction(mTitleView);
        closeMoreAction.hideMenu();
        mTitleView.addRightAction(closeMoreAction);
        // When pushed in, the back action is added here; configTitleBar then skips its own back
        // action in that case, so the bar gets one back action from either place.
        if(isPushIn()){
            Log.d(TAG, "initTitleBar isPushIn="+isPushIn());
            MyPriBackAction backAction = new MyPriBackAction();
            mTitleView.addLeftAction(backAction);
        }
    }

    /**
     * Reads the "_wml_push_in" boolean extra from the hosting Activity's intent, defaulting to
     * false; any non-Activity context counts as not pushed in. Re-read on every call, not cached.
     */
    private boolean isPushIn(){
        if(mContext instanceof Activity){
            Activity activity = (Activity)mContext;
            return activity.getIntent().getBooleanExtra("_wml_push_in",false);
        }
        return false;
    }

    /**
     * All four conditions must hold. A null or empty config map returns false before mPage is
     * touched; otherwise mPage must already be attached. Example: favor_enable "true" and the app
     * allows favor, but the page is not the first tab, so the result is false.
     */
    private boolean favorEnable() {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        return configs != null && !configs.isEmpty()
            && TextUtils.equals(configs.get("favor_enable"), "true")
            && mPage.getApp().isFavorEnable()
            && mPage.isFirstTab();
    }


    @Override
    public void attachPage(Page page) {
        // Stored first because configTitleBar, loadData and the methods they call all read mPage.
        mPage = page;
        // Only actions present now, such as those from initTitleBar, are attached here; actions
        // added later in configTitleBar attach the page themselves.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        mTitleView.attachPage(page);
        configTitleBar(page);
        loadData();
    }


    /**
     * Chooses the action layout in one of four ways: home page not pushed in; about page; auth
     * page; any other page. Debug and proxy menu items are then appended in every case.
     */
    protected void configTitleBar(final Page page) {
        Log.d(TAG, "configTitleBar isPushIn="+isPushIn());
        Log.d(TAG, "page.isHomePage()="+page.isHomePage());
        // Home branch: back action on the left, home action in the center, complaints removed and
        // the menu hidden. The favor action is added only when favorEnable passes; otherwise the
        // home action is reset with false.
        if (page.isHomePage()&&!isPushIn()) {
            MyPriBackAction backAction = new MyPriBackAction();
            backAction.attatchPage(page);
            mTitleView.addLeftAction(backAction);
            MyPriHomeAction homeAction = new MyPriHomeAction();
            homeAction.attatchPage(page);
            mTitleView.addCenterAction(homeAction, 2);
            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
            menuAction.hideMenu();
            if (favorEnable()) {
                mTitleView.addRightAction(new PriFavorAction(page));
            } else {
                homeAction.resetWith(false);
            }
            // The LEFT_OF rule makes the left panel end at the right panel's left edge, so the
            // enlarged left side cannot run under the right-hand buttons.
            View leftPanel = mTitleView.findViewById(R.id.left_panel);
            View rightPanel = mTitleView.findViewById(R.id.right_panel);
            RelativeLayout.LayoutParams leftPanelParam = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
            leftPanelParam.addRule(RelativeLayout.LEFT_OF, rightPanel.getId());
            leftPanel.setLayoutParams(leftPanelParam);
        } else {
            // Created and attached for every non-home page but placed in the bar only on auth
            // pages or when navigationBarForceEnable is set.
            PriCenterNameAction centerNameAction = new PriCenterNameAction();
            centerNameAction.attatchPage(page);
            // Skipped when pushed in because initTitleBar already added a back action.
            if(!isPushIn()) {
                MyPriBackAction backAction = new MyPriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
            }
            final IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            // On the about page the authorize-settings item is added only when the app has auth.
            // hasAuth is checked on the NORMAL executor, and the menu is then changed on the UI
            // executor, where view updates belong. The whole step is skipped when
            // closeMenuAuthSettingEntrance returns true.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                if (!CommonUtils.closeMenuAuthSettingEntrance()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage.getApp().hasAuth()) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (closeMoreAction != null) {
                                            closeMoreAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                //auth 页面去除投诉,添加home按钮
                if (!page.canGoback()) {
                    // Checked because a back action may already exist from initTitleBar or from
                    // the step above, and a second one would be added otherwise.
                    if (mTitleView.getAction(MyPriBackAction.class) == null) {
                        MyPriBackAction backAction = new MyPriBackAction();
                        backAction.attatchPage(page);
                        mTitleView.addLeftAction(backAction);
                    }
                    closeMoreAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
                }
                // Auth pages always get a home menu item and the center title, whether or not they
                // can go back; complaints is removed only when they cannot.
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                mTitleView.addCenterAction(centerNameAction, 2);
            } else {
                // For other pages, both branches do the same thing: the center title appears only
                // when the window info forces the navigation bar.
                if (!page.canGoback()) {
                    if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                        mTitleView.addCenterAction(centerNameAction, 2);
                    }
                } else {
                    if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                        mTitleView.addCenterAction(centerNameAction, 2);
                    }
                }
            }
        }
        //增加debug按钮
        if (page.getApp() != null && com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams())) {
            if (TROrangeController.enableVConsole()) {
                mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.DEBUG);
                if (SPUtils.readBoolean("show_debug_panel", false) && mPage.getApp() instanceof IDebugConsole) {
                    ((IDebugConsole)mPage.getApp()).showDebugPanel(true);
                }
            }
        }
        if (page.getApp() != null && com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams())) {
            // The open-proxy item is added for debug apps unless the closeOpenProxy switch is on.
            if (!TROrangeController.closeOpenProxy()) {
                mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.OPEN_PROXY);
            }
        }
    }

    /**
     * Called only from attachPage after configTitleBar. It applies page and window-info settings
     * and ends with configBackground and setTranslucent, in that order.
     */
    private void loadData() {
        // Close exits the whole app, not just the page.
        mTitleView.setOnCloseClickListener((View v) -> {
            mPage.getApp().exit();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        mTitleView.setOnBackClickListener((View v) -> {
            // The keyboard is hidden before going back; any error from the input method service is
            // swallowed so the back press still happens.
            try {
                InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (Throwable ex) {

            }
            mPage.getApp().backPressed();
            AESAutoLogHelper.trackViewOnClick(v);
        });

        // The app name is a first title; a non-home page with a defaultTitle overrides it a few
        // steps below.
        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        if (mPage != null && mPage.getWindowInfo() != null) {
            // Example: with dark mode on and navigationBarTextStyle "dark", the style becomes
            // "light", so changeStyle gets false and the title view gets "light". An empty or
            // missing style also gives the title view "light". changeStyle receives true only when
            // the style is "dark".
            String textStyle = mPage.getWindowInfo().navigationBarTextStyle;
            //是否为暗色模式，是的话设置为固定色值颜色显示
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && TextUtils.equals(textStyle, "dark")) {
                textStyle = "light";
            }
            // The cast requires the title view's context to be an Activity.
            StatusBarUtils.changeStyle((Activity)mTitleView.getContext(),"dark".equals(textStyle));
            mTitleView.setStyle(!TextUtils.isEmpty(textStyle) ? textStyle : "light");
        } else {
            StatusBarUtils.changeStyle((Activity)mTitleView.getContext(),false);
            mTitleView.setStyle(null);
        }
        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null && !mPage.isHomePage()) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }
        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // The app name shows only when showNavigationBarTitle is true; a missing window info
            // hides it.
            appNameAction.setAppNameVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
        }
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo is checked for null before its value is read, which avoids
            // unboxing a null; null or false both hide the logo.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }
        mTitleView.setTag(mPage.getWindowInfo() != null ? mPage.getWindowInfo().navigationBarTag : null);
        // A page that turns the navigation bar off has it hidden at once, with no animation.
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }
        // Background first, then translucency: setTranslucent may call setTitleBarBgColor again
        // and so overrides the color chosen here.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    /**
     * A background image in navigationBarBackgroundBg takes precedence over titleBarColor. In dark
     * mode a white bar color becomes black; for example "#FFFFFF" becomes "#000000". With no
     * window info both values stay null, so setTitleBarBgColor falls back to its default.
     */
    private void configBackground() {
        String defaultBarColor = null;
        String defaultBgColor = null;
        if (mPage.getWindowInfo() != null) {
            defaultBarColor = mPage.getWindowInfo().titleBarColor;
            defaultBgColor = mPage.getWindowInfo().navigationBarBackgroundBg;
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(defaultBarColor)==Color.WHITE) {
                defaultBarColor="#000000";
            }
        }
        if (TextUtils.isEmpty(defaultBgColor)) {
            setTitleBarBgColor(defaultBarColor);
        } else {
            setTitleBarBgDrawable(defaultBgColor);
        }
    }

    /**
     * Supports only "share", "cart" and "service". All three reuse a single PriRightTextAction, so
     * a later call replaces the earlier button. Any other action, or a call before attachPage,
     * returns false.
     */
    @Override
    public boolean addRightText(final String action, final Map<String, Object> data) {
        if (mPage != null) {
            if (TextUtils.equals(action, "share")) {
                PriRightTextAction rightAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightAction == null) {
                    rightAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightAction);
                }
                rightAction.setButton(R.string.triver_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPage != null) {
                            // The share button only sends an "onShare" global event with an empty
                            // payload to the app.
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                return true;
            } else if (TextUtils.equals(action, "cart")) {
                PriRightTextAction rightAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightAction == null) {
                    rightAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightAction);
                }
                rightAction.setButton(R.string.triver_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's map is reused and gains a "fromAppId" entry; an empty
                        // JSONObject is used when none was given. The success and failure
                        // callbacks ignore their results.
                        Map<String, Object> cartData = data != null ? data : new JSONObject();
                        cartData.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openCart(mContext, mPage, cartData, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {

                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage, JSONObject additionalData) {

                            }
                        });
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                return true;
            } else if (TextUtils.equals(action, "service")) {
                PriRightTextAction rightAction = mTitleView.getAction(PriRightTextAction.class);
                if (rightAction == null) {
                    rightAction = new PriRightTextAction();
                    mTitleView.addRightAction(rightAction);
                }
                rightAction.setButton(R.string.triver_service, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the cart button but opens chat; the caller's data map likewise
                        // receives "fromAppId".
                        Map<String, Object> cartData = data != null ? data : new JSONObject();
                        cartData.put("fromAppId", mPage.getApp().getAppId());
                        ExtensionPoint.as(IEBizProxy.class).create().openChat(mContext, mPage, cartData, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {

                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage, JSONObject additionalData) {

                            }
                        });
                        AESAutoLogHelper.trackViewOnClick(v);
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean addLeftButton(String url, final View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, final View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(String url, final View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener clickListener) {
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String url) {
        // Background changes are ignored on non-home pages unless the window info forces the
        // navigation bar. Before attachPage (mPage null) they always pass.
        if (mPage != null && !mPage.isHomePage() && (mPage.getWindowInfo() == null || !mPage.getWindowInfo().navigationBarForceEnable)) {
            return;
        }
        IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
        // The image is loaded with a blur radius of 1 and applied asynchronously in the listener;
        // a null drawable leaves the current background unchanged.
        strategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(url, strategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                mTitleView.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        // Same home-page or forced-bar guard as the URL overload.
        if (mPage != null && !mPage.isHomePage() && (mPage.getWindowInfo() == null || !mPage.getWindowInfo().navigationBarForceEnable)) {
            return;
        }
        mTitleView.setTitleBarBgDrawable(drawable);
    }

    @Override
    public void setTitleBarBgColor(String color) {
        if (mPage != null && !mPage.isHomePage() && (mPage.getWindowInfo() == null || !mPage.getWindowInfo().navigationBarForceEnable)) {
            return;
        }
        // An empty or null color falls back to "#111111"; for example configBackground with no
        // window info ends up here.
        if (TextUtils.isEmpty(color))  {
            color = "#111111";
        }
        mTitleView.setTitleBarBgColor(com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(color));
    }

    @Override
    public boolean setBackButton(String color) {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public void resetBackground() {
        // Re-reads the window info colors but leaves translucency as it is; reset also reapplies
        // translucency.
        configBackground();
    }

    @Override
    public void reset() {
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        // Changes status bar and title text style together, with no dark-mode adjustment, and
        // always reports success.
        StatusBarUtils.changeStyle((Activity)mTitleView.getContext(),"dark".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitle(String title, String icon, String pressedIcon, String extraInfo) {
        // Titles are refused on the first tab, so that page keeps the title already set.
        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String icon, Drawable drawable, String extraInfo) {
        // A null title is refused before the first-tab check.
        if (title == null) {
            return false;
        } else if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public long getTitleColor() {
        // Returns 0 when the content background is not a plain color, such as an image.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable ? ((ColorDrawable)mTitleView.getContentBgDrawable()).getColor() : 0;
    }

    @Override
    public boolean setLogo(String icon) {
        mTitleView.setLogo(icon);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        mTitleView.setLogo(drawable);
        return true;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    /**
     * Example: a non-home page without a forced bar asked for setTranslucent(false) still ends up
     * translucent, with isTranslucent true. Only the home page follows the argument exactly. Alpha
     * 0 with background color 0 makes the bar transparent; the white resource with alpha 255 makes
     * it opaque.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        if (mPage.isHomePage()) {
            isTranslucent = translucent;
            if (translucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
            } else {
                mTitleView.setBackgroundResource((android.R.color.white));
                mTitleView.setTitleBarAlpha(255);
            }
        } else if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !translucent) {
            mTitleView.setBackgroundResource((android.R.color.white));
            mTitleView.setTitleBarAlpha(255);
            isTranslucent = false;
        } else {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(0);
            isTranslucent = true;
        }
        // In the translucent state the wrapper gets a gradient drawable. Text style "light" gets
        // the dark drawable. "dark" gets the dark drawable in dark mode and the light one
        // otherwise. Any other or missing style gets the dark drawable. A home page with neither
        // titleBarColor nor navigationBarTitleBg also gets a solid black or white bar matching
        // that choice.
        if (isTranslucent) {
            if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "light")) {
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                    setTitleBarBgColor("#000000");
                }
            } else {
                if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "dark")) {
                    //是否为暗色模式
                    if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
                        mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                        //如果重置TitleColor值为白色，则将背景色置为黑色;只适用于在windows属性中设置了该属性的情况
                        if (!TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)
                                && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(mPage.getWindowInfo().titleBarColor) == Color.WHITE) {
                            setTitleBarBgColor("#000000");
                        }
                        else if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                            setTitleBarBgColor("#000000");
                        }
                    } else {
                        mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_light);
                        if (mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                            setTitleBarBgColor("#FFFFFF");
                        }
                    }
                } else {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                    if (mPage.isHomePage() && mPage.getWindowInfo() != null && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) && TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#000000");
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Alpha is applied only while the title view's background is the fully transparent color
        // set by setTranslucent; the method reports true either way.
        if (mTitleView.getBackground() instanceof ColorDrawable && ((ColorDrawable) mTitleView.getBackground()).getColor() == 0) {
            mTitleView.setTitleBarAlpha(alpha);
        }
        return true;
    }

    @Override
    public View getContentView() {
        return mWrapTitleLayout;
    }

    @Override
    public boolean showBackToHomepage() {
        // Only for a non-home page with nothing to go back to. The back action is replaced by a
        // back-to-home action, which is reused if it already exists and attached to the page only
        // when newly created.
        if (mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
            if (backableAction != null) {
                mTitleView.removeAction((Action)backableAction);
            }
            PriBackToHomeAction backToHome = mTitleView.getAction(PriBackToHomeAction.class);
            if (backToHome == null) {
                backToHome = new PriBackToHomeAction();
                backToHome.attatchPage(mPage);
                mTitleView.addLeftAction(backToHome);
            }
            backToHome.show();
            return true;
        }
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }


    @Override
    public void clearLeftButtons() {
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        // Clears all four action groups, then repeats the constructor's initTitleBar and
        // attachPage, so the page is rebuilt in the same order as on first display.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        // Same config and first-tab check as favorEnable, but the app's isFavorEnable flag is not
        // consulted, and a null mPage simply returns.
        if (configs == null || configs.isEmpty() || mPage == null || !TextUtils.equals(configs.get("favor_enable"), "true") || !mPage.isFirstTab()) {
            return;
        }
        PriFavorAction favorAction = new PriFavorAction(mPage);
        mTitleView.addRightAction(favorAction);
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        return mTitleView != null ? mTitleView.getAction(actionClass) : null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public String getTransparentTitle() {
        // Reads the "transparentTitle" start parameter. On the home page "always" is lowered to
        // "auto"; any other value, including null, is returned unchanged.
        String transparentTitle = BundleUtils.getString(mPage.getStartParams(), "transparentTitle");
        if (mPage.isHomePage() && TextUtils.equals(transparentTitle, "always")) {
            transparentTitle = "auto";
        }
        return transparentTitle;
    }
}
