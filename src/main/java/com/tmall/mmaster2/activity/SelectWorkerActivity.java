/*
 * Lets the user pick one main worker and up to two companion workers from a paged, searchable
 * worker list for a service store, then sends a batch assignment for the work cards passed in the
 * launching intent. AssistantWorkerListData owns and pages the list and reports back through
 * onChange or onFail, which push the rows into AssistantWorkerListAdapter. The click handlers
 * change the checked flag and workerDispatchType directly on those shared AssistantWorker objects.
 * dispatchOrder later reads the marks back from the same list. onCreate must run initBundle before
 * initData so the store id reaches the list data, and the first fetch waits for the first
 * onResume.
 */
package com.tmall.mmaster2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.adapter.AssistantWorkerListAdapter;
import com.tmall.mmaster2.assistant.schema.bean.AssistantTogetherWorker;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorker;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkerListData;
import com.tmall.mmaster2.bean.AssignFailOrderBean;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.databinding.ActivitySelectWorkerBinding;
import com.tmall.mmaster2.dialog.BatchAssignWorkerFailDialog;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.ClearEditText;
import com.tmall.mmaster2.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Receives list results as AssistantWorkerListData.IListChanged and next-page requests from the
 * adapter's load-more module as OnLoadMoreListener.
 */
public class SelectWorkerActivity extends BaseActivity implements AssistantWorkerListData.IListChanged, OnLoadMoreListener {

    private static final String TAG = "SelectWorkerActivity";
    private ActivitySelectWorkerBinding binding;
    private LinearLayoutManager linearLayoutManager;
    private String serviceStoreId;
    private String workerId;
    private AssistantWorkerListAdapter workerListAdapter;
    private AssistantWorkerListData workerListData;
    protected EmptyLayout emptyView;
    private String mStrTitle;
    /**
     * Cleared on the first onResume so that later resumes do not call firstLoadData again.
     */
    private boolean isFirstLoad = true; // 判断是否首次加载页面数据
    /**
     * Sent unchanged as the workcardIds request parameter; it stays null when the intent lacks
     * serviceStoreId, because initBundle then reads no extras at all.
     */
    private String workcardIds;

    /**
     * Handles the unwrapped assignment result string. dispatchOrder calls onFinish directly with a
     * null mtop, so the body must not rely on that argument.
     */
    private IMtopCallback<String> dispatchOrderCallback = new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String result, MMtop<String> mtop, MtopException exception) {
            hideWaitDialog();
            if (success) {
                // A null, empty or "{}" result goes to the success branch. Otherwise the string is
                // parsed as a flat string map, and each entry becomes an AssignFailOrderBean row;
                // for example {"A":"x"} gives one row, shows the dialog and keeps the screen open.
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "{}")) {
                    try {
                        Map<String, String> resultMap = JSON.parseObject(result,
                                new TypeReference<Map<String, String>>() {
                                });
                        List<AssignFailOrderBean> failorders = new ArrayList<>();
                        Set<Map.Entry<String, String>> entries = resultMap.entrySet();
                        for (Map.Entry<String, String> item : entries) {
                            failorders.add(new AssignFailOrderBean(item.getKey(), item.getValue()));
                        }
                        // An object that parses to no entries is treated like the empty case:
                        // toast, RESULT_OK and finish.
                        if (failorders.size() > 0) {
                            showErrorDialog(SelectWorkerActivity.this, "失败工单ID", failorders);
                        } else {
                            ToastUtil.showToast("派单成功！");
                            // The launching screen receives RESULT_OK together with a true
                            // "success" extra.
                            Intent intent = new Intent();
                            intent.putExtra("success", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("派单失败！");
                    }
                } else {
                    ToastUtil.showToast("派单成功！");
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // On server or network failure the exception's message is shown when there is one,
                // otherwise a generic failure toast.
                if (exception != null) {
                    ToastUtil.showToast("派单失败：" + exception.getMessage());
                } else {
                    ToastUtil.showToast("派单失败！");
                }

            }
        }

        @Override
        public void onCancel(MMtop<String> mtop) {
            // Cancelling only dismisses the wait dialog; no result is set and the screen stays
            // open.
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> mtop, String result) throws MtopException {
            return result;
        }
    };
    private ClearEditText etSearchName;
    private ImageView ivClose;
    private LinearLayout llSearch;
    private RecyclerView rvWorker;
    private TextView tvConfirm;
    private TextView tvSearch;
    private TextView tvSearchName;
    private LinearLayout llEmptyTransparent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView fills the view fields that initData and initListener use, and
        // initBundle sets serviceStoreId before initData passes it to the list data.
        binding = ActivitySelectWorkerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundle();
        initView();
        initData();
        initListener();
    }

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        // Without serviceStoreId both fields stay null, even if the intent carries workcardIds.
        if (extras == null || !extras.containsKey("serviceStoreId")) {
            return;
        } else {
            serviceStoreId = extras.getString("serviceStoreId");
            workcardIds = extras.getString("workcardIds");
        }
    }

    private void initView() {
        llEmptyTransparent = binding.llEmptyTransparent;
        ivClose = binding.ivClose;
        llSearch = binding.llSearch;
        etSearchName = binding.etSearchName;
        tvSearchName = binding.tvSearchName;
        tvSearch = binding.tvSearch;
        rvWorker = binding.rvWorker;
        tvConfirm = binding.tvConfirm;
    }

    private void initListener() {
        llEmptyTransparent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The area around the panel and the close icon behave the same: hide the keyboard,
                // then finish.
                Utils.hideKeyboard(SelectWorkerActivity.this);
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(SelectWorkerActivity.this);
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        // 搜索
        tvSearchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the label for the editable field and focuses it; the soft keyboard is
                // requested 300 ms later, once the field has been made visible.
                tvSearchName.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                etSearchName.setVisibility(View.VISIBLE);
                etSearchName.requestFocus();
                Handler handler = new Handler();
                handler.postDelayed(() -> Utils.showSoftInputFromWindow(SelectWorkerActivity.this, etSearchName), 300);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSearch();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        // Returning false still lets the editor run its default handling of the action.
        etSearchName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initSearch();
                Utils.hideKeyboard(this);
            }
            return false;
        });
        etSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text runs a search with an empty title right away. Non-empty text
                // only reveals the search button; the search itself waits for tvSearch or the IME
                // search action.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    tvSearch.setVisibility(View.GONE);
                    mStrTitle = "";
                    startSearch();
                } else {
                    tvSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchOrder();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        workerListAdapter = new AssistantWorkerListAdapter();
        workerListAdapter.setOnItemClickListener(onItemClickListener);
        // Load-more requests from the adapter arrive at onLoadMore, which asks the list data for
        // the next page.
        workerListAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        emptyView = new EmptyLayout(this);
        workerListAdapter.setEmptyView(emptyView);
        emptyView.setErrorType(2);
        emptyView.setOnLayoutClickListener(emptyViewClickListener);
        // Only ll_set_main child clicks reach onItemChildClickListener; other taps on a row go to
        // onItemClickListener.
        workerListAdapter.addChildClickViewIds(R.id.ll_set_main);
        workerListAdapter.setOnItemChildClickListener(onItemChildClickListener);
        rvWorker.setAdapter(workerListAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        rvWorker.setLayoutManager(linearLayoutManager);
        // 处理list数据显示
        workerListData = new AssistantWorkerListData();
        workerListData.setServiceStoreId(serviceStoreId);
        workerListData.setListChangedCallback(this);
    }

    @Override
    public void onForceRefresh() {

    }

    /**
     * Empty or whitespace-only input only shows a toast. Otherwise the field collapses into
     * tvSearchName, which shows the term and can be tapped to edit it again.
     */
    protected void initSearch() {
        mStrTitle = etSearchName.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            etSearchName.setVisibility(View.GONE);
            tvSearchName.setVisibility(View.VISIBLE);
            tvSearchName.setText(mStrTitle);
            startSearch();
            Utils.hideKeyboard(this);
        } else {
            Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
        }
    }

    private void startSearch() {
        // reset with the current term must come before loadNext(true) so that the request uses the
        // new filter.
        workerListData.reset(mStrTitle);
        workerListData.loadNext(true);
    }

    // 页面开始执行的方法 -- 先在这里执行方法
    @Override
    public void onResume() {
        super.onResume();
        // 只有在第一次加载页面的时候执行
        if (isFirstLoad) {
            Log.d(TAG, "isFirstLoad=" + isFirstLoad);
            isFirstLoad = false;
            firstLoadData();
        }
    }

    public void firstLoadData() {
        // Sets the empty view without scrolling, then asks the list data to refresh.
        onResetView(false);
        workerListData.refresh();
    }

    @Override
    public void onLoadMore() {
        // Uses loadNext(false), while startSearch passes true after a reset.
        workerListData.loadNext(false);
    }

    /**
     * Toggles a row. Selecting is blocked when three rows already carry type 1 or 2; otherwise the
     * row becomes main (1) if none exists, else companion (2). Example: with A main and B
     * companion, tapping C makes C a companion, and tapping D then does nothing because the count
     * is 3.
     */
    private final OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        try {
            final List<?> data = adapter.getData();
            if (position < 0 || position >= data.size()) {
                return;
            }
            final Object o = data.get(position);
            if (!(o instanceof AssistantWorker)) {
                Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                return;
            }
            AssistantWorker workder = (AssistantWorker) o;
            // Checked rows carry type 1 or 2 and unchecked rows carry null; both branches keep the
            // two fields in step.
            if(!workder.checked) {
                // 判断是否已有3个工程师
                int typeNumber = 0;
                // Scans workerListData's full list, so marks on every loaded page count toward the
                // limit of three.
                for (AssistantWorker worker : workerListData.getList()) {
                    if (Objects.equals(worker.workerDispatchType, 1) || Objects.equals(worker.workerDispatchType, 2)) {
                        typeNumber++;
                    }
                }
                if (typeNumber == 3) {
                    return;
                }
                workder.checked = true;
                // 判断是否有主要
                boolean havemain = false;
                // Runs after checked is set but before the type is assigned, so the clicked row
                // can never count as the existing main.
                for (AssistantWorker worker : workerListData.getList()) {
                    if (Objects.equals(worker.workerDispatchType, 1)) {
                        havemain = true;
                        break;
                    }
                }
                if (havemain) {
                    workder.workerDispatchType = 2;
                } else {
                    workder.workerDispatchType = 1;
                }
            }else{
                workder.checked = false;
                // Removing the main also clears every companion and refreshes their rows, so no
                // companions remain without a main. Removing a companion clears only that row.
                if(Objects.equals(workder.workerDispatchType, 1)){
                    workder.workerDispatchType = null;
                    // 取消主要时清除所有同行
                    List<AssistantWorker> list = workerListData.getList();
                    for (int i = 0; i < list.size(); i++) {
                        AssistantWorker assistantWorker = list.get(i);
                        if(Objects.equals(assistantWorker.workerDispatchType, 2)){
                            assistantWorker.workerDispatchType = null;
                            assistantWorker.checked = false;
                            workerListAdapter.notifyItemChanged(i);
                        }
                    }
                }else {
                    workder.workerDispatchType = null;
                }
            }
            // The clicked row is refreshed last, after any companion rows cleared above.
            workerListAdapter.notifyItemChanged(position);

            // Only logs the indices of the marked rows; nothing is changed.
            List<AssistantWorker> list = workerListData.getList();
            for (int i = 0; i < list.size(); i++) {
                AssistantWorker assistantWorker = list.get(i);
                if (Objects.equals(assistantWorker.workerDispatchType, 1)) {
                    Log.d(TAG, "主要：" + i);
                }
                if (Objects.equals(assistantWorker.workerDispatchType, 2)) {
                    Log.d(TAG, "同行：" + i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Handles the set-main child view. The current main, if any, becomes a companion, and the
     * tapped row becomes main. Example: with A main and B companion, tapping set-main on B gives B
     * main and A companion, so the number of marked rows stays the same.
     */
    private final OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        try {
            final List<?> data = adapter.getData();
            if (position < 0 || position >= data.size()) {
                return;
            }
            final Object o = data.get(position);
            if (!(o instanceof AssistantWorker)) {
                Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                return;
            }
            AssistantWorker workder = (AssistantWorker) o;
            if(view.getId() == R.id.ll_set_main){
                // 清除原本主要的
                List<AssistantWorker> list = workerListData.getList();
                for (int i = 0; i < list.size(); i++) {
                    AssistantWorker assistantWorker = list.get(i);
                    // The loop stops at the first main found, since selection keeps at most one.
                    if(Objects.equals(assistantWorker.workerDispatchType, 1)){
                        assistantWorker.workerDispatchType = 2;
                        workerListAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                workder.workerDispatchType = 1;
                workerListAdapter.notifyItemChanged(position);

                list = workerListData.getList();
                for (int i = 0; i < list.size(); i++) {
                    AssistantWorker assistantWorker = list.get(i);
                    if (Objects.equals(assistantWorker.workerDispatchType, 1)) {
                        Log.d(TAG, "主要：" + i);
                    }
                    if (Objects.equals(assistantWorker.workerDispatchType, 2)) {
                        Log.d(TAG, "同行：" + i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Tapping the empty view clears the adapter's rows, then refreshes the list from the start.
     */
    private final View.OnClickListener emptyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onReset(false);
            refresh(false);
            AESAutoLogHelper.trackViewOnClick(view);
        }
    };

    // 初始化视图
    private void onReset(boolean bExpand) {
        onResetView(bExpand);
        onResetData(bExpand);
    }

    /**
     * With bExpand false the view only sets the empty view type. With true it uses the other type,
     * cancels any touch gesture in progress with a synthetic ACTION_CANCEL, then jumps to the
     * first row.
     */
    private void onResetView(boolean bExpand) {
        if (emptyView != null) {
            if (bExpand) {
                emptyView.setErrorType(4);
            } else {
                emptyView.setErrorType(2);
            }
        }
        // 滚动到顶部
        if (bExpand) {
            rvWorker.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0));
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void onResetData(boolean bExpand) {
        if (workerListAdapter != null) {
            // Passing null empties the adapter's rows.
            workerListAdapter.setNewInstance(null);
        }
    }

    public void refresh(boolean bExpand) {
        onResetView(bExpand);
        workerListData.refresh();
    }

    // 工程师列表有变化
    @Override
    public void onChange(boolean forReload) {
        // The empty view type is set before the data so that an empty result shows this state
        // instead of an earlier error.
        emptyView.setErrorType(6);
        List<AssistantWorker> list = workerListData.getList();
        // An empty list clears the adapter. forReload replaces the rows wholesale; otherwise
        // setDiffNewData diffs the new list against the rows shown.
        if (list == null || list.size() == 0) {
            workerListAdapter.setNewInstance(null);
        } else {
            if (forReload) {
                workerListAdapter.setNewInstance(list);
            } else {
                workerListAdapter.setDiffNewData(list);
            }
        }
        // 分页
        if (!workerListData.hasMore()) {
            // The load-more module is told whether further pages remain, which decides whether its
            // footer keeps asking for more.
            workerListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            workerListAdapter.getLoadMoreModule().loadMoreComplete();
            // 如果数据量太少，直接加载下一页
            if (list == null || list.size() == 0) {
                // When pages remain but the list is still empty, the next page is requested at
                // once. This repeats through onChange until a page yields rows or hasMore turns
                // false.
                onLoadMore(); // 自动调用onLoadMore()
            }
        }
    }

    // 请求工程师列表失败
    @Override
    public void onFail(MtopException exception, String module) {
        // 如果由于新增实例变成了空表，此时显示错误
        int countData = workerListAdapter.getDefItemCount();
        // With no rows shown, the failure shows as the error empty view with the exception's
        // message, code and module. With rows already loaded, only the load-more footer shows the
        // failure, and the rows stay.
        if (countData == 0) {
            emptyView.setErrorType(1);
            if (exception != null) {
                emptyView.setErrorMessage(exception.getMessage(), exception.getCode(), module);
            }
        } else {
            workerListAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Collects the marks from all loaded rows. The type-1 row's workerId becomes workerId, and
     * each type-2 row becomes an AssistantTogetherWorker carrying its name and id. Example: A main
     * with B and C as companions sends workerId A and a two-element array.
     */
    private void dispatchOrder() {
        List<AssistantTogetherWorker> list = new ArrayList<>();
        List<AssistantWorker> workers = workerListData.getList();
        // An empty list stops here with the choose-a-worker toast before any request is built.
        if (workers == null || workers.size() == 0) {
            ToastUtil.showToast("请先选择工程师");
            return;
        }
        String selcetid = null;
        for (int i = 0; i < workers.size(); i++) {
            AssistantWorker workder = workers.get(i);
            // If several rows held type 1, the last one scanned would win.
            if (Objects.equals(workder.workerDispatchType, 1)) {
                Log.d(TAG, "主要：" + i);
                selcetid = workder.workerId;
            }
            if (Objects.equals(workder.workerDispatchType, 2)) {
                Log.d(TAG, "同行：" + i);
                AssistantTogetherWorker worker=new AssistantTogetherWorker();
                worker.workerName=workder.realName;
                worker.workerId=workder.workerId;
                list.add(worker);
            }
        }
        // Serialized as a JSON array string, so having no companions sends an empty array.
        String workerIdData = JSON.toJSONString(list);
        // Without a main nothing is sent, even when companions are marked.
        if(TextUtils.isEmpty(selcetid)){
            ToastUtil.showToast("请先选择工程师");
            return;
        }
        // The wait dialog is hidden by dispatchOrderCallback.onFinish.
        showWaitDialog();
        new MMtop<MtopResultPojo<String>>().api("mtop.supplychain.msf.supply.workcard.batchAssignWorker")
                .needEcode(true)
                .needSession(true)
                .data("workerId", selcetid)
                .data("workcardIds", workcardIds)
                .data("togetherWorkerInfos", workerIdData)
                .setResultType(new TypeReference<MtopResultPojo<String>>() {
                }.getType())
                .request(new BaseMtopCallback<MtopResultPojo<String>>() {
                    @Override
                    public void onFinish(boolean success, MtopResultPojo<String> resultPojo,
                                         MMtop<MtopResultPojo<String>> mtop, MtopException exception) {
                        // Unwraps the pojo. A failed call or a null result passes null, and on a
                        // successful call the callback treats null as full success.
                        String data = null;
                        if (success && resultPojo.getResult() != null) {
                            data = resultPojo.getResult();
                        }
                        dispatchOrderCallback.onFinish(success, data,
                                null, exception);
                    }
                });
    }

    /**
     * Static, so it needs only a Context. It uses the theme color from MsfThemeConfigStyle, or
     * "#00AAFF" when no config exists.
     */
    public static void showErrorDialog(Context context, String title, List<AssignFailOrderBean> data) {
        String mThemeColor;
        MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        if (msfThemeConfig != null) {
            mThemeColor = msfThemeConfig.themeColor;
        } else {
            mThemeColor = "#00AAFF";
        }
        BatchAssignWorkerFailDialog mAssignFailDialog = new BatchAssignWorkerFailDialog(context, title, data, mThemeColor);
        mAssignFailDialog.setCommonCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
            }
        });
        // The back key and outside taps cannot dismiss the dialog. The registered callback ignores
        // its result, and this activity stays open behind the dialog.
        mAssignFailDialog.setCancelable(false);
        mAssignFailDialog.setCanceledOnTouchOutside(false);
        mAssignFailDialog.show();
    }
}
