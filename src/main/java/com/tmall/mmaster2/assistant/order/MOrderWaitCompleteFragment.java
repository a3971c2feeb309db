/*
 * Shows the orders awaiting completion as four status tabs: a three-column chip grid above a
 * ViewPager2 with one AssistantOrderListFragment per entry of filterStatus. Each page is set up
 * with its status and a tag string, chosen per status when the page is created. Tapping a chip
 * checks it and calls onOrderStatusChanged, which moves the pager or refreshes the page already
 * showing. Swiping fires the page callback, which moves the check mark instead. mCurrentTab and
 * selectWorkOrderStatus carry the current choice between these paths, and all setup in
 * onViewCreated must run before the public methods use binding or the adapters.
 */
package com.tmall.mmaster2.assistant.order;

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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tmall.mmaster2.assistant.bean.AssistantOrderStatusTag;
import com.tmall.mmaster2.assistant.schema.order.AssistantOrderListFragment;
import com.tmall.mmaster2.databinding.FragmentMOrderWaitCompleteBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeInServiceOrderTypeAdapter;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.home.model.TabOrderState;
import com.tmall.mmaster2.home.model.TabOrderViewModel;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MOrderWaitCompleteFragment extends BaseFragment {

    private static final String TAG ="MOrderWaitCompleteFragment" ;

    protected FragmentMOrderWaitCompleteBinding binding;

    /**
     * Rows built in filterStatus order, so row, chip position and page index always line up. The
     * selection handlers change checked flags on these same objects and then redraw.
     */
    private List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfoList =  new ArrayList<>();
    private HomeInServiceOrderTypeAdapter homeInServiceOrderTypeAdapter;
    private RecyclerView rvType;
    private MsfConfigInfoBean msfThemeConfig;
    private int defaultIndex = 0;
    //当前工单状态
    private WorkOrderStatus selectWorkOrderStatus;
    /**
     * Last chosen tab index. The click path sets it before calling
     * setCurrentItem, so onPageSelected finds no change and does not repeat the chip update.
     */
    private int mCurrentTab;
    private MyPagerAdapter myPagerAdapter;
    ViewPager2PageChangeCallBack vpListener = new ViewPager2PageChangeCallBack();
    // tab选项卡
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.SupplyWaitCompleteToday,//"今日待完成"
            WorkOrderStatus.SupplyCompleteTimeOut,//"已超时"
            WorkOrderStatus.SupplyWaitToCompleteNext,//"明日待完成"
            WorkOrderStatus.SupplyWaitToCompleteFeature,//"后旋待完成"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMOrderWaitCompleteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initData, which attaches the adapter to rvType, and
        // initListener relies on that adapter existing.
        initView();
        initData();
        initListener();
        new ViewModelProvider(requireActivity()).get(TabOrderViewModel.class).getSelected().observe(getViewLifecycleOwner(), new Observer<TabOrderState>() {
            @Override
            public void onChanged(TabOrderState tabOrderState) {
                handleOrderNum(tabOrderState);
            }
        });
    }

    private void initView() {
        rvType = binding.rvType;
        // With three spans the four statuses wrap: positions 0 to 2 fill the first row and
        // position 3 sits alone on the second.
        rvType.setLayoutManager(new GridLayoutManager(getActivity(), 3 , OrientationHelper.VERTICAL, false));
        rvType.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getActivity(), 10), 0, false));
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeInServiceOrderTypeInfoList.clear();

        // Non-null only when this instance builds its view a second time; the earlier selection is
        // then checked instead of the default.
        if(selectWorkOrderStatus != null){
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                homeInServiceOrderTypeInfo.workOrderStatus = workOrderStatus;
                homeInServiceOrderTypeInfo.content = workOrderStatus.desc();
                if (selectWorkOrderStatus == workOrderStatus) {
                    homeInServiceOrderTypeInfo.checked = true;
                } else {
                    homeInServiceOrderTypeInfo.checked = false;
                }

                // Copies the worker type into each row only when the theme config is present and
                // its value is non-empty.
                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }

                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        } else {
            // Fresh build: SupplyWaitCompleteToday, index 0, becomes the selection, matching the
            // page the pager starts on.
            selectWorkOrderStatus = WorkOrderStatus.SupplyWaitCompleteToday;
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                homeInServiceOrderTypeInfo.workOrderStatus = workOrderStatus;
                homeInServiceOrderTypeInfo.content = workOrderStatus.desc();
                // 默认，今日待完成
                if (WorkOrderStatus.SupplyWaitCompleteToday == workOrderStatus) {
                    homeInServiceOrderTypeInfo.checked = true;
                } else {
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

        myPagerAdapter = new MyPagerAdapter(this, defaultIndex);
        // A limit of 3 for four pages puts every page within range of the shown one, so all four
        // list fragments get built and can be found through getFragment.
        binding.vpMain.setOffscreenPageLimit(filterStatus.length -1);
        binding.vpMain.setAdapter(myPagerAdapter);
        binding.vpMain.registerOnPageChangeCallback(vpListener);
    }

    private void initListener() {
        homeInServiceOrderTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (null == homeInServiceOrderTypeAdapter) {
                    return;
                }

                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = homeInServiceOrderTypeAdapter.getItem(position);

                // Clear every flag, then check only the tapped row, so a single chip stays
                // checked.
                for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                    homeInServiceOrderTypeInfoList.get(i).checked = false;
                }
                homeInServiceOrderTypeInfoList.get(position).checked = true;

                homeInServiceOrderTypeAdapter.notifyDataSetChanged();
                // Stored before switching so that refreshNumAndData can later replay this choice.
                selectWorkOrderStatus = homeInServiceOrderTypeInfo.workOrderStatus;
                onOrderStatusChanged(homeInServiceOrderTypeInfo.workOrderStatus);

            }
        });
    }


    /**
     * Looks up the status's index and either switches pages or refreshes. Example: while page 0 is
     * showing, choosing SupplyWaitToCompleteFeature gives index 3; 3 differs from 0, so the pager
     * jumps straight to page 3. Choosing SupplyWaitCompleteToday while on page 0 gives 0, equal to
     * the current item, so refreshNumAndData is called on page 0's fragment. An unknown status
     * keeps the previous mCurrentTab.
     */
    public void onOrderStatusChanged(WorkOrderStatus data) {
        for (int i = 0; i < filterStatus.length; i++) {
            if (filterStatus[i].equals(data)) {
                mCurrentTab = i;
            }
        }
        if (mCurrentTab != getCurrentTab()) {
            binding.vpMain.setCurrentItem(mCurrentTab, false);
        } else {
            // Null for a page not created yet; then no refresh happens.
            AssistantOrderListFragment assistantOrderListFragment = myPagerAdapter.getFragment(mCurrentTab);
            if (assistantOrderListFragment != null) {
                assistantOrderListFragment.refreshNumAndData();
            }
        }
    }


    /**
     * The page callback records the tab and moves the chips and the stored status, as on a swipe.
     */
    public void setCurrentTab(int position) {
        binding.vpMain.setCurrentItem(position, false);
    }

    public int getCurrentTab() {
        return binding.vpMain.getCurrentItem();
    }

    /**
     * Puts the count from tabOrderState into every row whose status is the same instance, flags
     * that row as requested, then redraws. Without a matching row only the redraw happens, and
     * nothing runs before the adapter exists.
     */
    private void handleOrderNum(TabOrderState tabOrderState) {
        if (null == homeInServiceOrderTypeAdapter) {
            return;
        }
        List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfos = homeInServiceOrderTypeAdapter.getData();
        for (HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo : homeInServiceOrderTypeInfos) {
            if (homeInServiceOrderTypeInfo.workOrderStatus ==  tabOrderState.workOrderStatus) {
                homeInServiceOrderTypeInfo.isRequested = true;
                homeInServiceOrderTypeInfo.count = tabOrderState.num;
            }
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the chips as they stand, provided the adapter has been created.
     */
    private void handleHomeOrderStateData(){
        if(homeInServiceOrderTypeAdapter == null){
            return;
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }



    /**
     * Creates a list page per status and keeps each one by position, since getFragment is how the
     * host reaches a page to refresh it; positions not yet built give null.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {

        private final SparseArray<AssistantOrderListFragment> fragments = new SparseArray<>();
        private final int defaultIndex;

        public MyPagerAdapter(Fragment fragment, int defaultIndex) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            // Pages restored from saved state are not built by createFragment.
            Utils.putRestoredPages(fragment, this, fragments);
        }

        public AssistantOrderListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            AssistantOrderListFragment fragment = new AssistantOrderListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);

            // 已超时用服务标签分析，其余用场景状态
            String actualTag =  WorkOrderStatus.SupplyCompleteTimeOut== filterStatus[position]? AssistantOrderStatusTag.serviceTagAnalysis.toString(): AssistantOrderStatusTag.scenesStatus.toString();
            fragment.resetOrderParams(filterStatus[position],actualTag);

            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return filterStatus.length;
        }

    }

    private class ViewPager2PageChangeCallBack extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            // Skips pages already recorded by a click. Otherwise it records the
            // index, moves the single check mark and stores the page's status.
            if (mCurrentTab != position) {
                mCurrentTab = position;
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = homeInServiceOrderTypeAdapter.getItem(position);

                for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                    homeInServiceOrderTypeInfoList.get(i).checked = false;
                }
                homeInServiceOrderTypeInfoList.get(position).checked = true;

                homeInServiceOrderTypeAdapter.notifyDataSetChanged();
                selectWorkOrderStatus = homeInServiceOrderTypeInfo.workOrderStatus;
            }
        }

        @Override
        public void onPageScrolled(int position, float v, int i1) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    /**
     * Replays selectWorkOrderStatus through onOrderStatusChanged, which refreshes the shown page
     * when that page already matches the status. Before initData has run the status is null and
     * the call does nothing.
     */
    public void refreshNumAndData() {
        //刷新数量和数据
        if(selectWorkOrderStatus != null){
            onOrderStatusChanged(selectWorkOrderStatus);
        }


    }

}
