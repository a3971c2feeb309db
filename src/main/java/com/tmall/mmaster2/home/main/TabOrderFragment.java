/*
 * Hosts the order tab: a ViewPager2 of order-list pages with a sliding tab strip and a search
 * button. The tab set comes from the theme config. A workerType of "1" gives four tabs without
 * Created; anything else gives five. The config is read from the shared singleton, or fetched over
 * mtop, which then rebuilds the tabs. defaultIndex carries the current page through arguments,
 * saved state, page changes and data refreshes. An activity-scoped HomeTabViewModel can switch
 * pages from elsewhere, and isFromHomeTab suppresses the refresh such a switch would otherwise
 * trigger.
 */
package com.tmall.mmaster2.home.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.flyco.tablayout.SlidingTabLayout2;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentTabOrderBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeSwitcher;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.order.OrderAbnormalFragment;
import com.tmall.mmaster2.order.OrderInServiceFragment;
import com.tmall.mmaster2.order.OrderSearchActivity;
import com.tmall.mmaster2.schema.order.SchemaOrderListFragment;
import com.tmall.mmaster2.utils.Utils;

import java.util.Map;

public class TabOrderFragment extends BaseFragment implements IAESPageTrack {
    private static final String TAG = "TabOrderMain";

    /**
     * Five-tab layout. Positions matter: onPageSelected switches on them, and the home-switcher
     * jump expects InService at index 1.
     */
    public static final WorkOrderStatus[] WORK_ORDER_TABS = {
            WorkOrderStatus.Created,
            WorkOrderStatus.InService,
            WorkOrderStatus.Finished,
            WorkOrderStatus.AbnormalALL,
            WorkOrderStatus.InReview,
    };

    /**
     * Four-tab layout, used when workerType is "1". InService sits at index 0 here.
     */
    public static final WorkOrderStatus[] WORK_ORDER_TABS_ANT = {
            WorkOrderStatus.InService,
            WorkOrderStatus.Finished,
            WorkOrderStatus.AbnormalALL,
            WorkOrderStatus.InReview,
    };

    private WorkOrderStatus[] tabs;
    private String[] strTabs;

    private ImageView ivSearch;
    private SlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private View vLine;
    private FragmentTabOrderBinding binding;

    private HomeTabViewModel homeTabViewModel;
    private boolean isFromHomeTab;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Current page position. It is taken from the "index" argument, replaced by saved state when
     * present, updated on every page change, and reset to 0 by handleTab if out of range.
     */
    private int defaultIndex = 0;

    private SystemBarDecorator mSystemBarDecorator;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            defaultIndex = bundle.getInt("index", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTabOrderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state wins over arguments. onSaveInstanceState writes the key only for
            // non-zero values, so a missing key correctly means 0.
            defaultIndex = savedInstanceState.getInt("index", 0);
        }

        setStatusBar();

        // Scoped to the activity, so other screens of the same activity post to the same selection
        // LiveData.
        homeTabViewModel = new ViewModelProvider(requireActivity()).get(HomeTabViewModel.class);
        // Order matters. handleTab in initData needs the bound views, and the ViewModel observer
        // in initListener dereferences myPagerAdapter without a null check in one branch, so the
        // adapter must exist before observing.
        initView();
        initData();
        initListener();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white), false);
    }

    private void initView() {
        ivSearch = binding.ivSearch;
        tabLayout = binding.stlMain;
        viewPager = binding.vpMain;
        vLine = binding.vLine;
    }

    private void initListener() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderSearchActivity.class);
                startActivity(intent);
                // Zero resources disable the enter and exit animation for the search screen.
                getActivity().overridePendingTransition(0, 0);
                sendClickEvent("action_search");
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.d(TAG, "onTabSelect position=" + position);
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab reloads the data of the current page, taken from defaultIndex.
                refreshTabOrder(defaultIndex);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Updated before the adapter check, so the index is tracked even before any
                // adapter exists.
                defaultIndex = position;
                if (myPagerAdapter == null || myPagerAdapter.tabs == null) {
                    return;
                }

                // A reference comparison works because tabs always holds one of the two constant
                // arrays. Example: in the four-tab layout, position 0 is InService, so the line is
                // hidden and "order_tab_in_service" is sent. The InReview position sends no event.
                if (myPagerAdapter.tabs == WORK_ORDER_TABS) {
                    switch (position) {
                        case 0:
                            vLine.setVisibility(View.VISIBLE);
                            sendClickEvent("order_tab_created");
                            break;
                        case 1:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_in_service");
                            break;
                        case 2:
                            vLine.setVisibility(View.VISIBLE);
                            sendClickEvent("order_tab_finished");
                            break;
                        case 3:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_abnormal");
                            break;
                        case 4:
                            vLine.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_in_service");
                            break;
                        case 1:
                            vLine.setVisibility(View.VISIBLE);
                            sendClickEvent("order_tab_finished");
                            break;
                        case 2:
                            vLine.setVisibility(View.GONE);
                            sendClickEvent("order_tab_abnormal");
                            break;
                        case 3:
                            vLine.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // After a jump driven by the ViewModel, the refresh is skipped. isFromHomeTab
                // stays true until the next onHiddenChanged(false) clears it, so page changes
                // before then also skip it.
                if (!isFromHomeTab) {
                    refreshTabOrder(defaultIndex);
                }
            }
        });

        homeTabViewModel.getSelected().observe(getViewLifecycleOwner(), new Observer<HomeSwitcher>() {
            @Override
            public void onChanged(HomeSwitcher homeSwitcher) {
                if (homeSwitcher.workOrderStatus != null) {
                    // Each of these statuses maps to the InService tab. That is index 1 in the
                    // five-tab layout and 0 in the four-tab one. Nothing happens if that page is
                    // already selected.
                    if (homeSwitcher.workOrderStatus == WorkOrderStatus.InService
                            || homeSwitcher.workOrderStatus == WorkOrderStatus.Accepted
                            || homeSwitcher.workOrderStatus == WorkOrderStatus.Reserved
                            || homeSwitcher.workOrderStatus == WorkOrderStatus.ReserveFailed
                            || homeSwitcher.workOrderStatus == WorkOrderStatus.SignIn
                            || homeSwitcher.workOrderStatus == WorkOrderStatus.Suspend) {

                        if (myPagerAdapter.tabs == WORK_ORDER_TABS) {
                            if (defaultIndex != 1) {
                                // Set before switching so that the onPageSelected this triggers
                                // does not refresh.
                                isFromHomeTab = true;
                                tabLayout.setCurrentTab(1, false);
                            }
                        } else {
                            if (defaultIndex != 0) {
                                isFromHomeTab = true;
                                tabLayout.setCurrentTab(0, false);
                            }
                        }
                    } else {
                        if (myPagerAdapter == null || myPagerAdapter.tabs == null) {
                            return;
                        }
                        // Finds the tab whose status matches. For example, Finished in the
                        // five-tab layout gives i = 2. A status not in the current tab set changes
                        // nothing.
                        for (int i = 0; i < myPagerAdapter.tabs.length; i++) {
                            if (myPagerAdapter.tabs[i] == homeSwitcher.workOrderStatus && i != defaultIndex) {
                                isFromHomeTab = true;
                                tabLayout.setCurrentTab(i, false);
                            }
                        }
                    }
                } else {
                    // With no status, pageIndex 1 means jump to the first tab.
                    if (homeSwitcher.pageIndex == 1) {
                        if (defaultIndex != 0) {
                            isFromHomeTab = true;
                            tabLayout.setCurrentTab(0, false);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Uses the config cached by an earlier load, if any. Tabs are built right away with it, or
        // with the five-tab default when it is null.
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        handleTab();
        if (msfThemeConfig == null) {
            // Fetched only when nothing is cached. The callback rebuilds the tabs once the result
            // arrives.
            MHomeData.loadConfigInfo(configInfoCallback);
        }
    }

    private MsfConfigInfoBean msfThemeConfig;
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> mmTop, MtopException error) {
            // Rebuilds only on a non-null result. isSuccess and error are not checked, and a null
            // result keeps the default tabs.
            if (result != null) {
                handleConfigInfoData(result);
            }
        }
    };

    private void handleTab() {
        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
            tabLayout.setIndicatorColor(Color.parseColor(msfThemeConfig.themeColor));
        }
        // Compared case-insensitively, so "1" is the only value that selects the four-tab layout.
        if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
            tabs = WORK_ORDER_TABS_ANT;
        } else {
            tabs = WORK_ORDER_TABS;
        }
        strTabs = new String[tabs.length];
        for (int i=0; i<tabs.length; i++) {
            // InService gets a fixed label literal; every other tab uses its status description.
            if (tabs[i] == WorkOrderStatus.InService) {
                strTabs[i] = "服务中";
            } else {
                strTabs[i] = tabs[i].desc();
            }
        }
        // Each call builds a new adapter. After a config rebuild, pages are recreated and the
        // fragments map starts over from restored pages.
        myPagerAdapter = new MyPagerAdapter(this, defaultIndex, tabs);
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setViewPager(viewPager, strTabs);

        // Keeps one page on each side alive next to the visible one.
        viewPager.setOffscreenPageLimit(1);

        // Clamps an index that no longer fits. For example, index 4 saved under the five-tab
        // layout becomes 0 when the config yields four tabs.
        if (defaultIndex >= strTabs.length) {
            defaultIndex = 0;
        }
        tabLayout.setCurrentTab(defaultIndex, false);
    }

    private void handleConfigInfoData(MsfConfigInfoBean data) {
        msfThemeConfig = data;
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(msfThemeConfig);
        // The callback can arrive after onDestroyView has nulled binding. The config is still
        // cached in the singleton, so the next view creation picks it up.
        if (binding == null) {
            return;
        }
        handleTab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Zero is skipped because every read of "index" defaults to 0.
        if (defaultIndex != 0) {
            outState.putInt("index", defaultIndex);
        }
    }

    private boolean hidden = true;
    private boolean isFirstLoad = true;
    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, since onViewCreated already set everything up. Later resumes
        // replay becoming visible, but only while the host activity reports tab position 1.
        if (!isFirstLoad) {
            if (getActivity() instanceof MainTabActivity) {
                if (((MainTabActivity) getActivity()).getTabPosition() == 1) {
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
        this.hidden = hidden;
        if (!hidden) {
            setStatusBar();
            // After a ViewModel-driven jump, the flag is cleared and no refresh happens here
            // either. The next time the tab is shown, it refreshes normally.
            if (isFromHomeTab) {
                isFromHomeTab = false;
                return;
            }
            refreshTabOrder(defaultIndex);
        }
        super.onHiddenChanged(hidden);
    }

    private void refreshTabOrder(int index) {
        Log.d(TAG, "refreshTabOrder position=" + index);
        // fragments only holds pages built by createFragment or restored into the map. An index
        // whose page does not exist yet refreshes nothing.
        if (myPagerAdapter == null || myPagerAdapter.fragments == null || myPagerAdapter.fragments.indexOfKey(index) < 0 || myPagerAdapter.tabs == null) {
            return;
        }

        if (myPagerAdapter.fragments.get(index) == null) {
            return;
        }
        WorkOrderStatus tab = myPagerAdapter.tabs[index];
        // The cast follows the same status-to-class mapping as createFragment: InService,
        // AbnormalALL, and everything else as SchemaOrderListFragment.
        if (tab == WorkOrderStatus.InService) {
            ((OrderInServiceFragment) myPagerAdapter.fragments.get(index)).refreshNumAndData();
        } else if (tab == WorkOrderStatus.AbnormalALL) {
            ((OrderAbnormalFragment) myPagerAdapter.fragments.get(index)).refreshNumAndData();
        } else {
            ((SchemaOrderListFragment) myPagerAdapter.fragments.get(index)).refreshNumAndData();
        }
    }

    private static class MyPagerAdapter extends FragmentStateAdapter {
        /**
         * Maps page position to the fragment shown there, so refreshTabOrder can reach a page by
         * index.
         */
        private final SparseArray<Fragment> fragments;
        private final int defaultIndex;
        private WorkOrderStatus[] tabs;

        public MyPagerAdapter(@NonNull Fragment fragment, int defaultIndex, WorkOrderStatus[] tabs) {
            super(fragment);
            this.fragments = new SparseArray<>();
            this.defaultIndex = defaultIndex;
            this.tabs = tabs;
            // Pages restored from saved state are not built by createFragment.
            Utils.putRestoredPages(fragment, this, fragments);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Log.d("BaseOrderListFragment", "createFragment");
            Fragment fragment;
            // Page type follows the status at this position in the tab array chosen in handleTab.
            WorkOrderStatus tab = tabs[position];
            if (tab == WorkOrderStatus.InService) {
                fragment = new OrderInServiceFragment();
            } else if (tab == WorkOrderStatus.AbnormalALL) {
                fragment = new OrderAbnormalFragment();
            } else if (tab == WorkOrderStatus.InReview) {
                fragment = new SchemaOrderListFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                ((SchemaOrderListFragment) fragment).setDataModeAndCloseMore(3);
            } else {
                fragment = new SchemaOrderListFragment();
                ((SchemaOrderListFragment) fragment).resetOrderParams(tab);
            }
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            // Recorded by position so refreshTabOrder can later find this page.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Page count follows the chosen array: 5 or 4.
            return tabs.length;
        }
    }

    @Override
    public String getPageName() {
        // Page name for tracking. Page properties and the referring page are reported as null.
        return "TabWorkOrder";
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }

    @Override
    protected boolean isUtEnable() {
        return true;
    }
}
