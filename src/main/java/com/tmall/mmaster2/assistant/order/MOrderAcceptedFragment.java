/*
 * Shows four status chips for accepted orders in a three-column grid above a ViewPager2 that holds
 * one order-list page per status, and keeps the checked chip, the visible page and
 * selectWorkOrderStatus in step. onViewCreated runs initView, initData and initListener in that
 * order: initData needs the grid's layout manager in place before it attaches the chip adapter,
 * and initListener needs that adapter to exist before it can register the click handler. A chip
 * tap marks the chip and calls onOrderStatusChanged, which either moves the pager or refreshes the
 * page already shown. A swipe updates the chips through the page callback. filterStatus fixes
 * position order for the chips, the pages and the status-to-index lookup alike.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tmall.mmaster2.assistant.bean.AssistantOrderStatusTag;
import com.tmall.mmaster2.assistant.schema.order.AssistantOrderListFragment;
import com.tmall.mmaster2.databinding.FragmentMOrderAcceptedBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeInServiceOrderTypeAdapter;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MOrderAcceptedFragment extends BaseFragment {

    private static final String TAG = "MOrderAcceptedFragment";

    /**
     * Index i is both the i-th chip and the i-th pager page, so reordering this array moves both
     * together; createFragment and getItemCount read it as well.
     */
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.SupplyWaitReserveToday,
            WorkOrderStatus.SupplyReserveTimeOut,
            WorkOrderStatus.SupplyWaitToReserveNext,
            WorkOrderStatus.SupplyWaitToReserveFeature
    };
    /**
     * Status of the checked chip; null until initData defaults it, and refreshNumAndData reloads
     * nothing while it is null.
     */
    private@Nullable
    WorkOrderStatus selectWorkOrderStatus;

    private RecyclerView rvType;
    private HomeInServiceOrderTypeAdapter homeInServiceOrderTypeAdapter;

    protected FragmentMOrderAcceptedBinding binding;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Page index last acted on by this class; it is compared with the pager's live position to
     * choose between switching pages and refreshing one.
     */
    private int mCurrentTab;

    /**
     * The same objects back the chip adapter, so checked flags are changed in place here and then
     * shown with notifyDataSetChanged.
     */
    private List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfoList = new ArrayList<>();
    private MsfConfigInfoBean msfThemeConfig;

    private int defaultIndex = 0;

    ViewPager2PageChangeCallBack vpListener = new ViewPager2PageChangeCallBack();
    private class ViewPager2PageChangeCallBack extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Skips pages already recorded in mCurrentTab, for example the jump that
            // onOrderStatusChanged starts after it has set mCurrentTab and the chip was checked by
            // the tap.
            if(mCurrentTab != i ) {
                mCurrentTab = i;
                // Adapter item i and list entry i are the same object, since the adapter was
                // filled from homeInServiceOrderTypeInfoList in filterStatus order.
                HomeInServiceOrderTypeInfo typeInfo = homeInServiceOrderTypeAdapter.getItem(i);
                // Clearing every flag before setting one keeps exactly one chip checked.
                for (int j = 0; j < homeInServiceOrderTypeInfoList.size(); j++) {
                    homeInServiceOrderTypeInfoList.get(j).checked = false;
                }
                homeInServiceOrderTypeInfoList.get(i).checked = true;
                homeInServiceOrderTypeAdapter.notifyDataSetChanged();

                selectWorkOrderStatus = typeInfo.workOrderStatus;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMOrderAcceptedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rvType = binding.rvType;
        // Three columns, so the four statuses wrap onto two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        rvType.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3,
                DensityUtils.dip2px(getActivity(), 10), 0, false);
        rvType.addItemDecoration(gridSpacingItemDecoration);
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeInServiceOrderTypeInfoList.clear();
        // Both branches build the same four entries in filterStatus order; they differ only in
        // which one is checked, a status already held by this instance or SupplyWaitReserveToday.
        if (selectWorkOrderStatus != null) {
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
                // workerType is copied only when the config exists and its workerType is
                // non-empty; otherwise the entry's field is left as constructed.
                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        } else {
            // Default selection is index 0, the page the pager shows first, so chip and page agree
            // on first display.
            selectWorkOrderStatus = WorkOrderStatus.SupplyWaitReserveToday;
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                homeInServiceOrderTypeInfo.workOrderStatus = workOrderStatus;
                homeInServiceOrderTypeInfo.content = workOrderStatus.desc();
                if (WorkOrderStatus.SupplyWaitReserveToday == workOrderStatus) {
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
        // A limit of length - 1, here 3, lets ViewPager2 keep every other page around the current
        // one, so all four pages can stay alive from any position.
        binding.vpMain.setOffscreenPageLimit(filterStatus.length - 1);
        binding.vpMain.setAdapter(myPagerAdapter);
        // The callback is registered after setAdapter, so it only reacts to page selections made
        // on this adapter.
        binding.vpMain.registerOnPageChangeCallback(vpListener);
    }

    private void initListener() {
        homeInServiceOrderTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clicking unchecks all chips, checks the tapped one and records its status before
                // the pager is moved.
                if (homeInServiceOrderTypeAdapter != null) {
                    HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = homeInServiceOrderTypeAdapter.getItem(position);
                    for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                        homeInServiceOrderTypeInfoList.get(i).checked = false;
                    }
                    homeInServiceOrderTypeInfoList.get(position).checked = true;
                    homeInServiceOrderTypeAdapter.notifyDataSetChanged();

                    selectWorkOrderStatus = homeInServiceOrderTypeInfo.workOrderStatus;

                    // Moves the pager to the tapped status, or reloads the list if that page is
                    // already shown.
                    onOrderStatusChanged(homeInServiceOrderTypeInfo.workOrderStatus);
                }
            }
        });
    }


    /**
     * The argument goes to equals rather than being called on, so a null or unknown status matches
     * nothing and mCurrentTab keeps its previous value.
     */
    public void onOrderStatusChanged(@Nullable WorkOrderStatus workOrderStatus) {
        for (int i = 0; i < filterStatus.length; i++) {
            if (filterStatus[i].equals(workOrderStatus)) {
                mCurrentTab = i;
            }
        }

        // Example: on page 0, tapping chip 3 sets mCurrentTab to 3, which differs from 0, so the
        // pager jumps without animation and onPageSelected then finds nothing left to do.
        if (mCurrentTab != getCurrentTab()) {
            binding.vpMain.setCurrentItem(mCurrentTab, false);
            return;
        }

        // Already on the requested page: just reload its list
        AssistantOrderListFragment fragment = myPagerAdapter.getFragment(mCurrentTab);
        // getFragment returns null for a page that createFragment has not built, nor saved state
        // restored, yet.
        if (fragment != null) {
            fragment.refreshNumAndData();
        }
    }

    /**
     * The page callback records the tab and moves the chips and the stored status, as on a swipe.
     */
    public void setCurrentTab(int tab) {
        binding.vpMain.setCurrentItem(tab, false);
    }

    /**
     * Reads the pager's live position, which can differ from mCurrentTab.
     */
    public int getCurrentTab() {
        return binding.vpMain.getCurrentItem();
    }


    /**
     * Builds one AssistantOrderListFragment per status and records each by position, so the host
     * can reach a page later to refresh it.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {

        /**
         * Filled in createFragment and with the pages restored from saved state, keyed by page
         * position.
         */
        private final SparseArray<AssistantOrderListFragment> fragments = new SparseArray<>();
        private final int defaultIndex;

        public MyPagerAdapter(@NonNull Fragment fragment, int defaultIndex) {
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
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            // The SupplyReserveTimeOut page gets the serviceTagAnalysis tag and every other page
            // gets scenesStatus, both passed as strings.
            String orderTagSceneClient = "";
            if(WorkOrderStatus.SupplyReserveTimeOut ==filterStatus[position]){
                orderTagSceneClient = AssistantOrderStatusTag.serviceTagAnalysis.toString();
            }else {
                orderTagSceneClient = AssistantOrderStatusTag.scenesStatus.toString();
            }
            // Each page is given its status and tag here, before it is returned to ViewPager2 and
            // attached.
            fragment.resetOrderParams(filterStatus[position], orderTagSceneClient);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return filterStatus.length;
        }

    }

    /**
     * Reloads the chosen status through onOrderStatusChanged; with the pager already on that page
     * this refreshes its list, and with no status chosen yet it does nothing.
     */
    public void refreshNumAndData() {
        if (selectWorkOrderStatus != null) {
            onOrderStatusChanged(selectWorkOrderStatus);
        }
    }

}
