/*
 * Shows in-progress orders as a three-column grid of status chips above a ViewPager2 with one
 * order-list page per entry of filterStatus, so chip index and page index always match. A chip
 * tap, a page swipe that clicks the matching chip, or a status pushed through the activity-scoped
 * HomeTabViewModel all end in onOrderStatusChanged. That method moves the pager, asks the page's
 * list fragment to reload, sends a click event and refetches statistics. Chip counts come from
 * per-status numbers pushed through TabOrderViewModel and from the totals returned by
 * MHomeData.loadStatistics. mCurrentTab and selectWorkOrderStatus are shared by all these paths
 * and hold the current position and status.
 */
package com.tmall.mmaster2.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentOrderInServiceBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeInServiceOrderTypeAdapter;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.home.model.TabOrderState;
import com.tmall.mmaster2.home.model.TabOrderViewModel;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeSwitcher;
import com.tmall.mmaster2.model.WorkerTotalStat;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.schema.order.SchemaOrderListFragment;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderInServiceFragment extends BaseFragment {

    private static final String TAG = "OrderInServiceFragment";
    /**
     * This order fixes both chip position and pager page: index 0 is the "all" tab, and the event
     * switch in onOrderStatusChanged assumes exactly these six entries in this order.
     */
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.InService, WorkOrderStatus.Accepted, WorkOrderStatus.Reserved,
            WorkOrderStatus.ReserveFailed, WorkOrderStatus.SignIn, WorkOrderStatus.Suspend,
    };

    private RecyclerView rvType;
    private HomeInServiceOrderTypeAdapter homeInServiceOrderTypeAdapter;
    /**
     * The same list instance is handed to the adapter in initData, so flipping checked flags here
     * and calling notifyDataSetChanged redraws the chips.
     */
    private List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfoList = new ArrayList<>();

    private MyPagerAdapter myPagerAdapter;
    private int defaultIndex = 0;
    /**
     * Index into filterStatus of the selected tab; the page-change callback compares against it to
     * tell a swipe from a move this class already made.
     */
    private int mCurrentTab;
    ViewPager2PageChangeCallBack vpListener = new ViewPager2PageChangeCallBack();

    private WorkOrderStatus selectWorkOrderStatus;
    protected FragmentOrderInServiceBinding binding;
    private MsfConfigInfoBean msfThemeConfig;
    private WorkerTotalStat homeOrderTotalState;

    private HomeTabViewModel homeTabViewModel;
    private TabOrderViewModel tabOrderViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentOrderInServiceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData needs rvType from initView, and initListener attaches to the
        // adapter that initData creates.
        initViewModel();
        initView();
        initData();
        initListener();
    }

    private void initViewModel() {
        homeTabViewModel = new ViewModelProvider(requireActivity()).get(HomeTabViewModel.class);
        // Acts only when pageIndex is 1 and a status is given; the status is stored before it is
        // checked against filterStatus.
        homeTabViewModel.getSelected().observe(getViewLifecycleOwner(), new Observer<HomeSwitcher>() {
            @Override
            public void onChanged(HomeSwitcher homeSwitcher) {
                //在进行中
                if (homeSwitcher.pageIndex == 1) {
                    if (homeSwitcher.workOrderStatus != null) {
                        selectWorkOrderStatus = homeSwitcher.workOrderStatus;
                        if (homeInServiceOrderTypeAdapter != null) {
                            boolean isFind = false;
                            for (int i = 0; i < filterStatus.length; i++) {
                                if (filterStatus[i].equals(selectWorkOrderStatus)) {
                                    mCurrentTab = i;
                                    isFind = true;
                                }
                            }

                            //本级别没有找到这个状态
                            if (!isFind) {
                                // A status outside filterStatus leaves chips and pager as they
                                // were, though selectWorkOrderStatus already holds it.
                                return;
                            }

                            for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                                homeInServiceOrderTypeInfoList.get(i).checked = false;
                            }
                            // mCurrentTab doubles as a list index because the list is built in
                            // filterStatus order.
                            homeInServiceOrderTypeInfoList.get(mCurrentTab).checked = true;
                            homeInServiceOrderTypeAdapter.notifyDataSetChanged();
                            onOrderStatusChanged(selectWorkOrderStatus);
                        }

                    }
                }
            }
        });

        // Each pushed TabOrderState carries one status and its count, which handleOrderNum writes
        // onto the matching chip.
        tabOrderViewModel = new ViewModelProvider(requireActivity()).get(TabOrderViewModel.class);
        tabOrderViewModel.getSelected().observe(getViewLifecycleOwner(), new Observer<TabOrderState>() {
            @Override
            public void onChanged(TabOrderState tabOrderState) {
                handleOrderNum(tabOrderState);
            }
        });
    }

    private void initView() {
        rvType = binding.rvType;

        // Three columns over six statuses gives two rows of chips.
        rvType.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        // The 10 dp spacing is converted to pixels for the current screen density.
        rvType.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getActivity(), 10), 0, false));
    }

    private void initData() {
        // The theme's workerType, when present, is copied onto every chip.
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeInServiceOrderTypeInfoList.clear();

        // selectWorkOrderStatus is a field, so a status chosen earlier in this fragment instance,
        // for example before its view was recreated, stays preselected; the else branch defaults
        // to InService.
        if (selectWorkOrderStatus != null) {
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus status = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                if (status == WorkOrderStatus.InService) {
                    homeInServiceOrderTypeInfo.workOrderStatus = status;
                    // The InService entry is shown with the "all" label instead of its desc().
                    homeInServiceOrderTypeInfo.content = "全部";
                    if (selectWorkOrderStatus == status) {
                        homeInServiceOrderTypeInfo.checked = true;
                    } else {
                        homeInServiceOrderTypeInfo.checked = false;
                    }
                } else {
                    homeInServiceOrderTypeInfo.workOrderStatus = status;
                    homeInServiceOrderTypeInfo.content = status.desc();
                    if (selectWorkOrderStatus == status) {
                        homeInServiceOrderTypeInfo.checked = true;
                    } else {
                        homeInServiceOrderTypeInfo.checked = false;
                    }
                }

                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        } else {
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus status = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                if (status == WorkOrderStatus.InService) {
                    homeInServiceOrderTypeInfo.workOrderStatus = status;
                    homeInServiceOrderTypeInfo.content = "全部";
                    homeInServiceOrderTypeInfo.checked = true;
                    // Defaulting here means selectWorkOrderStatus is non-null after initData, so
                    // refreshNumAndData always has a status from then on.
                    selectWorkOrderStatus = status;
                } else {
                    homeInServiceOrderTypeInfo.workOrderStatus = status;
                    homeInServiceOrderTypeInfo.content = status.desc();
                    homeInServiceOrderTypeInfo.checked = false;
                }

                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        }

        homeInServiceOrderTypeAdapter = new HomeInServiceOrderTypeAdapter();
        homeInServiceOrderTypeAdapter.setNewInstance(homeInServiceOrderTypeInfoList);
        rvType.setAdapter(homeInServiceOrderTypeAdapter);

        //vp设置
        myPagerAdapter = new MyPagerAdapter(this, defaultIndex);
        // With six statuses the limit is 5, so all pages stay attached once built and getFragment
        // can find them.
        binding.vpMain.setOffscreenPageLimit(filterStatus.length - 1);
        binding.vpMain.setAdapter(myPagerAdapter);
        // Registered after the adapter is set; swipes from here on go through
        // ViewPager2PageChangeCallBack.
        binding.vpMain.registerOnPageChangeCallback(vpListener);

        // First statistics fetch; the result fills chip counts through statisticsCallback.
        MHomeData.loadStatistics(statisticsCallback);
    }

    private void initListener() {
        // Unchecks every chip, checks the tapped one, stores its status and hands it to
        // onOrderStatusChanged, which switches the page.
        homeInServiceOrderTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (homeInServiceOrderTypeAdapter != null) {
                    //切换选中状态
                    HomeInServiceOrderTypeInfo item = homeInServiceOrderTypeAdapter.getItem(position);
                    for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                        homeInServiceOrderTypeInfoList.get(i).checked = false;
                    }
                    homeInServiceOrderTypeInfoList.get(position).checked = true;
                    homeInServiceOrderTypeAdapter.notifyDataSetChanged();

                    selectWorkOrderStatus = item.workOrderStatus;
                    onOrderStatusChanged(item.workOrderStatus);
                }
            }
        });
    }

    /**
     * Maps the status to its filterStatus index; if none matches, mCurrentTab keeps its previous
     * value and the current tab is reloaded again.
     */
    public void onOrderStatusChanged(WorkOrderStatus status) {
        for (int i = 0; i < filterStatus.length; i++) {
            if (filterStatus[i].equals(status)) {
                mCurrentTab = i;
            }
        }

        // Because mCurrentTab is assigned before setCurrentItem, onPageSelected sees no difference
        // and does not click the chip again, which would re-enter this method.
        if (mCurrentTab != getCurrentTab()) {
            binding.vpMain.setCurrentItem(mCurrentTab, false);
        }

        // Null when that page has not been created yet; the new page then loads on its own when
        // built.
        SchemaOrderListFragment schemaOrderListFragment = myPagerAdapter.getFragment(mCurrentTab);
        if (schemaOrderListFragment != null) {
            schemaOrderListFragment.loadSchemaData();
        }

        //切页时的埋点统计
        switch (mCurrentTab) {
            // Cases follow filterStatus order by index, so reordering that array also needs these
            // event names moved.
            case 0:
                //全部
                sendClickEvent("order_tab_in_service_all");
                break;
            case 1:
                //待预约
                sendClickEvent("order_tab_in_service_accepted");
                break;
            case 2:
                //待签到
                sendClickEvent("order_tab_in_service_reserved");
                break;
            case 3:
                //预约失败
                sendClickEvent("order_tab_in_service_reserve_failed");
                break;
            case 4:
                //已签到
                sendClickEvent("order_tab_in_service_sign_in");
                break;
            case 5:
                //已暂停
                sendClickEvent("order_tab_in_service_suspend");
                break;
        }

        // Totals are refetched after every switch so chip counts follow the reloaded list.
        MHomeData.loadStatistics(statisticsCallback);
    }

    /**
     * mCurrentTab is set before the pager moves, so onPageSelected sees no change and neither chip
     * selection nor onOrderStatusChanged runs.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        binding.vpMain.setCurrentItem(currentTab, false);
    }

    public int getCurrentTab() {
        return binding.vpMain.getCurrentItem();
    }


    /**
     * Builds one SchemaOrderListFragment per filterStatus entry and keeps them by position so the
     * outer fragment can trigger reloads.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {

        /**
         * Position to page map, filled by createFragment and by Utils.putRestoredPages for pages
         * restored from saved state.
         */
        private final SparseArray<SchemaOrderListFragment> fragments = new SparseArray<>();
        private final int defaultIndex;

        public MyPagerAdapter(@NonNull Fragment fragment, int defaultIndex) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            // Pages restored from saved state are not built by createFragment.
            Utils.putRestoredPages(fragment, this, fragments);
        }

        public SchemaOrderListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            SchemaOrderListFragment orderListFragment = new SchemaOrderListFragment();
            orderListFragment.setArguments(new Bundle());
            // The flag passed is false only for the InService ("all") page.
            orderListFragment.resetOrderParams(filterStatus[position], filterStatus[position] != WorkOrderStatus.InService);
            fragments.put(position, orderListFragment);
            return orderListFragment;
        }

        @Override
        public int getItemCount() {
            return filterStatus.length;
        }
    }

    /**
     * Turns a swipe into a chip click, reusing the item click path so the chip selection, reload
     * and statistics all update.
     */
    private class ViewPager2PageChangeCallBack extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageSelected(int position) {
            if (mCurrentTab != position) {
                mCurrentTab = position;
                // getViewByPosition is null when the chip view is not bound, and then the click is
                // skipped.
                if (homeInServiceOrderTypeAdapter.getViewByPosition(position, R.id.ll_main) != null) {
                    homeInServiceOrderTypeAdapter.getViewByPosition(position, R.id.ll_main).performClick();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * isSuccess is not checked; any non-null data replaces the stored totals and redraws the
     * counts.
     */
    private final IMtopCallback<WorkerTotalStat> statisticsCallback = new BaseMtopCallback<WorkerTotalStat>() {
        @Override
        public void onFinish(boolean isSuccess, WorkerTotalStat data, MMtop<WorkerTotalStat> mmTop, MtopException mtopException) {
            if (data != null) {
                homeOrderTotalState = data;
                handleHomeOrderStateData();
            }
        }
    };

    /**
     * Sets the count on each chip whose status matches the pushed state and marks it as requested.
     */
    private void handleOrderNum(TabOrderState tabOrderState) {
        if (homeInServiceOrderTypeAdapter == null) {
            return;
        }

        for (HomeInServiceOrderTypeInfo item : homeInServiceOrderTypeAdapter.getData()) {
            if (item.workOrderStatus == tabOrderState.workOrderStatus) {
                item.isRequested = true;
                item.count = tabOrderState.num;
            }
        }

        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Writes per-status counts from the latest totals onto the matching chips and marks them as
     * requested.
     */
    private void handleHomeOrderStateData() {
        if (homeOrderTotalState == null && homeInServiceOrderTypeAdapter == null) {
            return;
        }

        for (HomeInServiceOrderTypeInfo item : homeInServiceOrderTypeAdapter.getData()) {
            if (item.workOrderStatus == WorkOrderStatus.InService) {
                item.isRequested = true;
                // The "all" chip shows the sum of the five sub-status counts, e.g. 2 + 1 + 0 + 3 +
                // 1 = 7.
                item.count = homeOrderTotalState.waitReserve
                        + homeOrderTotalState.waitSign
                        + homeOrderTotalState.reserveFailed
                        + homeOrderTotalState.signIn
                        + homeOrderTotalState.suspend;
                continue;
            }

            if (item.workOrderStatus == WorkOrderStatus.Created) {
                //待接单
                item.isRequested = true;
                item.count = homeOrderTotalState.waitAccept;
                continue;
            }

            if (item.workOrderStatus == WorkOrderStatus.Accepted) {
                //待预约
                item.isRequested = true;
                item.count = homeOrderTotalState.waitReserve;
                continue;
            }

            if (item.workOrderStatus == WorkOrderStatus.Reserved) {
                //待签到
                item.isRequested = true;
                item.count = homeOrderTotalState.waitSign;
                continue;
            }

            if (item.workOrderStatus == WorkOrderStatus.ReserveFailed) {
                //预约失败
                item.isRequested = true;
                item.count = homeOrderTotalState.reserveFailed;
                continue;
            }

            if (item.workOrderStatus == WorkOrderStatus.SignIn) {
                //已签到
                item.isRequested = true;
                item.count = homeOrderTotalState.signIn;
                continue;
            }

            if (item.workOrderStatus == WorkOrderStatus.Suspend) {
                //已暂停
                item.isRequested = true;
                item.count = homeOrderTotalState.suspend;
                continue;
            }
        }

        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Re-runs onOrderStatusChanged for the current status, reloading the visible page and
     * refetching statistics; before initData has set a status nothing happens.
     */
    public void refreshNumAndData() {
        if (selectWorkOrderStatus != null) {
            onOrderStatusChanged(selectWorkOrderStatus);
        }
    }

}
