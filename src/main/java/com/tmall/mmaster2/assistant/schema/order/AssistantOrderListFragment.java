/*
 * Hosts an assistant order list with pull-to-refresh on top of the shared base list fragment.
 * onCreateView inflates the binding and points the inherited view fields at its widgets.
 * onCreateAdapter supplies the schema-rendering adapter wired to the base fragment's action
 * router. The first load waits for the first onResume, so it starts once the page is shown.
 * Success and failure callbacks both stop the refresh spinner.
 */
package com.tmall.mmaster2.assistant.schema.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tmall.mmaster2.databinding.FragmentAssistantOrderCommonBinding;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.MtopException;

public class AssistantOrderListFragment extends BaseAssistantOrderListFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "AssistantOrderListFragment";

    //首次加载在界面可见后进行
    private boolean isFirstLoad = true;

    protected FragmentAssistantOrderCommonBinding binding;

    private AssistantOrderListAdapter orderListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAssistantOrderCommonBinding.inflate(inflater, container, false);

        // These fields are inherited from the base fragment, which works with the inflated views
        // through them.
        recyclerView = binding.rvOrder;

        llAllSelect = binding.llAllSelect;
        llSelect = binding.llSelect;
        tvAllSelect = binding.tvAllSelect;
        cbOrder = binding.cbOrder;
        tvCancelSelect = binding.tvCancel;
        tvDispatch = binding.tvDispatch;

        // Pull gestures arrive at onRefresh, which forces a refresh.
        binding.swipeRefresh.setOnRefreshListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected BaseAssistantOrderListAdapter onCreateAdapter() {
        // Cards receive the base fragment's router so their taps can reach its action callbacks.
        orderListAdapter = new AssistantOrderListAdapter(getWorkActionRouter());
        return orderListAdapter;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            Log.d(TAG, "isFirstLoad=" + isFirstLoad);
            // Cleared before the mode check, so a fragment in data mode 1 never loads on later
            // resumes either.
            isFirstLoad = false;
            // In mode 1 no request is made; only the empty view's error type is set to 4.
            if(getDataMode() == 1) {
                if (emptyView != null) {
                    emptyView.setErrorType(4);
                }
                return;
            }

            firstLoadData();
        }
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }


    @Override
    public void onChange(boolean isOnRefresh) {
        super.onChange(isOnRefresh);
        // Stopping the spinner here and in onFail keeps it from spinning forever, whichever way
        // the request ends.
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFail(MtopException e, String errorCode) {
        super.onFail(e, errorCode);
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onForceRefresh() {
        super.onForceRefresh();
    }


    public void refreshNumAndData() {
        // The spinner is shown by hand because this refresh is triggered from code, not by a pull
        // gesture.
        binding.swipeRefresh.setRefreshing(true);
        refresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
