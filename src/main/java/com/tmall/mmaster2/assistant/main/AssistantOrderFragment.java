/*
 * Hosts the order tab of the assistant screen: a search bar, a message button with an unread dot,
 * a scan button, and a sliding tab strip over a ViewPager2 with one page per work-order status.
 * After the view is created it sets the status bar, binds views, builds the tabs from the cached
 * theme config, fetches that config remotely when it is missing, and requests unread messages and
 * order statistics. Tabs are rebuilt if the remote config arrives later. The selected page index
 * is kept in defaultIndex, which comes from arguments, saved state or page changes and is used
 * both to pick the initial tab and to refresh the current tab on reselect.
 */
package com.tmall.mmaster2.assistant.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.flyco.tablayout.SlidingTabLayout2;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.taobao.android.nav.Nav;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.bean.AssistantLoginStatus;
import com.tmall.mmaster2.assistant.bean.AssistantScenesStatus;
import com.tmall.mmaster2.assistant.bean.AssistantlStat;
import com.tmall.mmaster2.assistant.order.AssistantOrderSearchActivity;
import com.tmall.mmaster2.assistant.order.MOrderAcceptedFragment;
import com.tmall.mmaster2.assistant.order.MOrderAssignFragment;
import com.tmall.mmaster2.assistant.order.MOrderComplaintFragment;
import com.tmall.mmaster2.assistant.order.MOrderWaitCompleteFragment;
import com.tmall.mmaster2.assistant.schema.order.AssistantOrderListFragment;
import com.tmall.mmaster2.databinding.FragmentMessengerOrderBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.service.MsfWidgetForegroundService;
import com.tmall.mmaster2.service.MsfWidgetService;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also supplies its page name to the AES page tracker through IAESPageTrack.
 */
public class AssistantOrderFragment extends BaseFragment implements IAESPageTrack {

    private static final String TAG = "MessengerOrderFragment";

    private FragmentMessengerOrderBinding binding;

    private LinearLayout llSearch;

    private FrameLayout flMes;

    private ImageView ivScan;

    private TextView tvMsgCount;

    private SlidingTabLayout2 tabLayout;

    private ViewPager2 viewPager;

    private View vLine;

    private MyPagerAdapter myPagerAdapter;

    private String[] strTabs;

    private WorkOrderStatus[] tabs;

    /**
     * Index of the tab to show, bounded to the tab count in handleTab and updated on every page
     * selection.
     */
    private int defaultIndex = 0;

    /**
     * Latest ViewPager2 scroll state reported by onPageScrollStateChanged, -1 until the first
     * report.
     */
    private int scrollState = -1;

    private final SparseArray<Integer> loadPage = new SparseArray<>();

    private SystemBarDecorator mSystemBarDecorator;

    /**
     * The array order fixes each page position, so the position switch in onPageSelected and the
     * class chosen in createFragment and refreshTabOrder must follow it.
     */
    public static final WorkOrderStatus[] WORK_ORDER_TABS = new WorkOrderStatus[]{
            WorkOrderStatus.SupplyWaitAssign,       // 待分配
            WorkOrderStatus.SupplyWaitReserve,      // 待预约
            WorkOrderStatus.SupplyWaitComplete,     // 待完成
            WorkOrderStatus.SupplyComplete,         // 已完成
            WorkOrderStatus.SupplyComplaint,        // 申诉
    };

    /**
     * Theme config taken from the MsfThemeConfigStyle singleton, replaced when a remote config
     * arrives.
     */
    private MsfConfigInfoBean msfThemeConfig;

    /**
     * Any non-null config is applied even if the request reported failure, so a partial response
     * still restyles the tabs.
     */
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, MsfConfigInfoBean data, MMtop<MsfConfigInfoBean> mtop, MtopException otherException) {
            if (data != null) {
                handleConfigInfoData(data);
            }
        }
    };

    /**
     * Shows the message dot when at least one message is not yet read.
     */
    private final IMtopCallback<List<MessageCommonBean>> notificationUnreadCallback = new BaseMtopCallback<List<MessageCommonBean>>() {
        @Override
        public void onFinish(boolean isSuccess, List<MessageCommonBean> data, MMtop<List<MessageCommonBean>> mtop, MtopException otherException) {
            // Stops here when the error means the user is unregistered or logged out, because
            // checkMtopException has already handed that case to the host activity.
            if(!checkMtopException(otherException)) {
                return;
            }
            if (data != null) {
                boolean hasMessage = false;
                // A message counts as unread when its status is anything other than "1"; for
                // example statuses "1","0" show the dot, while all "1" or an empty list hide it.
                // Null data leaves the dot as it was.
                for (MessageCommonBean bean : data) {
                    if (!TextUtils.equals("1", bean.status)) {
                        hasMessage = true;
                        break;
                    }
                }
                if (hasMessage) {
                    tvMsgCount.setVisibility(View.VISIBLE);
                } else {
                    tvMsgCount.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Forwards order counts to the home-screen widget service; nothing is sent if the request
     * failed, returned no rows, or no widget is installed.
     */
    private final IMtopCallback<List<AssistantlStat>> statisticsCallback = new BaseMtopCallback<List<AssistantlStat>>() {
        @Override
        public void onFinish(boolean isSuccess, List<AssistantlStat> data, MMtop<List<AssistantlStat>> mtop, MtopException otherException) {
            if(isSuccess && data != null && data.size() > 0) {

                if(!Utils.hasMsfWidget(getActivity())){
                    return;
                }

                // Each count is put on this intent under the key returned by the matching status()
                // value, which is how the widget service reads it.
                Intent service = new Intent(getActivity(), MsfWidgetForegroundService.class);
                service.setAction("com.tmall.mmaster2.UPDATE_SCHEDULE");

                // Counts for statuses not seen in the response stay 0.
                int waitComplaintCount = 0;
                int waitWorkerCount = 0,waitVisitCount = 0, waitCheckOutCount = 0;

                for (AssistantlStat info : data){
                    if(AssistantScenesStatus.valueOfCode(info.statusCode) ==  AssistantScenesStatus.waitToSendWorker){
                        waitWorkerCount = info.count;
                        service.putExtra(AssistantScenesStatus.waitToSendWorker.status(),info.count);
                    } else if(AssistantScenesStatus.valueOfCode(info.statusCode) ==  AssistantScenesStatus.waitToReserve){
                        waitVisitCount = info.count;
                        service.putExtra(AssistantScenesStatus.waitToReserve.status(),info.count);
                    } else if(AssistantScenesStatus.valueOfCode(info.statusCode) ==  AssistantScenesStatus.waitToComplete){
                        waitCheckOutCount = info.count;
                        service.putExtra(AssistantScenesStatus.waitToComplete.status(),info.count);
                    } else if(AssistantScenesStatus.valueOfCode(info.statusCode) ==  AssistantScenesStatus.complaintNoResponse){
                        // Both complaint statuses add into one total; for example 2 unanswered and
                        // 3 answered complaints send 5 under the waitToHandleComplaint key.
                        waitComplaintCount = waitComplaintCount + info.count;
                    }else if(AssistantScenesStatus.valueOfCode(info.statusCode) ==  AssistantScenesStatus.complaintResponse){
                        waitComplaintCount = waitComplaintCount + info.count;
                    }
                }

                service.putExtra(AssistantScenesStatus.waitToHandleComplaint.status(),waitComplaintCount);

                // Enqueueing is wrapped in try/catch so a failure to start the widget work only
                // prints a stack trace instead of crashing the callback.
                Utils.executeMsfWidgetWork();
                try {
                    MsfWidgetService.enqueueWork(getActivity(), service);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns false when the error was handled here: code "1008" shows the unregister dialog, and
     * any code recognised by AssistantLoginStatus logs the user out. Both actions only run when
     * the fragment is attached to an AssistantTabActivity. A null error or any other code returns
     * true so the caller goes on.
     */
    private boolean checkMtopException(MtopException otherException){
        if (otherException != null) {
            if (TextUtils.equals("1008", otherException.getCode())) {
                if (getContext() instanceof AssistantTabActivity) {
                    ((AssistantTabActivity) getContext()).showUnregisterDialog();
                }
                return false;
            }else if (AssistantLoginStatus.valueOfCode(otherException.getCode()) != null) {
                if (getContext() instanceof AssistantTabActivity) {
                    ((AssistantTabActivity) getContext()).existLogin();
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "index" argument chooses the first tab; onViewCreated lets saved state override it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            defaultIndex = bundle.getInt("index", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMessengerOrderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state is read here because onSaveInstanceState only writes it when the index is
        // not 0, and the default of 0 covers the missing key.
        if (savedInstanceState != null) {
            defaultIndex = savedInstanceState.getInt("index", 0);
        }
        // Views must be bound before initData, which configures the tab strip and pager, and the
        // pager must be built before initListener registers on it.
        setStatusBar();
        initView();
        initData();
        initListener();
    }

    /**
     * The decorator is created once and reused; the bar is reapplied each time the fragment
     * becomes visible again.
     */
    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white), false);
    }

    private void initView() {
        llSearch = binding.llSearch;
        flMes = binding.flMes;
        ivScan = binding.ivScan;
        tvMsgCount = binding.tvMessageCount;
        // The unread indicator uses a font loaded from the app assets, created anew on each view
        // creation.
        tvMsgCount.setTypeface(Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf"));
        tabLayout = binding.stlMain;
        viewPager = binding.vpMain;
        vLine = binding.vLine;
    }

    private void initListener() {
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AssistantOrderSearchActivity.class);
                startActivity(intent);
                // Passing 0, 0 turns off the window animation for the search screen.
                getActivity().overridePendingTransition(0, 0);

                sendClickEvent("action_search");
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        flMes.setOnClickListener(view -> {
            sendClickEvent("action_message");
            startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            AESAutoLogHelper.trackViewOnClick(view);
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        // Selection itself only logs; page changes are handled by the pager callback below.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.d(TAG, "onTabSelect position=" + position);
            }

            // Tapping the current tab reloads that page; defaultIndex equals the current page
            // because onPageSelected updates it on each change.
            @Override
            public void onTabReselect(int position) {
                refreshTabOrder(defaultIndex);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected position=" + position);

                // Positions map to tabs in WORK_ORDER_TABS order; the divider line shows only on
                // position 3, the completed tab, and each position sends its own click event.
                if (myPagerAdapter != null && myPagerAdapter.tabs != null) {
                    switch (position) {
                        case 0:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_supply_wait_assign");
                            break;
                        case 1:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_supply_wait_reserve");
                            break;
                        case 2:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_supply_wait_complete");
                            break;
                        case 3:
                            vLine.setVisibility(View.VISIBLE);
                            sendClickEvent("order_tab_supply_complete");
                            break;
                        case 4:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_complaint");
                            break;
                    }

                    if (defaultIndex != position) {
                        defaultIndex = position;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Log.d(TAG, "onPageScrollStateChanged state=" + state);
                scrollState = state;
            }
        });
    }

    /**
     * Registration of the scan launcher comes first so it is in place before the fragment starts,
     * as the activity result API requires.
     */
    private void initData() {
        initScan();

        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        handleTab();
        // An empty supplierId counts as missing config, so the config is fetched and the tabs are
        // rebuilt when it arrives.
        if (msfThemeConfig == null || TextUtils.isEmpty(msfThemeConfig.supplierId)) {
            MHomeData.loadAssistantConfigInfo(configInfoCallback);
        }

        // Counts and messages load on every view creation; onResume skips its first call so this
        // is not repeated.
        refreshData();
    }

    /*
     * Scanner
     */
    private ActivityResultLauncher<Intent> scanLauncher;

    private void initScan() {
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), scanResultCallback);
    }

    /**
     * Failed or cancelled scans and empty results show a toast; non-empty codes that are not the
     * supplier register page are ignored silently. A matching code opens in the app webview,
     * passed as the "url" extra.
     */
    private final ActivityResultCallback<ActivityResult> scanResultCallback = result -> {
        if (result == null || Activity.RESULT_OK != result.getResultCode() || result.getData() == null) {
            Toast.makeText(getActivity(), "扫码失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = result.getData().getStringExtra("code");
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), "扫码成功,但是结果为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isSupplyRegisterUrl(code)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", code);
        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
    };

    /**
     * Accepts only an http or https URL whose host is taobao.com or ends in ".taobao.com" and
     * whose path is exactly the register page. For example host "sub.taobao.com" passes, while
     * "xtaobao.com" fails the suffix test because the dot is required. Strings containing a
     * backslash are refused before parsing.
     */
    private static boolean isSupplyRegisterUrl(String code) {
        if (code.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(code.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        // Scheme and host are lowercased with Locale.ROOT so case differences and the device
        // locale do not change the comparison.
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!"taobao.com".equals(host) && !host.endsWith(".taobao.com")) {
            return false;
        }
        return "/app/aser/msf-supply-register-webapp/index.html".equals(uri.getPath());
    }

    /**
     * Called again when remote config arrives, so each call installs a fresh adapter and rebinds
     * the tab strip.
     */
    private void handleTab() {
        if (msfThemeConfig != null) {
            // themeColor must be a string Color.parseColor accepts, such as #RRGGBB.
            if (!TextUtils.isEmpty(msfThemeConfig.themeColor)) {
                tabLayout.setIndicatorColor(Color.parseColor(msfThemeConfig.themeColor));
            }
        }

        tabs = WORK_ORDER_TABS;

        strTabs = new String[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            WorkOrderStatus tab = tabs[i];
            strTabs[i] = tab.desc();
        }
        // The adapter gets the index from before the clamp below; only the tab selection uses the
        // clamped value.
        myPagerAdapter = new MyPagerAdapter(this, defaultIndex, tabs);
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setViewPager(viewPager, strTabs);
        // With five tabs the limit is 4, which keeps every page alive so refreshTabOrder can reach
        // any page in the adapter's fragment map.
        viewPager.setOffscreenPageLimit(strTabs.length - 1);
        // An index from arguments or saved state that is too large, such as 7 with five tabs,
        // falls back to the first tab.
        if (defaultIndex >= strTabs.length) {
            defaultIndex = 0;
        }
        tabLayout.setCurrentTab(defaultIndex, false);
    }

    /**
     * The config is also stored in the singleton so later fragment instances can skip the remote
     * request.
     */
    private void handleConfigInfoData(MsfConfigInfoBean data) {
        msfThemeConfig = data;
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(data);
        handleTab();
    }

    /**
     * Issues the unread-message and statistics requests, whose results arrive in the two callbacks
     * above.
     */
    private void refreshData() {
        // 加载消息
        MHomeData.loadAssistantMessageInfo(notificationUnreadCallback);

        // 服务管家指标统计数据
        MHomeData.loadAssistantStatistics(statisticsCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-zero index is written, since restoring reads 0 when the key is absent.
        if (defaultIndex != 0) {
            outState.putInt("index", defaultIndex);
        }
    }

    /**
     * Set from onHiddenChanged to the last hidden flag received.
     */
    private boolean hidden = true;

    /**
     * True until the first onResume, which follows the initial load in onViewCreated.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh only when the host activity reports tab 0 as selected, by reusing
        // the visibility path below.
        if (!isFirstLoad) {
            if (getActivity() instanceof AssistantTabActivity) {
                if (((AssistantTabActivity) getActivity()).getTabPosition() == 0) {
                    onHiddenChanged(false);
                }
            }
        }
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible restores this fragment's status-bar style and reloads messages and
        // statistics.
        this.hidden = hidden;
        if (!hidden) {
            setStatusBar();
            refreshData();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Does nothing unless a page has already been created for this position. The cast for each
     * status must match the class createFragment builds for it; the fallback branch covers
     * SupplyComplete, which uses AssistantOrderListFragment.
     */
    private void refreshTabOrder(int position) {
        Log.d(TAG, "refreshTabOrder position=" + position);

        if (myPagerAdapter == null || myPagerAdapter.fragments == null
                || myPagerAdapter.fragments.size() <= position
                || myPagerAdapter.tabs == null || myPagerAdapter.fragments.get(position) == null) {
            return;
        }

        WorkOrderStatus tabStatus = myPagerAdapter.tabs[position];
        if (tabStatus == WorkOrderStatus.SupplyComplaint) {
            ((MOrderComplaintFragment) myPagerAdapter.fragments.get(position)).refreshNumAndData();
        } else if (tabStatus == WorkOrderStatus.SupplyWaitAssign) {
            ((MOrderAssignFragment) myPagerAdapter.fragments.get(position)).refreshNumAndData();
        } else if (tabStatus == WorkOrderStatus.SupplyWaitReserve) {
            ((MOrderAcceptedFragment) myPagerAdapter.fragments.get(position)).refreshNumAndData();
        } else if (tabStatus == WorkOrderStatus.SupplyWaitComplete) {
            ((MOrderWaitCompleteFragment) myPagerAdapter.fragments.get(position)).refreshNumAndData();
        } else {
            ((AssistantOrderListFragment) myPagerAdapter.fragments.get(position)).refreshNumAndData();
        }
    }

    /**
     * Builds one page per status and records each page in fragments by position so the outer
     * fragment can call refreshNumAndData on it.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {

        private WorkOrderStatus[] tabs;

        private final int defaultIndex;

        /**
         * fragments is usable here even though it is declared below, because Java runs field
         * initializers before the constructor body.
         */
        public MyPagerAdapter(@NonNull Fragment fragment, int defaultIndex, WorkOrderStatus[] tabs) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            this.tabs = tabs;
            // Pages restored from saved state are not built by createFragment.
            Utils.putRestoredPages(fragment, this, fragments);
        }

        private final SparseArray<Fragment> fragments = new SparseArray<>();

        /**
         * Four statuses have their own fragment class; any other status gets the generic list
         * fragment set up with that status.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Log.d("BaseOrderListFragment", "createFragment");

            Fragment fragment;
            WorkOrderStatus tabStatus = tabs[position];
            if (tabStatus == WorkOrderStatus.SupplyComplaint) {
                fragment = new MOrderComplaintFragment();
            } else if (tabStatus == WorkOrderStatus.SupplyWaitAssign) {
                fragment = new MOrderAssignFragment();
            } else if (tabStatus == WorkOrderStatus.SupplyWaitReserve) {
                fragment = new MOrderAcceptedFragment();
            } else if (tabStatus == WorkOrderStatus.SupplyWaitComplete) {
                fragment = new MOrderWaitCompleteFragment();
            } else {
                fragment = new AssistantOrderListFragment();
                ((AssistantOrderListFragment) fragment).resetOrderParams(tabStatus);
            }
            // Every page gets an empty arguments bundle.
            fragment.setArguments(new Bundle());

            // A new page at an existing position replaces the old entry.
            fragments.put(position, fragment);
            return fragment;
        }

        /**
         * One page per status in the array given to the constructor.
         */
        @Override
        public int getItemCount() {
            return tabs.length;
        }
    }

    /**
     * If camera permission is recorded as denied, only a toast appears. Otherwise a permission
     * request with a rationale runs; on grant the result is recorded and ScanActivity opens
     * through scanLauncher, whose result reaches scanResultCallback. A denial is recorded as
     * "false", which makes the next tap show only the toast.
     */
    private void startScan() {
        try {
            // Camera permission was denied before: only show a toast
            if (MsfPermissionUtil.isPermissionDeniedInner("permission_camera")) {
                ToastUtil.showToast(R.string.camera_no_permission);
                return;
            }
            // Any exception thrown while building or running the permission task is caught and
            // ignored, so a tap then does nothing.
            PermissionUtil.buildPermissionTask(getActivity(), new String[]{"android.permission.CAMERA"})
                    .setRationalStr(getString(R.string.scene_camera_explain)).setShowRational(true)
                    .setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", "true");
                            Intent intent = new Intent(getActivity(), ScanActivity.class);
                            scanLauncher.launch(intent);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue("permission_camera", "false");
                }
            }).execute();
        } catch (Exception e) {

        }
    }

    /**
     * Page name reported to the tracker for this screen.
     */
    @Override
    public String getPageName() {
        return "TabAssistantOrder";
    }

    /**
     * No extra page properties are sent with tracking.
     */
    @Nullable
    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    /**
     * No referring page is reported.
     */
    @Nullable
    @Override
    public String getReferPage() {
        return null;
    }

    /**
     * Turns on user tracking for this fragment.
     */
    @Override
    protected boolean isUtEnable() {
        return true;
    }

}
