package com.tmall.mmaster2.home.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout2;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.android.nav.Nav;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.adapter.HomeOrderTypeAdapter;
import com.tmall.mmaster2.application.init.TriverSdkInitJob;
import com.tmall.mmaster2.bean.HomeOrderStateBean;
import com.tmall.mmaster2.callback.AppBarStateChangeListener;
import com.tmall.mmaster2.databinding.FragmentTabHomeXinBinding;
import com.tmall.mmaster2.dialog.MessageDetailDialog;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.adapter.HomeBadgeAdapter;
import com.tmall.mmaster2.home.adapter.HomeBannerAdapter;
import com.tmall.mmaster2.home.bean.MsfBadgeBean;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.WeatherBean;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.home.model.HomeTodayViewModel;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;
import com.tmall.mmaster2.model.HomeBanner;
import com.tmall.mmaster2.model.HomeSwitcher;
import com.tmall.mmaster2.model.HomeTodayState;
import com.tmall.mmaster2.model.WorkerTodayStat;
import com.tmall.mmaster2.model.WorkerTotalStat;
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.order.HomeOrderListFragment;
import com.tmall.mmaster2.order.OrderSearchActivity;
import com.tmall.mmaster2.shortcutbadger.ShortcutBadger;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.MAMapUI;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;
import com.tmall.mmaster2.utils.PhenixUtils;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TabHomeFragment extends BaseFragment implements IAESPageTrack {

    private static final String TAG = "TabHomeMain";
    /**
     * Ignores isSuccess and the exception, so any non-null body is applied.
     */
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, MsfConfigInfoBean data, MMtop<MsfConfigInfoBean> mMtop, MtopException exception) {
            if (data != null) {
                handleConfigInfoData(data);
            }
        }
    };

    private final IMtopCallback<WeatherBean> weatherInfoCallback = new BaseMtopCallback<WeatherBean>() {
        @Override
        public void onFinish(boolean isSuccess, WeatherBean data, MMtop<WeatherBean> mMtop, MtopException exception) {
            if (checkMtopException(exception) && data != null) {
                handleWeatherData(data);
            }
        }
    };

    /**
     * The spinner stops first, so it stops on failure too. Any failure, code 1008 or an empty item
     * list hides the banner card instead of keeping old slides.
     */
    private final IMtopCallback<HomeBanner> bannerCallback = new BaseMtopCallback<HomeBanner>() {
        @Override
        public void onFinish(boolean isSuccess, HomeBanner data, MMtop<HomeBanner> mtop, MtopException exception) {
            mSrlMain.setRefreshing(false);
            if (isSuccess && checkMtopException(exception) && data != null && data.items != null && data.items.size() > 0) {
                updateBannerView(data.items);
            } else {
                updateBannerView(null);
            }
        }
    };

    /**
     * initTriverBgDelay runs on every reply, success or not, so each statistics request schedules
     * another delayed init.
     */
    private final IMtopCallback<WorkerTotalStat> statisticsCallback = new BaseMtopCallback<WorkerTotalStat>() {
        @Override
        public void onFinish(boolean isSuccess, WorkerTotalStat data, MMtop<WorkerTotalStat> mtop, MtopException exception) {
            mSrlMain.setRefreshing(false);
            if (checkMtopException(exception) && data != null) {
                homeOrderTotalState = data;
                handleHomeOrderStateData();
            }

            initTriverBgDelay();
        }
    };
    /**
     * A null body leaves the badge unchanged. For example, 150 shows "99+" on the max shape and 7
     * shows "7" on the mini shape. 0 uses INVISIBLE so the badge keeps its layout space.
     */
    private final IMtopCallback<String> notificationUnreadCallback = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean isSuccess, String data, MMtop<String> mtop, MtopException exception) {
            mSrlMain.setRefreshing(false);
            if (!checkMtopException(exception)) {
                return;
            }
            if (data != null) {
                int count = Integer.parseInt(data);
                if (count == 0) {
                    tvMsgCount.setVisibility(View.INVISIBLE);
                } else if (count > 99) {
                    tvMsgCount.setVisibility(View.VISIBLE);
                    tvMsgCount.setText("99+");
                    tvMsgCount.setBackgroundResource(R.drawable.shape_pointer_max);
                } else {
                    tvMsgCount.setVisibility(View.VISIBLE);
                    tvMsgCount.setText(count + "");
                    tvMsgCount.setBackgroundResource(R.drawable.shape_pointer_mini);
                }
            }
        }
    };
    private FragmentTabHomeXinBinding binding;
    private RecyclerView mRvOrderType;
    private HomeOrderTypeAdapter homeOrderTypeAdapter;
    /**
     * Fixes the order of the grid cells. Counts are matched by status, not index, in
     * handleHomeOrderStateData.
     */
    public static final WorkOrderStatus[] WORK_ORDER_TABS = {WorkOrderStatus.Created,
            WorkOrderStatus.Accepted, WorkOrderStatus.Reserved, WorkOrderStatus.AbnormalALL};

    /**
     * Used in place of WORK_ORDER_TABS when workerType is "1", ignoring case.
     */
    public static final WorkOrderStatus[] WORK_ORDER_TABS_ANT = {WorkOrderStatus.Accepted,
            WorkOrderStatus.Reserved, WorkOrderStatus.SignIn, WorkOrderStatus.AbnormalALL};

    /**
     * Its length sets the page count to 2. createFragment indexes it by position, so page 1 reuses
     * the same status with tomorrow's date.
     */
    public static final WorkOrderStatus[] WORK_ORDER_TABS_TODAY = {WorkOrderStatus.InService, WorkOrderStatus.InService};

    private int[] orderStateIcon = new int[]{
            R.mipmap.ic_order_wait, R.mipmap.ic_order_subscribe, R.mipmap.ic_order_visit, R.mipmap.ic_order_fail,
    };

    private AppBarLayout appbar;//外层的容器
    private FrameLayout flMes;
    private TextView tvMsgCount;
    private LinearLayout llSearch;
    private TextView tvCityName;
    private TextView tvWeather;
    private ImageView ivLogo;
    private SuperSwipeRefreshLayout mSrlMain;

    private ImageView ivVerify;
    private ConstraintLayout clWorkerInfo;
    private TextView tvWorkerName;
    private TextView tvWorkerType;
    //顶部导航栏
    private TBInsetToolbar mToolbar;
    private View lineTop;
    private View lineToday;
    private WorkerTotalStat homeOrderTotalState;
    private HomeBadgeAdapter homeBadgeAdapter;
    private RecyclerView rvBadge;
    private CardView cvBanner;
    private Banner banner;
    private String strCity;
    private LocationManager lm;//定位管理器
    private MessageDetailDialog.Dialog messageDetailDialog = null;

    //引导卡片
    private CardView cvGuide;
    private TextView tvGoToSchool;
    private TextView tvGuideClose;
    //今日任务
    private LinearLayout llToday;
    private SlidingTabLayout2 stlToday;
    private ViewPager2 mViewPager;
    /**
     * Starts at 1 so a first reply of waitAccept 0 counts as a change and clears the launcher
     * badge. After that the badge is touched only when the count differs from the last one
     * applied.
     */
    private int waitAcceptNum = 1;//初始 第一次肯定要刷新
    private MsfConfigInfoBean msfThemeConfig;
    private HomeTabViewModel homeTabViewModel;
    private HomeTodayViewModel homeTodayViewModel;
    private boolean hidden = true;
    private int mIntCurrentTodayPosition = 0;
    private MyPagerAdapter myPagerAdapter;
    private String bannerUrl;
    private int mStatusBarHeight;
    private boolean isFirstLoad = true;
    private WorkerTodayStat workerTodayStat;
    private SystemBarDecorator mSystemBarDecorator;

    /**
     * Returns false only for exception code "1008", after asking a hosting MainTabActivity to show
     * its unregister dialog. A null exception or any other code returns true, so callers still
     * have to check their data themselves.
     */
    private boolean checkMtopException(MtopException exception) {
        if (exception != null && "1008".equals(exception.getCode())) {
            if (getContext() instanceof MainTabActivity) {
                ((MainTabActivity) getContext()).showUnregisterDialog();
            }
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentTabHomeXinBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated this=" + this);
        // Also reapplied whenever the fragment becomes visible again. The decorator is created
        // once and reused.
        setStatusBar();
        // Scoped to the activity, so HomeSwitcher selections and today counts are shared with
        // other fragments of that activity.
        homeTabViewModel = new ViewModelProvider(requireActivity()).get(HomeTabViewModel.class);
        homeTodayViewModel = new ViewModelProvider(requireActivity()).get(HomeTodayViewModel.class);
        // Order matters: initView caches the views, initData creates the adapters, and
        // initListener then attaches listeners to those adapters.
        initBundleData();
        initView();
        initData();
        initListener();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
    }


    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("status")) {

            }
        }
    }

    private void initView() {
        flMes = binding.flMes;
        tvMsgCount = binding.tvMessageCount;
        tvMsgCount.setTypeface(Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf"));
        llSearch = binding.llSearch;
        tvCityName = binding.tvCity;
        tvWeather = binding.tvWeather;
        ivLogo = binding.ivLogo;
        mSrlMain = binding.srlMain;
        appbar = binding.appBarTopic;
        mToolbar = binding.toolbar;
        lineTop = binding.lineTop;
        lineToday = binding.lineToday;
        clWorkerInfo = binding.clWorkerInfo;
        tvWorkerName = binding.tvWorkerName;//。。。，辛苦了。
        tvWorkerType = binding.tvWorkerType;
        ivVerify = binding.ivVerifyState;
        //badage
        rvBadge = binding.rvBadge;
        rvBadge.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        //订单状态列表
        mRvOrderType = binding.rvOrderType;
        FlexboxLayoutManager mLayoutManager = new FlexboxLayoutManager(getActivity());
        mLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mLayoutManager.setFlexDirection(FlexDirection.ROW);
        mLayoutManager.setAlignItems(AlignItems.STRETCH);
        mLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        mLayoutManager.setMaxLine(5);
        // Four columns, one per tab entry, so each list fills a single row.
        mRvOrderType.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        mRvOrderType.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getActivity(), 9), DensityUtils.dip2px(getActivity(), 0), false));
        //banner
        cvBanner = binding.cvBanner;
        banner = binding.homeBanner;
        banner.setIntercept(false);
        //引导卡片
        cvGuide = binding.cvGuide;
        tvGoToSchool = binding.tvGoToSchool;
        tvGuideClose = binding.tvGuideClose;
        //今日任务
        llToday = binding.llToday;
        stlToday = binding.stlToday;
        mViewPager = binding.vpToday;
        // Keeps the neighbouring page built, so with two pages both list fragments usually exist
        // for refreshTotalOrder.
        mViewPager.setOffscreenPageLimit(1);
    }


    /**
     * Builds one zero-count cell per tab. The colour falls back to "#FF6A00" for workerType "1"
     * and to "#20A1F2" otherwise.
     */
    private void initHomeOrderTypeAdapter() {
        homeOrderTypeAdapter = new HomeOrderTypeAdapter();
        // Must be set before setAdapter, because RecyclerView rejects a stable-id change once the
        // adapter has observers.
        homeOrderTypeAdapter.setHasStableIds(true);
        List<HomeOrderStateBean> listData = new ArrayList<>(4);
        if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
            for (int i = 0; i < WORK_ORDER_TABS_ANT.length; i++) {
                HomeOrderStateBean homeOrderStateBean = new HomeOrderStateBean(WORK_ORDER_TABS_ANT[i], 0);
                homeOrderStateBean.myColor = (TextUtils.isEmpty(msfThemeConfig.themeColor) ? "#FF6A00" : msfThemeConfig.themeColor);
                listData.add(homeOrderStateBean);
            }
        } else {
            for (int i = 0; i < WORK_ORDER_TABS.length; i++) {
                HomeOrderStateBean homeOrderStateBean = new HomeOrderStateBean(WORK_ORDER_TABS[i], 0);
                homeOrderStateBean.myColor = (msfThemeConfig == null || TextUtils.isEmpty(msfThemeConfig.themeColor) ? "#20A1F2" : msfThemeConfig.themeColor);
                listData.add(homeOrderStateBean);
            }
        }
        homeOrderTypeAdapter.setNewInstance(listData);
    }


    private void initData() {
        // Uses the last stored config so the first frame is themed before loadConfigInfo replies.
        // null means the defaults.
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        //徽章数据
        homeBadgeAdapter = new HomeBadgeAdapter();
        rvBadge.setAdapter(homeBadgeAdapter);
        initHomeOrderTypeAdapter();
        mRvOrderType.setAdapter(homeOrderTypeAdapter);
        //今日任务
        myPagerAdapter = new MyPagerAdapter(this, mIntCurrentTodayPosition);
        mViewPager.setAdapter(this.myPagerAdapter);
        stlToday.setViewPager(mViewPager, getTabTitle());
        stlToday.setCurrentTab(mIntCurrentTodayPosition, false);
        setThemeData();
        //刷新数据
        refreshData();
    }


    private void initListener() {
        // Reloads every home request and both list pages. Each callback stops the spinner, so it
        // stops at the first banner, statistics or unread reply.
        mSrlMain.setOnRefreshListener(() -> {
            refreshData();
            refreshTotalOrder();
        });
        flMes.setOnClickListener(v -> {
            sendClickEvent("action_message");
            startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            AESAutoLogHelper.trackViewOnClick(v);
        });

        llSearch.setOnClickListener(v -> {
            sendClickEvent("action_search");
            startActivity(new Intent(getActivity(), OrderSearchActivity.class));
            // A zero transition shows the search screen without an open animation.
            getActivity().overridePendingTransition(0, 0);
            AESAutoLogHelper.trackViewOnClick(v);
        });

        homeBadgeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // Items with an empty link are neither tracked nor opened. The event index is
                // 1-based, so item 0 sends "home_badgeList_1".
                MsfBadgeBean bean = homeBadgeAdapter.getItem(i);
                if (TextUtils.isEmpty(bean.link)) {
                    return;
                }
                Map<String, String> argTrack = new HashMap<>();
                argTrack.put("c1", bean.title + "");
                argTrack.put("c2", bean.link + "");
                sendClickEvent("home_badgeList_" + (i + 1), argTrack);
                if (bean.link.contains("alipays://")) {
                    try {
                        Nav.from(getActivity()).allowEscape().toUri(Uri.parse(bean.link));
                    } catch (Exception e) {
                        ToastUtil.showToast("请安装支付宝");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.link);
                    Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                }
            }
        });
        // The toolbar height is 0 until the first layout, so it is read here once. The listener
        // removes itself straight away so later layouts do not add more offset listeners. The
        // offset listener is attached only after mStatusBarHeight is measured.
        clWorkerInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clWorkerInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mStatusBarHeight = mToolbar.getHeight();
                appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                        //各种状态变更
                        if (state == State.EXPANDED) {
                            lineTop.setVisibility(View.INVISIBLE);
                            lineToday.setVisibility(View.INVISIBLE);
                            stlToday.setBackgroundColor(Color.parseColor("#00000000"));
                        } else if (state == State.COLLAPSED) {
                            lineTop.setVisibility(View.INVISIBLE);
                            lineToday.setVisibility(View.VISIBLE);
                            stlToday.setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            lineTop.setVisibility(View.VISIBLE);
                            lineToday.setVisibility(View.INVISIBLE);
                            stlToday.setBackgroundColor(Color.parseColor("#00000000"));
                        }

                    }

                    @Override
                    public void onMyOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        //appbar完全展开时才允许下拉刷新
                        if (verticalOffset == 0) {
                            mSrlMain.setEnabled(true);
                        } else {
                            mSrlMain.setEnabled(false);
                        }
                        // verticalOffset is 0 when fully expanded and negative while collapsing.
                        // Any non-zero offset gives a white toolbar and the scroll search frame,
                        // picked by workerType "1". The initial frame returns only at exactly 0.
                        if (verticalOffset == 0) {//初始状态
                            llSearch.setBackgroundResource(R.drawable.frame_top_search);
                            mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
                        } else if (Math.abs(verticalOffset) > 0 && Math.abs(verticalOffset) < mStatusBarHeight) {
                            mToolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                            if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
                                llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_y);
                            } else {
                                llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_m);
                            }
                        } else {
                            mToolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                            if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
                                llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_y);
                            } else {
                                llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_m);
                            }
                        }
                    }
                });
            }
        });
        // Null items are ignored. The selection is pushed with page index 1 and the tapped status.
        // Statuses not listed below send no event.
        homeOrderTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeOrderStateBean bean = homeOrderTypeAdapter.getItem(position);
            if (bean != null) {
                HomeSwitcher homeSwitcher = new HomeSwitcher();
                homeSwitcher.setNeedSwitch(true);
                homeSwitcher.setPageIndex(1);
                homeSwitcher.setWorkOrderStatus(bean.workOrderStatus);
                homeTabViewModel.select(homeSwitcher);
                if (bean.workOrderStatus == WorkOrderStatus.Created) {
                    sendClickEvent("home_order_created");
                } else if (bean.workOrderStatus == WorkOrderStatus.AbnormalALL) {
                    sendClickEvent("home_order_abnormal");
                } else if (bean.workOrderStatus == WorkOrderStatus.Accepted) {
                    sendClickEvent("home_order_accepted");
                } else if (bean.workOrderStatus == WorkOrderStatus.Reserved) {
                    sendClickEvent("home_order_reserved");
                } else if (bean.workOrderStatus == WorkOrderStatus.SignIn) {
                    sendClickEvent("home_order_sign_in");
                }
            }
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept in a field so initData can restore the tab when the view is rebuilt.
                mIntCurrentTodayPosition = position;
                if (position == 0) {
                    sendClickEvent("home_today_tab");
                } else if (position == 1) {
                    sendClickEvent("home_tomorrow_tab");
                }
            }
        });

        stlToday.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mIntCurrentTodayPosition = position;
                Log.d(TAG, "onTabSelect position=" + position);
            }

            @Override
            public void onTabReselect(int position) {
                Log.d(TAG, "onTabReselect position=" + position);
                if (position == 0) {
                    sendClickEvent("home_today_tab");
                } else if (position == 1) {
                    sendClickEvent("home_tomorrow_tab");
                }
            }
        });

        // Bound to the view lifecycle, so no updates arrive after onDestroyView. Position 0 sets
        // the today count, 1 sets tomorrow, and other positions only rebuild the titles.
        homeTodayViewModel.getSelected().observe(this.getViewLifecycleOwner(), new Observer<HomeTodayState>() {
            @Override
            public void onChanged(HomeTodayState homeTodayState) {
                if (workerTodayStat == null) {
                    workerTodayStat = new WorkerTodayStat();
                }
                if (homeTodayState.position == 0) {
                    workerTodayStat.todayCount = homeTodayState.num;
                } else if (homeTodayState.position == 1) {
                    workerTodayStat.tomorrowCount = homeTodayState.num;
                }
                stlToday.updateTitlesAndNotify(getTabTitle());
            }
        });

        tvGoToSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClickEvent("home_tips_action_open_college");
                HomeSwitcher homeSwitcher = new HomeSwitcher();
                homeSwitcher.setNeedSwitch(true);
                homeSwitcher.setPageIndex(3);
                homeTabViewModel.select(homeSwitcher);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        tvGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClickEvent("home_tips_action_clear");
                // Persisted, so setThemeData keeps the card hidden afterwards, whatever the
                // registration age.
                MBusinessConfig.setShowHomeGuide(false);
                cvGuide.setVisibility(View.GONE);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    private void handleHomeMyData(String icon, String userName, String firstOrderTime) {
        tvWorkerName.setText(userName + ",辛苦了");
    }

    /**
     * Counts are matched by status, so either tab set works and a status missing from the current
     * list is skipped. The launcher badge changes only when waitAccept changes: 0 removes it, and
     * for example 3 applies 3.
     */
    private void handleHomeOrderStateData() {
        if (homeOrderTotalState == null) {
            return;
        }
        List<HomeOrderStateBean> listOrderState = homeOrderTypeAdapter.getData();
        for (HomeOrderStateBean bean : listOrderState) {
            if (bean.workOrderStatus == WorkOrderStatus.Created) {
                bean.count = homeOrderTotalState.waitAccept;
            } else if (bean.workOrderStatus == WorkOrderStatus.Accepted) {
                bean.count = homeOrderTotalState.waitReserve;
            } else if (bean.workOrderStatus == WorkOrderStatus.Reserved) {
                bean.count = homeOrderTotalState.waitSign;
            } else if (bean.workOrderStatus == WorkOrderStatus.ReserveFailed) {
                bean.count = homeOrderTotalState.reserveFailed;
            } else if (bean.workOrderStatus == WorkOrderStatus.SignIn) {
                bean.count = homeOrderTotalState.signIn;
            } else if (bean.workOrderStatus == WorkOrderStatus.AbnormalALL) {
                //异常
                bean.count = homeOrderTotalState.abnormal_all;
            }
        }
        homeOrderTypeAdapter.notifyDataSetChanged();
        //桌面角标
        if (homeOrderTotalState != null && waitAcceptNum != homeOrderTotalState.waitAccept) {
            waitAcceptNum = homeOrderTotalState.waitAccept;
            if (waitAcceptNum == 0) {
                ShortcutBadger.removeCount(AppInfo.getApplication());
            } else {
                ShortcutBadger.applyCount(AppInfo.getApplication(), waitAcceptNum);
            }
        }
    }

    /**
     * For example, todayCount 5 with tomorrowCount null gives "今日待办 5" and "明日待办". The today count
     * is shown whenever a stats object exists.
     */
    private String[] getTabTitle() {
        String[] tabTitles = new String[2];
        tabTitles[0] = workerTodayStat == null ? "今日待办" : "今日待办 " + workerTodayStat.todayCount;
        tabTitles[1] = (workerTodayStat == null || workerTodayStat.tomorrowCount == null) ? "明日待办" : "明日待办 " + workerTodayStat.tomorrowCount;
        return tabTitles;
    }

    /**
     * Does nothing until both pages exist (size > 1). The theme colour is pushed before onLazyLoad
     * so the reload uses it. The casts rely on createFragment producing only
     * HomeOrderListFragment.
     */
    private void refreshTotalOrder() {
        if (myPagerAdapter != null && myPagerAdapter.fragments != null && myPagerAdapter.fragments.size() > 1) {
            if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
                ((HomeOrderListFragment) myPagerAdapter.fragments.get(0)).setThemeColor(msfThemeConfig.themeColor);
                ((HomeOrderListFragment) myPagerAdapter.fragments.get(1)).setThemeColor(msfThemeConfig.themeColor);
            }
            ((HomeOrderListFragment) (myPagerAdapter.fragments.get(0))).onLazyLoad();
            ((HomeOrderListFragment) (myPagerAdapter.fragments.get(1))).onLazyLoad();
        }
    }

    /**
     * The city label changes only when a city is known. The weather text is desc + temperature +
     * "℃", for example 25 gives "25℃" after the description.
     */
    private void handleWeatherData(WeatherBean result) {
        if (!TextUtils.isEmpty(strCity)) {
            tvCityName.setText(strCity);
        }
        tvWeather.setText(result.weatherDesc + result.temperature + "℃");
    }

    /**
     * null hides both the card and the banner. The adapter, indicator and lifecycle observer are
     * built only on the first non-empty data; later calls only swap the data, so the indicator
     * colour keeps the theme from that first build.
     */
    private void updateBannerView(List<HomeBanner.BannerItem> myData) {
        if (myData == null) {
            cvBanner.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        } else {
            cvBanner.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            if (banner.getAdapter() != null && banner.getAdapter().getData().size() > 0) {//数据刷新
                banner.setDatas(myData);
            } else {
                banner.setAdapter(new HomeBannerAdapter(myData))
                        .addBannerLifecycleObserver(this)//添加生命周期观察者
                        .setIndicator(new CircleIndicator(getContext()))
                        .setIndicatorSelectedColor(Color.parseColor((msfThemeConfig == null || TextUtils.isEmpty(msfThemeConfig.themeColor) ? "#20A1F2" : msfThemeConfig.themeColor)))
                        .setOnBannerListener((data, position) -> {
                            // An item with an empty url is only tracked. Any exception while
                            // opening it is caught and printed, so a bad item cannot crash the
                            // click.
                            try {
                                HomeBanner.BannerItem item = (HomeBanner.BannerItem) data;
                                if (!TextUtils.isEmpty(item.url)) {
                                    Bundle bundle = Utils.getBundle(item.url);
                                    Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                                }
                                sendClickEvent("home_banner");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
            }
        }
    }


    /**
     * With location services off, the city and weather keep their previous text. Failed location
     * results are ignored.
     */
    private void requestLocationForWeather() {

        if (Utils.isLocationEnabled(getActivity())) {
            MAMapUI.instance().getLocationWeather(new MAMapCallback<MAMapResult.LocationResult>() {
                @Override
                public void onResult(boolean isSuccess, MAMapResult.LocationResult data) {
                    if (isSuccess) {
                        // The city is stored before the weather request, so handleWeatherData can
                        // show it.
                        strCity = data.city;
                        MHomeData.loadWeatherInfo(data.longitude, data.latitude, weatherInfoCallback);
                    }
                }
            }, true);
        }
    }

    /**
     * Only one dialog at a time. The field is cleared on OK, and messages that arrive while a
     * dialog is open are dropped.
     */
    private void showMessageDetail(MessageCommonBean message) {
        if (messageDetailDialog == null) {
            messageDetailDialog = MessageDetailDialog.build(getActivity())
                    .setTitle(message.title)
                    .setMessage(message.content)
                    .setOnOkClick(() -> messageDetailDialog = null);
            messageDetailDialog.confirm();
        }
    }

    /**
     * The theme is reapplied only when no config is cached or workerType differs
     * (case-insensitive). The cached workerType must be non-null here. Other changes, such as the
     * colour or banner URL, are stored in the singleton but not shown until the next initData.
     */
    private void handleConfigInfoData(MsfConfigInfoBean data) {
        tvWorkerName.setText(data.userName + ",辛苦了");
        //工人类型变化时重新设置主题
        if (msfThemeConfig == null || !msfThemeConfig.workerType.equalsIgnoreCase(data.workerType)) {
            msfThemeConfig = data;
            setThemeData();
        }
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(data);
    }

    /**
     * Every part falls back to the default resources when no config is cached. themeColor and the
     * three background colours must be strings Color.parseColor accepts, otherwise it throws.
     */
    private void setThemeData() {
        if (msfThemeConfig != null) {
            // A non-empty list is diffed against the current one. A null or empty list replaces
            // it.
            if (msfThemeConfig.badgeList != null && msfThemeConfig.badgeList.size() > 0) {
                homeBadgeAdapter.setDiffNewData(msfThemeConfig.badgeList);
            } else {
                homeBadgeAdapter.setNewInstance(msfThemeConfig.badgeList);
            }
        }
        //注册时间小于14天，显示卡片
        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.registerTime) && MyTimeZoneUtil.isLessThanDay(msfThemeConfig.registerTime, 14) && MBusinessConfig.isShowHomeGuide()) {
            cvGuide.setVisibility(View.VISIBLE);
        } else {
            cvGuide.setVisibility(View.GONE);
        }
        if (this.msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
            tvGoToSchool.setBackground(DrawableUtils.setSleekRectShape(getActivity(), Color.parseColor(msfThemeConfig.themeColor), DensityUtils.dip2px(16)));
        } else {
            tvGoToSchool.setBackgroundResource(R.drawable.bac_home_go_to_school_m);
        }

        if (this.msfThemeConfig != null) {
            if (!TextUtils.isEmpty(this.msfThemeConfig.backgroundColor1) && !TextUtils.isEmpty(this.msfThemeConfig.backgroundColor2) && !TextUtils.isEmpty(this.msfThemeConfig.backgroundColor3)) {
                int[] mColor = new int[]{
                        Color.parseColor(this.msfThemeConfig.backgroundColor1),
                        Color.parseColor(this.msfThemeConfig.backgroundColor2),
                        Color.parseColor(this.msfThemeConfig.backgroundColor3),
                };
                GradientDrawable gradientDrawable = DrawableUtils.createOvalDrawable(mColor, GradientDrawable.Orientation.TOP_BOTTOM, 0, 0, 0, 0);
                appbar.setBackground(gradientDrawable);
            } else {
                if ("1".equalsIgnoreCase(this.msfThemeConfig.workerType)) {
                    appbar.setBackgroundResource(R.drawable.bac_home_top_y);
                } else {
                    appbar.setBackgroundResource(R.drawable.bac_home_top_m);
                }
            }
        } else {
            appbar.setBackgroundResource(R.drawable.bac_home_top_m);
        }

        if (this.msfThemeConfig != null) {
            if (!TextUtils.isEmpty(this.msfThemeConfig.largeLogo)) {
                // A logo URL not starting with "http", for example one beginning with "//", gets
                // "https:" prepended. The cached object is changed in place, so later calls see
                // the prefixed value.
                if (!msfThemeConfig.largeLogo.startsWith("http")) {
                    msfThemeConfig.largeLogo = "https:" + msfThemeConfig.largeLogo;
                }
                PhenixUtils.displayNative(ivLogo, msfThemeConfig.largeLogo);
            } else {
                if ("1".equalsIgnoreCase(this.msfThemeConfig.workerType)) {
                    ivLogo.setImageResource(R.mipmap.ic_logo_large_y);
                } else {
                    ivLogo.setImageResource(R.mipmap.ic_logo_large_m);
                }
            }
        } else {
            ivLogo.setImageResource(R.mipmap.ic_logo_large_m);
        }

        // The rebuilt list starts at 0; the last counts are put back below, as the config may reply after them.
        List<HomeOrderStateBean> listData = new ArrayList<>(4);
        if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
            for (int i = 0; i < WORK_ORDER_TABS_ANT.length; i++) {
                HomeOrderStateBean homeOrderStateBean = new HomeOrderStateBean(WORK_ORDER_TABS_ANT[i], 0);
                homeOrderStateBean.myColor = (TextUtils.isEmpty(msfThemeConfig.themeColor) ? "#FF6A00" : msfThemeConfig.themeColor);
                listData.add(homeOrderStateBean);
            }
        } else {
            for (int i = 0; i < WORK_ORDER_TABS.length; i++) {
                HomeOrderStateBean homeOrderStateBean = new HomeOrderStateBean(WORK_ORDER_TABS[i], 0);
                homeOrderStateBean.myColor = (this.msfThemeConfig == null || TextUtils.isEmpty(msfThemeConfig.themeColor) ? "#20A1F2" : msfThemeConfig.themeColor);
                listData.add(homeOrderStateBean);
            }
        }
        homeOrderTypeAdapter.setNewInstance(listData);
        handleHomeOrderStateData();
        if (this.msfThemeConfig != null) {
            if (!TextUtils.isEmpty(this.msfThemeConfig.themeColor)) {
                stlToday.setIndicatorColor(Color.parseColor(this.msfThemeConfig.themeColor));
            }
            // Read by the next refreshData when the banner is requested.
            bannerUrl = this.msfThemeConfig.bannerUrl;
            tvWorkerType.setText("" + this.msfThemeConfig.themeTitle);
            if ("true".equalsIgnoreCase(this.msfThemeConfig.certification)) {
                ivVerify.setVisibility(View.VISIBLE);
            } else {
                ivVerify.setVisibility(View.INVISIBLE);
            }
        }
        refreshTotalOrder();
    }

    /**
     * Pages are recorded as they are created or restored so refreshTotalOrder can reach them. If
     * the adapter recreates a page, the entry for that position is replaced.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {
        private final SparseArray<Fragment> fragments = new SparseArray<>();
        private final int defaultIndex;

        public MyPagerAdapter(Fragment fragment, int defaultIndex) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            // Pages restored from saved state are not built by createFragment.
            Utils.putRestoredPages(fragment, this, fragments);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Log.d(TAG, "createFragment position=" + position);
            // position indexes WORK_ORDER_TABS_TODAY, so it must stay below getItemCount.
            WorkOrderStatus status = WORK_ORDER_TABS_TODAY[position];
            HomeOrderListFragment fragment = new HomeOrderListFragment();
            fragment.setPosition(position);
            if (position == 1) {//明日待办
                fragment.setDeadLineDateEnd(MyTimeZoneUtil.getTomorrow(), status);
            } else {//默认今日待办
                fragment.setDeadLineDateEnd(MyTimeZoneUtil.getToday(), status);
            }
            fragment.setArguments(new Bundle());
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return WORK_ORDER_TABS_TODAY.length;
        }
    }


    /**
     * The first resume is skipped because onViewCreated has already loaded. Later resumes reload
     * only when MainTabActivity is on tab 0, by reusing onHiddenChanged(false).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstLoad) {
            if (getActivity() instanceof MainTabActivity)
                if (((MainTabActivity) getActivity()).getTabPosition() == 0) {
                    onHiddenChanged(false);
                }
        }
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }


    private void refreshData() {
        MHomeData.loadConfigInfo(configInfoCallback);
        MHomeData.loadBanner(bannerCallback, bannerUrl);
        MHomeData.loadStatistics(statisticsCallback);
        requestLocationForWeather();
        MHomeData.loadMessageInfo(notificationUnreadCallback);
    }

    /**
     * Waits 200 ms, then moves the init onto a background thread. Each call starts a new Timer
     * thread.
     */
    private void initTriverBgDelay() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Async.runOnBgThread(new Runnable() {
                    @Override
                    public void run() {
                        TriverSdkInitJob.manualInit();
                    }
                });

            }
        };
        new Timer().schedule(task, 200);
    }

    /**
     * Becoming visible reapplies the status bar and reloads all data and both lists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (!hidden) {
            setStatusBar();
            refreshData();
            refreshTotalOrder();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding. Views cached in fields during initView are still referenced.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 设置页面名称
     *
     * @return 返回页面名称
     */
    @Override
    public String getPageName() {
        return "TabHome";
    }

    /**
     * 设置页面参数
     *
     * @return 返回页面参数
     */
    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }

    /**
     * 开启自动埋点
     */
    @Override
    protected boolean isUtEnable() {
        return true;
    }

}
