/*
 * Shows the complaint-response orders as three status tabs: a three-column grid of status chips
 * above a ViewPager2 whose pages are AssistantOrderListFragment instances, one per entry of
 * filterStatus. The grid and the pager stay in step through shared state. Tapping a chip updates
 * the checked flags and calls onOrderStatusChanged, which either moves the pager or refreshes the
 * page already showing. Swiping fires the page callback, which updates the chips instead.
 * mCurrentTab and selectWorkOrderStatus hold the current choice for both paths, and the setup in
 * onViewCreated must finish before any public method touches binding or the adapters.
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
import com.tmall.mmaster2.assistant.schema.order.AssistantOrderListFragment;
import com.tmall.mmaster2.databinding.FragmentMOrderComplaintBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeInServiceOrderTypeAdapter;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.home.model.TabOrderState;
import com.tmall.mmaster2.home.model.TabOrderViewModel;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MOrderComplaintFragment extends BaseFragment {

    private static final String TAG ="MOrderComplaintFragment" ;

    protected FragmentMOrderComplaintBinding binding;

    /**
     * Backing rows for the status grid, built in filterStatus order, so row i, grid position i and
     * pager page i always describe the same status. The handlers flip checked flags on these
     * objects in place and then redraw the grid.
     */
    private List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfoList =  new ArrayList<>();
    private HomeInServiceOrderTypeAdapter homeInServiceOrderTypeAdapter;
    private RecyclerView rvType;
    private MsfConfigInfoBean msfThemeConfig;
    private int defaultIndex = 0;
    //当前工单状态
    private WorkOrderStatus selectWorkOrderStatus;
    /**
     * Index of the tab last chosen. The click path writes it before moving the
     * pager, so the page callback finds it already equal to the new page and skips its own grid
     * update.
     */
    private int mCurrentTab;
    private MyPagerAdapter myPagerAdapter;
    private HomeTabViewModel homeTabViewModel;
    ViewPager2PageChangeCallBack vpListener = new ViewPager2PageChangeCallBack();

    // tab选项卡
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.SupplyComplaintWaited,//"待应诉"
            WorkOrderStatus.SupplyComplaintIn,//"应诉中"
            WorkOrderStatus.SupplyComplaintFinished,//"应诉完成"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMOrderComplaintBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView sets up the grid's layout before initData attaches its adapter,
        // and initListener needs the adapter created in initData.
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
        rvType.setLayoutManager(new GridLayoutManager(getActivity(), 3 , OrientationHelper.VERTICAL, false));
        rvType.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getActivity(), 10), 0, false));
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeInServiceOrderTypeInfoList.clear();

        // Non-null only when this same instance builds its view again; that earlier status, not
        // the default, is then marked checked.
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

                // The worker type is copied only when the theme config exists and holds a
                // non-empty value; otherwise the row keeps its own default.
                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }

                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        } else {
            // First build: SupplyComplaintWaited, index 0, becomes the selection, matching the
            // page the pager starts on.
            selectWorkOrderStatus = WorkOrderStatus.SupplyComplaintWaited;
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                homeInServiceOrderTypeInfo.workOrderStatus = workOrderStatus;
                homeInServiceOrderTypeInfo.content = workOrderStatus.desc();
                // 默认待应诉
                if (WorkOrderStatus.SupplyComplaintWaited == workOrderStatus) {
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
        // A limit of length minus one, here 2 for three pages, puts every page within reach of
        // whichever page is shown, so all three list fragments get created and getFragment can
        // find them.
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

                // Single choice: every flag is cleared, then only the tapped row is checked, so
                // exactly one chip shows as selected.
                for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                    homeInServiceOrderTypeInfoList.get(i).checked = false;
                }
                homeInServiceOrderTypeInfoList.get(position).checked = true;

                homeInServiceOrderTypeAdapter.notifyDataSetChanged();
                // The status is stored before switching so that a later refreshNumAndData replays
                // this choice.
                selectWorkOrderStatus = homeInServiceOrderTypeInfo.workOrderStatus;
                onOrderStatusChanged(homeInServiceOrderTypeInfo.workOrderStatus);

            }
        });
    }


    /**
     * Maps a status to its index in filterStatus and shows that page. Example: on page 0, choosing
     * SupplyComplaintIn sets mCurrentTab to 1, which differs from the pager's 0, so the pager
     * jumps to page 1 without animation. Choosing SupplyComplaintWaited again keeps index 0, equal
     * to the current item, so refreshNumAndData is called on the page already shown. A status not
     * in filterStatus leaves mCurrentTab as it was.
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
            // Null if the page at this index has not been created yet, in which case nothing is
            // refreshed.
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
     * Writes a per-status order count into the row whose status is the same instance, and marks
     * that row as requested, before redrawing. A status that no row holds changes nothing but
     * still triggers a redraw. Returns early if initData has not yet created the adapter.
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

    private void handleHomeOrderStateData(){
        if(homeInServiceOrderTypeAdapter == null){
            return;
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }



    /**
     * Builds one list page per status and records each created fragment by position, so the host
     * can reach a page's fragment later; getFragment returns null for a position not built yet.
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
            // 类型 2：应诉
            fragment.setComplaintParams(2,filterStatus[position],position);
            // A position built again replaces the earlier entry, so the map holds the latest
            // fragment for each page.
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
            // Acts only when the page differs from mCurrentTab, which the click path sets
            // beforehand. On a swipe it updates the index, the single checked
            // chip and the stored status.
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
     * Replays the stored status through onOrderStatusChanged; when the pager already shows that
     * status's page, this refreshes that page's list fragment. Does nothing until initData has set
     * a status.
     */
    public void refreshNumAndData() {
        //刷新数量和数据
        if(selectWorkOrderStatus != null){
            onOrderStatusChanged(selectWorkOrderStatus);
        }

    }

}
