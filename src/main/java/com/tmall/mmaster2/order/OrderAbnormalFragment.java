/*
 * Shows the abnormal work orders as five status chips in a three-column grid above a ViewPager2
 * that has one order-list page per status, and keeps the chip, the page and the loaded list in
 * step. A status can arrive in several ways: from initBundleData before the view exists, from the
 * activity-scoped HomeTabViewModel when page index 1 is chosen, from a chip tap, or from a page
 * swipe. Each of these paths ends in onOrderStatusChanged, which moves the pager, reloads that
 * page and logs a click event. mCurrentTab and the index into filterStatus tie chip position, page
 * position and status together. Chip counts come from the statistics request started in initData
 * and from TabOrderViewModel updates.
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
import com.tmall.mmaster2.databinding.FragmentOrderAbnormalBinding;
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

public class OrderAbnormalFragment extends BaseFragment {

    private static final String TAG = "OrderAbnormalFragment";

    /**
     * The index in this array is at once the chip position, the pager page and the case number
     * used for the click event in onOrderStatusChanged, so reordering it moves all three together.
     * Its length of five also sets the page count and the off-screen page limit.
     */
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.AbnormalALL,
            WorkOrderStatus.AbnormalReserveFailed,
            WorkOrderStatus.AbnormalSuspend,
            WorkOrderStatus.AbnormalTiming,
            WorkOrderStatus.AbnormalAccessory
    };

    protected FragmentOrderAbnormalBinding binding;
    private RecyclerView rvType;
    private HomeTabViewModel homeTabViewModel;
    private TabOrderViewModel tabOrderViewModel;
    private WorkerTotalStat homeOrderTotalState;
    private HomeInServiceOrderTypeAdapter homeInServiceOrderTypeAdapter;
    /**
     * Backs the chip adapter. The checked, count and isRequested fields are changed on these items
     * in place, and then the adapter is notified.
     */
    private List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfoList = new ArrayList<>();
    /**
     * Status the user is viewing. It is set by initBundleData, the HomeTabViewModel observer or
     * chip taps, defaults to AbnormalALL in initData, and is reused by refreshNumAndData.
     */
    private WorkOrderStatus selectWorkOrderStatus;
    private MsfConfigInfoBean msfThemeConfig;
    private int defaultIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOrderAbnormalBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: initData needs rvType from initView, and initListener dereferences
        // the adapter that initData creates.
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initView();
        initData();
        initListener();
    }

    private void initViewModel() {
        homeTabViewModel = new ViewModelProvider(requireActivity()).get(HomeTabViewModel.class);
        homeTabViewModel.getSelected().observe(getViewLifecycleOwner(), new Observer<HomeSwitcher>() {
            @Override
            public void onChanged(HomeSwitcher item) {
                // Only selections for page index 1 are handled; other pages and a null status are
                // ignored.
                if (item.pageIndex == 1) {
                    if (item.workOrderStatus != null) {
                        selectWorkOrderStatus = item.workOrderStatus;
                        //当工单状态改变的时候，此时homeInServiceOrderTypeAdapter可能还没有初始化
                        if (homeInServiceOrderTypeAdapter != null) {
                            boolean isFind = false;
                            // Finds the tab index of the status. If the status is not one of the
                            // five abnormal ones, the observer returns below, leaving the checked
                            // chip, the page and mCurrentTab as they were, although
                            // selectWorkOrderStatus has already been updated.
                            for (int i = 0; i < filterStatus.length; i++) {
                                WorkOrderStatus workOrderStatus = filterStatus[i];
                                if (workOrderStatus.equals(selectWorkOrderStatus)) {
                                    isFind = true;
                                    mCurrentTab = i;
                                }
                            }
                            if (!isFind) {// 如果工单状态不在这里
                                return;
                            }
                            // Exactly one chip ends up checked; for example, AbnormalTiming checks
                            // only index 3.
                            for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                                homeInServiceOrderTypeInfoList.get(i).checked = false;
                                if (i == mCurrentTab) {// 选中当前
                                    homeInServiceOrderTypeInfoList.get(i).checked = true;
                                }
                            }
                            homeInServiceOrderTypeAdapter.notifyDataSetChanged();
                            onOrderStatusChanged(selectWorkOrderStatus);

                        }
                    }
                }
            }
        });


        // Both view models are scoped to the activity, so other fragments of the same activity
        // share these LiveData values. Observing with the view lifecycle owner stops the updates
        // once this view is destroyed.
        tabOrderViewModel = new ViewModelProvider(requireActivity()).get(TabOrderViewModel.class);
        tabOrderViewModel.getSelected().observe(getViewLifecycleOwner(), new Observer<TabOrderState>() {
            @Override
            public void onChanged(TabOrderState item) {
                handleOrderNum(item);
            }
        });
    }

    /**
     * Only read when initData runs, so a call made after the view is built changes nothing on
     * screen until refreshNumAndData or a recreated view uses it. A null status is ignored.
     */
    public void initBundleData(WorkOrderStatus workOrderStatus) {
        if (workOrderStatus != null) {
            this.selectWorkOrderStatus = workOrderStatus;
        }
    }

    private void initView() {
        // Three columns with 10 dp spacing, so the five chips fill one row of three and one row of
        // two.
        rvType = binding.rvType;
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        rvType.setLayoutManager(layoutManager);
        //item之间的间隔
        int spacingInPixels = DensityUtils.dip2px(getActivity(), 10);
        rvType.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, 0, false));
    }

    private void initData() {
        homeInServiceOrderTypeInfoList.clear();
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        // With a preset status, the chip whose status equals it is checked and mCurrentTab becomes
        // its index; for example, AbnormalSuspend checks chip 2 and opens page 2. A preset outside
        // filterStatus leaves every chip unchecked and mCurrentTab unchanged.
        if (this.selectWorkOrderStatus != null) {
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo info = new HomeInServiceOrderTypeInfo();
                if (workOrderStatus == WorkOrderStatus.AbnormalALL) {
                    info.workOrderStatus = workOrderStatus;
                    info.content = "全部";
                    if (this.selectWorkOrderStatus == workOrderStatus) {
                        info.checked = true;
                    } else {
                        info.checked = false;
                    }
                } else {
                    info.workOrderStatus = workOrderStatus;
                    info.content = workOrderStatus.desc();
                    if (this.selectWorkOrderStatus == workOrderStatus) {
                        info.checked = true;
                    } else {
                        info.checked = false;
                    }
                }
                if (info.checked) {
                    mCurrentTab = i;
                }
                // The theme's workerType is copied onto a chip only when it is non-empty;
                // otherwise the item keeps its default.
                if(msfThemeConfig!=null && !TextUtils.isEmpty(msfThemeConfig.workerType)){
                    info.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(info);
            }
        } else {

            // Without a preset status, AbnormalALL at index 0 is checked and becomes the selected
            // status, and mCurrentTab keeps its value for the first setCurrentItem.
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo info = new HomeInServiceOrderTypeInfo();
                if (workOrderStatus == WorkOrderStatus.AbnormalALL) {
                    info.workOrderStatus = workOrderStatus;
                    info.content = "全部";
                    info.checked = true;
                    this.selectWorkOrderStatus = workOrderStatus;
                } else {
                    info.workOrderStatus = workOrderStatus;
                    info.content = workOrderStatus.desc();
                    info.checked = false;
                }
                if(msfThemeConfig!=null && !TextUtils.isEmpty(msfThemeConfig.workerType)){
                    info.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(info);
            }
        }


        homeInServiceOrderTypeAdapter = new HomeInServiceOrderTypeAdapter();
        homeInServiceOrderTypeAdapter.setNewInstance(homeInServiceOrderTypeInfoList);
        rvType.setAdapter(homeInServiceOrderTypeAdapter);

        myPagerAdapter = new MyPagerAdapter(this, defaultIndex);
        // An off-screen limit of the length minus one (four) lets all five pages stay built
        // alongside the visible one, so getFragment can find a page for any tab once the pages
        // exist.
        binding.vpMain.setOffscreenPageLimit(filterStatus.length - 1);
        binding.vpMain.setAdapter(myPagerAdapter);
        // The callback is registered before setCurrentItem. Because mCurrentTab already equals the
        // target page, onPageSelected does not click a chip again.
        binding.vpMain.registerOnPageChangeCallback(vpListener);
        binding.vpMain.setCurrentItem(mCurrentTab, false);

        // Counts arrive asynchronously through statisticsCallback and are written onto the chips
        // in handleHomeOrderStateData.
        MHomeData.loadStatistics(statisticsCallback);

    }

    private void initListener() {
        // A tap checks only the tapped chip, records its status and goes through
        // onOrderStatusChanged, which switches the page and reloads it.
        homeInServiceOrderTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (homeInServiceOrderTypeAdapter != null) {
                    HomeInServiceOrderTypeInfo info = homeInServiceOrderTypeAdapter.getItem(position);
                    for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                        homeInServiceOrderTypeInfoList.get(i).checked = false;
                        if (i == position) {// 选中当前
                            homeInServiceOrderTypeInfoList.get(i).checked = true;
                        }
                    }
                    homeInServiceOrderTypeAdapter.notifyDataSetChanged();
                    selectWorkOrderStatus = info.workOrderStatus;
                    onOrderStatusChanged(info.workOrderStatus);

                }
            }
        });
    }

    /**
     * Maps the status to its index in filterStatus, and an unknown status leaves mCurrentTab
     * unchanged. It then moves the pager only when the pager shows another page, asks that page to
     * load its data, and sends the event named for the index.
     */
    public void onOrderStatusChanged(WorkOrderStatus workOrderStatus) {
        for (int i = 0; i < filterStatus.length; i++) {
            if (filterStatus[i].equals(workOrderStatus)) {
                mCurrentTab = i;
            }
        }
        if (mCurrentTab != getCurrentTab()) {
            binding.vpMain.setCurrentItem(mCurrentTab, false);
        }
        // getFragment returns null for a page that has not been recorded in the adapter's map, and
        // in that case no load is requested.
        SchemaOrderListFragment currentFragment = myPagerAdapter.getFragment(mCurrentTab);
        if (currentFragment != null) {
            currentFragment.loadSchemaData();
        }

        // Cases 0 to 4 follow the order of filterStatus.
        switch (mCurrentTab){
            case 0:
                sendClickEvent("order_tab_abnormal_all");
                break;
            case 1:
                sendClickEvent("order_tab_abnormal_reserve_failed");
                break;
            case 2:
                sendClickEvent("order_tab_abnormal_suspend");
                break;
            case 3:
                sendClickEvent("order_tab_abnormal_abnormal_timing");
                break;
            case 4:
                sendClickEvent("order_tab_abnormal_abnormal_accessory");
                break;
        }
    }

    /**
     * Because mCurrentTab is set before the pager moves, onPageSelected sees no change and clicks
     * no chip, so neither the checked chip nor the page data is updated here.
     */
    public void setCurrentTab(int tab) {
        this.mCurrentTab = tab;
        binding.vpMain.setCurrentItem(tab, false);
    }

    /**
     * Reads the pager itself, which can differ from mCurrentTab while a change is being applied.
     */
    public int getCurrentTab() {
        return binding.vpMain.getCurrentItem();
    }

    private MyPagerAdapter myPagerAdapter;

    /**
     * Builds one SchemaOrderListFragment per status and remembers each one by position, so the
     * fragment can reach the page it shows.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {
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

            SchemaOrderListFragment fragment = new SchemaOrderListFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            // Each page gets mode 2 and the status at its own position in filterStatus.
            fragment.setDataModeAndCloseMore(2, filterStatus[position]);
            // Recorded so that getFragment can hand the page to onOrderStatusChanged for
            // loadSchemaData.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return filterStatus.length;
        }
    }

    /**
     * Index of the selected tab, shared by the chip list, the pager callback and
     * onOrderStatusChanged.
     */
    private int mCurrentTab;

    ViewPager2PageChangeCallBack vpListener = new ViewPager2PageChangeCallBack();

    private class ViewPager2PageChangeCallBack extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * On a swipe the new page differs from mCurrentTab, so the chip at that position is
         * clicked to make the chip selection follow the page. Setting mCurrentTab first means the
         * click's onOrderStatusChanged finds the pager already there and does not move it.
         * getViewByPosition returns null when that chip has no bound view, and then nothing is
         * clicked.
         */
        @Override
        public void onPageSelected(int position) {
            if (mCurrentTab != position) {
                mCurrentTab = position;
                if (homeInServiceOrderTypeAdapter.getViewByPosition(position,R.id.ll_main)!=null) {
                    homeInServiceOrderTypeAdapter.getViewByPosition(position,R.id.ll_main).performClick();
                }
            }
        }
    }

    /**
     * Only a non-null result is applied; a call that returns no data leaves the chip counts as
     * they are.
     */
    private final IMtopCallback<WorkerTotalStat> statisticsCallback = new BaseMtopCallback<WorkerTotalStat>() {
        @Override
        public void onFinish(boolean isSuccess, WorkerTotalStat data, MMtop<WorkerTotalStat> dataMMtop, MtopException exception) {
            if (data != null) {
                homeOrderTotalState = data;
                handleHomeOrderStateData();
            }
        }
    };

    /**
     * Applies a single count from TabOrderViewModel to the chip with the same status; for example,
     * a state for AbnormalTiming with num 7 sets chip 3 to 7 and marks it requested. Nothing
     * happens before the adapter exists.
     */
    private void handleOrderNum(TabOrderState info) {
        if (homeInServiceOrderTypeAdapter == null) {
            return;
        }
        for (HomeInServiceOrderTypeInfo s : homeInServiceOrderTypeAdapter.getData()) {
            if (s.workOrderStatus == info.workOrderStatus) {
                s.count = info.num;
                s.isRequested = true;
            }
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();

    }

    /**
     * Copies each abnormal count from the statistics result onto the matching chip and marks it
     * requested; for example, abnormal_reserve_failed goes to chip 1.
     */
    private void handleHomeOrderStateData() {
        if (homeOrderTotalState == null && homeInServiceOrderTypeAdapter == null) {
            return;
        }
        for (HomeInServiceOrderTypeInfo s : homeInServiceOrderTypeAdapter.getData()) {
            if (s.workOrderStatus == WorkOrderStatus.AbnormalALL) {
                s.isRequested = true;
                s.count = homeOrderTotalState.abnormal_all;
            } else if (s.workOrderStatus == WorkOrderStatus.AbnormalReserveFailed) {
                s.isRequested = true;
                s.count = homeOrderTotalState.abnormal_reserve_failed;
            } else if (s.workOrderStatus == WorkOrderStatus.AbnormalSuspend) {
                s.isRequested = true;
                s.count = homeOrderTotalState.abnormal_suspend;
            } else if (s.workOrderStatus == WorkOrderStatus.AbnormalTiming) {
                s.isRequested = true;
                s.count = homeOrderTotalState.abnormal_timing;
            } else if (s.workOrderStatus == WorkOrderStatus.AbnormalAccessory) {
                s.isRequested = true;
                s.count = homeOrderTotalState.abnormal_accessory;
            }
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }

    // 刷新当前数量和列表
    public void refreshNumAndData() {
        // Re-runs onOrderStatusChanged for the current status, which reloads the visible page and
        // sends its click event again. The statistics request is not repeated here.
        if (selectWorkOrderStatus != null) {
            onOrderStatusChanged(this.selectWorkOrderStatus);
        }
    }

}
