/*
 * Order search screen: it takes an optional preset keyword, keeps up to ten past keywords as a
 * JSON string array in MBusinessConfig, and shows results through an AssistantOrderListFragment
 * kept under a fixed tag. A search from the edit box, the search button, the keyboard search
 * action or a history chip stores the keyword in mStrTitle, swaps the edit box for a read-only
 * label, records the history and calls resetOrderParams then loadData on the fragment. Clearing
 * the edit box brings the history back, newest first. The onCreate order matters: initView creates
 * the fragment, initData may search at once with it and builds the adapter, and initListener needs
 * that adapter.
 */
package com.tmall.mmaster2.assistant.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.assistant.schema.order.AssistantOrderListFragment;
import com.tmall.mmaster2.bean.WorkerRoleBean;
import com.tmall.mmaster2.databinding.ActivityAssistantOrderSearchBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.order.OrderSearchHistoryAdapter;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单搜索
 */
public class AssistantOrderSearchActivity extends BaseActivity implements IAESPageTrack {

    private final static String TAG = "OrderSearchMain";

    //主题配置样式实体
    private MsfConfigInfoBean msfThemeConfig;

    private ActivityAssistantOrderSearchBinding binding;

    private ImageView ivBack;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private ClearEditText etSearch;
    private TextView tvSearchName;
    private LinearLayout llHistorySearch;
    private ImageView ivClearHistory;
    private RecyclerView rvHistorySearch;

    private OrderSearchHistoryAdapter orderSearchHistoryAdapter;

    //外部传递过来的字段
    private String mStrTitle = "";
    /**
     * Oldest keyword first, newest last, at most ten entries; requestSearchRecord replaces the
     * whole list with the parsed stored value.
     */
    private List<String> mListHistoryBean = new ArrayList<>();

    private SystemBarDecorator mSystemBarDecorator;

    /**
     * The tag lets initView find a fragment the FragmentManager restored after recreation instead
     * of adding a second one.
     */
    final private String FRAG_ORDER_SEARCH = "FRAG_ORDER_SEARCH";
    private AssistantOrderListFragment orderListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false nothing is inflated or wired up.
        if (!checkLogin()) {
            return;
        }
        binding = ActivityAssistantOrderSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on creation.
        setStatusBar();
    }

    private void setStatusBar(){
        if(mSystemBarDecorator == null){
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initBundleData() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null
                && intent.getData().getHost() != null) {
            // getQueryParameter can return null, which the later TextUtils.isEmpty checks treat as
            // no keyword.
            mStrTitle = intent.getData().getQueryParameter(
                    "key");
        }
        // 从bundle携带数据
        Bundle bundle = getIntent().getExtras();
        // An extras value overrides the one taken from the URI.
        if (bundle != null && bundle.containsKey("key")) {
            mStrTitle = bundle.getString("key");
        }
    }

    private void initView() {
        ivBack = binding.ivBack;
        llSearch = binding.llSearch;
        tvSearch = binding.tvSearch;
        etSearch = binding.etSearchName;
        tvSearchName = binding.tvSearchName;
        llHistorySearch = binding.llHistorySearch;
        ivClearHistory = binding.ivClearHistory;
        rvHistorySearch = binding.rvHistorySearch;
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // History chips flow left to right and wrap, and setMaxLine(5) keeps at most five lines
        // visible.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //   定义水在侧轴(cross axis)方向的对齐方式
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        //定义在 主轴(main axis)上 项目的对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        //设置最多显示五行
        flexboxLayoutManager.setMaxLine(5);
        rvHistorySearch.setLayoutManager(flexboxLayoutManager);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(FRAG_ORDER_SEARCH) != null) {
            orderListFragment = (AssistantOrderListFragment) fragmentManager.findFragmentByTag(FRAG_ORDER_SEARCH);

        } else {
            // A fresh fragment is added with data mode 1 into the wrap_search container.
            orderListFragment = new AssistantOrderListFragment();
            Bundle bundle = new Bundle();
            orderListFragment.setArguments(bundle);
            orderListFragment.setDataMode(1);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.wrap_search, orderListFragment, FRAG_ORDER_SEARCH);
            fragmentTransaction.commit();
        }
    }

    private void initData() {

        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        // JIAN_CAI workers get the m search frame; everyone else, including a missing config, gets
        // the y frame.
        if (msfThemeConfig != null && TextUtils.equals(WorkerRoleBean.JIAN_CAI.status(), msfThemeConfig.workerType)) {
            llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_m);
        } else {
            llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_y);
        }

        // Falls back to #00AAFF when there is no config or its themeColor is empty; a malformed
        // non-empty colour string makes Color.parseColor throw.
        GradientDrawable searchGradientDrawable = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"), 15);
        tvSearch.setBackground(searchGradientDrawable);

        // The adapter starts with no data; requestSearchRecord or the clear action fills it later.
        orderSearchHistoryAdapter = new OrderSearchHistoryAdapter(null);
        orderSearchHistoryAdapter.setHasStableIds(true);
        rvHistorySearch.setAdapter(orderSearchHistoryAdapter);

        // 若有外部出传递过来的字段，直接调取搜索接口，同时，编辑框隐藏起来，显示textview，内容为传递过来的文字内容。并且查看删除全部记录没有数据时不显示。
        if (!TextUtils.isEmpty(mStrTitle)) {
            etSearch.setVisibility(View.GONE);
            tvSearchName.setVisibility(View.VISIBLE);
            tvSearchName.setText(mStrTitle);
            llHistorySearch.setVisibility(View.GONE);
            String orderHistorySearch = MBusinessConfig.getOrderHistorySearch();
            if (!TextUtils.isEmpty(orderHistorySearch)) {
                List<String> stored = JSON.parseArray(orderHistorySearch, String.class);
                if (stored != null) {
                    mListHistoryBean = stored;
                }
            }
            startSearch();
            Utils.hideKeyboard(this);
        } else {
            // With no preset keyword the screen opens on the history list with the edit box
            // focused.
            requestSearchRecord();
            etSearch.requestFocus();
        }

    }

    private void initListener() {
        ivBack.setOnClickListener(view -> {
            Utils.hideKeyboard(this);
            finish();
            AESAutoLogHelper.trackViewOnClick(view);
        });
        ivClearHistory.setOnClickListener(view -> {
            // Only the OK button clears anything: it blanks the stored history, so the next
            // requestSearchRecord takes its empty branch, and resets the fragment search to an
            // empty keyword.
            DialogBuilder.build(this)
                    .setMessage("确定删除全部历史记录?")
                    .setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF")
                    .setOnOkClick(() -> {
                        MBusinessConfig.setOrderHistorySearch("");

                        mListHistoryBean.clear();
                        orderSearchHistoryAdapter.setNewInstance(mListHistoryBean);
                        llHistorySearch.setVisibility(View.GONE);
                        ivClearHistory.setVisibility(View.GONE);
                        orderListFragment.reInitSearch("");

                    })
                    .setOnCancelClick(() -> {
                    })
                    .confirm();
            AESAutoLogHelper.trackViewOnClick(view);
        });

        orderSearchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (orderSearchHistoryAdapter != null) {
                    // The position indexes the reversed, newest-first list shown by the adapter;
                    // startSearch then moves this keyword to the newest end of the stored list.
                    mStrTitle = orderSearchHistoryAdapter.getItem(position);
                    // The non-empty text passes through afterTextChanged without reloading the
                    // history.
                    etSearch.setText(mStrTitle);

                    etSearch.setVisibility(View.GONE);
                    tvSearchName.setVisibility(View.VISIBLE);
                    tvSearchName.setText(mStrTitle);
                    llHistorySearch.setVisibility(View.GONE);
                    startSearch();
                    Utils.hideKeyboard(AssistantOrderSearchActivity.this);
                }
            }
        });

        tvSearchName.setOnClickListener(view -> {
            tvSearchName.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            // Restores the last keyword for editing with the cursor at its end; the keyboard is
            // shown after a 300 ms delay.
            etSearch.setText(mStrTitle);
            etSearch.setSelection(etSearch.getText().length());
            new Handler().postDelayed(() -> Utils.showSoftInputFromWindow(this, etSearch), 300);
            AESAutoLogHelper.trackViewOnClick(view);
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSearch();
                Utils.hideKeyboard(AssistantOrderSearchActivity.this);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initSearch();
                Utils.hideKeyboard(AssistantOrderSearchActivity.this);
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        });

        // 输入清空时显示历史记录
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so whitespace-only text also brings the history back.
                String s = editable.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    llHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                }
            }
        });
    }

    protected void initSearch() {
        // The trimmed edit text becomes the keyword; empty input only shows a toast and starts no
        // search.
        mStrTitle = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            etSearch.setVisibility(View.GONE);
            tvSearchName.setVisibility(View.VISIBLE);
            tvSearchName.setText(mStrTitle);
            llHistorySearch.setVisibility(View.GONE);
            startSearch();
        } else {
            Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
        }
    }


    private void requestSearchRecord() {
        String orderHistorySearch = MBusinessConfig.getOrderHistorySearch();
        if (TextUtils.isEmpty(orderHistorySearch)) {
            llHistorySearch.setVisibility(View.GONE);
            ivClearHistory.setVisibility(View.GONE);
            mListHistoryBean.clear();
            orderSearchHistoryAdapter.setNewInstance(mListHistoryBean);
            orderListFragment.reInitSearch("");

        } else {
            // The parse can yield null or an empty list; both hide the history views and reset the
            // fragment search.
            mListHistoryBean = JSON.parseObject(orderHistorySearch, new TypeReference<List<String>>() {
            }.getType());
            if (mListHistoryBean == null || mListHistoryBean.size() == 0) {
                llHistorySearch.setVisibility(View.GONE);
                ivClearHistory.setVisibility(View.GONE);
                orderListFragment.reInitSearch("");
            } else {
                llHistorySearch.setVisibility(View.VISIBLE);
                ivClearHistory.setVisibility(View.VISIBLE);
            }

            // The JSON round trip builds a separate list, so reversing it for display leaves
            // mListHistoryBean oldest first; stored [a, b, c] shows as c, b, a.
            List<String> list = JSON.parseArray(JSON.toJSONString(mListHistoryBean), String.class);
            Collections.reverse(list);
            orderSearchHistoryAdapter.setNewInstance(list);
        }
    }

    private void startSearch() {
        if (!TextUtils.isEmpty(mStrTitle)) {
            requestAddHistoryRecord(mStrTitle);
            Map<String, String> params = new HashMap<>();
            params.put("c1", mStrTitle);
            AES.sendClickEvent("action_search_order", params);
        }
        //以上为记录历史搜索
        orderListFragment.resetOrderParams(mStrTitle);
        orderListFragment.loadData();
    }


    /**
     * The oldest entry is dropped whenever the list is full, even if the keyword is already
     * present; with ten entries k0 to k9 and content "K3", k0 goes, k3 matches case-insensitively
     * and goes, and "K3" is appended, leaving nine entries, while a new keyword leaves exactly
     * ten.
     */
    private void requestAddHistoryRecord(String content) {
        //最多记录10条历史搜索记录
        if (mListHistoryBean.size() == 10) {
            mListHistoryBean.remove(0);
        }
        //历史记录去重 &&最新的放在最后并且显示
        Iterator<String> iterator = mListHistoryBean.iterator();
        while (iterator.hasNext()) {
            String bean = iterator.next();
            if (bean.equalsIgnoreCase(content)) {
                iterator.remove();
                break;
            }
        }

        mListHistoryBean.add(content);
        // The whole list is saved again as a JSON array after every search.
        MBusinessConfig.setOrderHistorySearch(JSON.toJSONString(mListHistoryBean));
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition when the screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getPageName() {
        return "AssistantSearch";
    }

    @Nullable
    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Nullable
    @Override
    public String getReferPage() {
        return null;
    }
}
