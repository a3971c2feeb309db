/*
 * Shows one order-list tab on the home screen, built on the schema order-list base class with a
 * RecyclerView inflated from view binding. The tab position picks the deadline date applied before
 * each lazy reload: 0 means today and 1 means tomorrow. Each list change pushes the position and
 * the total count into the activity-scoped HomeTodayViewModel, so observers of that view model
 * receive per-tab counts.
 */
package com.tmall.mmaster2.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.tmall.mmaster2.databinding.FragmentHomeOrderCommonBinding;
import com.tmall.mmaster2.home.model.HomeTodayViewModel;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeTodayState;
import com.tmall.mmaster2.schema.order.BaseSchemaOrderListAdapter;
import com.tmall.mmaster2.schema.order.BaseSchemaOrderListFragment;
import com.tmall.mmaster2.schema.order.SchemaOrderListAdapter;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;

public class HomeOrderListFragment extends BaseSchemaOrderListFragment {

    private static final String TAG = "HomeOrderListFragment";

    protected FragmentHomeOrderCommonBinding binding;

    private int position;
    private SchemaOrderListAdapter orderListAdapter;
    private boolean isFirstLoad = true;
    private HomeTodayViewModel homeTodayViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeOrderCommonBinding.inflate(inflater, container, false);
        // Hands the binding's RecyclerView to the base class before its onViewCreated runs, since
        // onCreateView is called first.
        super.recyclerView = binding.rvOrder;
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every fragment of that activity shares one instance. It is
        // fetched before refresh so that onChange can use it.
        homeTodayViewModel = new ViewModelProvider(requireActivity()).get(HomeTodayViewModel.class);
        refresh();
    }

    @Override
    protected BaseSchemaOrderListAdapter onCreateAdapter() {
        setErrorType(8);
        orderListAdapter = new SchemaOrderListAdapter(getWorkActionRouter());
        return orderListAdapter;
    }

    /**
     * Set by the host before loading. The default of 0 selects the today deadline.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void onLazyLoad() {
        // An expired fragment only clears the flag and skips this reload.
        if (isExpired()) {
            setExpired(false);
            return;
        }
        // Positions other than 0 and 1 keep their current deadline. The date is written only when
        // it differs from the current one.
        switch (this.position) {
            case 0:
                // 获取当前时间
                if (!TextUtils.equals(getDeadLineDateEnd(), MyTimeZoneUtil.getToday())) {
                    setDeadLineDateEnd(MyTimeZoneUtil.getToday());
                }
                break;
            case 1:
                if (!TextUtils.equals(getDeadLineDateEnd(), MyTimeZoneUtil.getTomorrow())) {
                    setDeadLineDateEnd(MyTimeZoneUtil.getTomorrow());
                }
                break;
        }
        refresh();
    }

    @Override
    public void onChange() {
        super.onChange();
        // Built afresh on each change with the tab position and the base class's current total
        // count.
        HomeTodayState state = new HomeTodayState();
        state.position = this.position;
        state.num = getTotalCount();
        homeTodayViewModel.select(state);
    }

    @Override
    public void onFail(MtopException e, String traceId) {
        super.onFail(e, traceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
