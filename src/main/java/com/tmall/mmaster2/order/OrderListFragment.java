/*
 * Shows work orders in a pull-to-refresh list through an OrderListAdapter that gets the base
 * class's WorkActionRouter. onCreateView inflates the binding, gives its list to the inherited
 * recyclerView field and registers itself for pulls. Data loads automatically only on the first
 * resume and never in data mode 1. A pull calls refresh(), and either a data change or a failure
 * stops the spinner.
 */
package com.tmall.mmaster2.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tmall.mmaster2.databinding.FragmentOrderCommonBinding;
import com.tmall.mmaster2.mbase.mtop.MtopException;

public class OrderListFragment extends BaseOrderListFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "OrderListFragment";

    protected FragmentOrderCommonBinding binding;
    private OrderListAdapter orderListAdapter;
    /**
     * Cleared on the first resume before the mode check, so later resumes never trigger an
     * automatic load.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOrderCommonBinding.inflate(inflater, container, false);
        recyclerView = binding.rvOrder;
        binding.swipeRefresh.setOnRefreshListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseOrderListAdapter onCreateAdapter() {
        orderListAdapter = new OrderListAdapter(getWorkActionRouter());
        return orderListAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            int mode = getDataMode();
            // In data mode 1 the first resume loads nothing, and because the flag is already
            // cleared, no later resume does either.
            if (mode == 1) {
                return;
            }
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onChange() {
        super.onChange();
        // Only pull-started loads show the spinner, so it is turned off only when it is running,
        // after the base class has handled the change.
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFail(MtopException exception, String errorMsg) {
        super.onFail(exception, errorMsg);
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }
}
