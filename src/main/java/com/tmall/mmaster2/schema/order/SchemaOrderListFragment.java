/*
 * Shows a pull-to-refresh list of schema work orders on top of BaseSchemaOrderListFragment. The
 * view binding supplies the RecyclerView and the swipe layout, and onCreateAdapter builds a
 * SchemaOrderListAdapter wired to the base class's work action router. onResume starts the first
 * load once. A pull-down goes to onRefresh, which clears the expired flag and asks the base to
 * reload. The base then reports back through onChange on success or onFail on error, and both stop
 * the refresh spinner.
 */
package com.tmall.mmaster2.schema.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tmall.mmaster2.databinding.FragmentOrderCommonBinding;
import com.tmall.mmaster2.mbase.mtop.MtopException;

public class SchemaOrderListFragment extends BaseSchemaOrderListFragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "SchemeOrderListFragment";
    protected FragmentOrderCommonBinding binding;
    private boolean isFirstLoad = true;
    private SchemaOrderListAdapter orderListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        binding = FragmentOrderCommonBinding.inflate(inflater, container, false);
        // Assigned in onCreateView so the field is already set when super.onViewCreated runs.
        recyclerView = binding.rvOrder;//=====提前初始化RecyclerView
        binding.swipeRefresh.setOnRefreshListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseSchemaOrderListAdapter onCreateAdapter() {
        this.orderListAdapter = new SchemaOrderListAdapter(getWorkActionRouter());
        return orderListAdapter;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The flag is cleared before branching, so only the first resume after creation loads or
        // shows the hint. Later resumes do nothing here.
        if(isFirstLoad){
            isFirstLoad = false;
            // 数据模式为 1 时只显示空页提示，不加载数据
            if(getDataMode() == 1) {
                if(emptyView != null) {
                    emptyView.setErrorType(4);
                }
            }else{
                //刷新 : 重新获取第一页数据
                loadSchemaData();
            }
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新按钮点击
        setExpired(false);
        refresh();
    }

    @Override
    public void onChange() {
        super.onChange();
        // Called when the base reports a change. Stopping the spinner here and in onFail ends a
        // pull-to-refresh whichever way the request finishes.
        if(binding.swipeRefresh.isRefreshing()){
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFail(MtopException e, String traceId) {
        super.onFail(e, traceId);
        if(binding.swipeRefresh.isRefreshing()){
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onForceRefresh() {
        super.onForceRefresh();
    }

    public void refreshNumAndData(){
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    
}
