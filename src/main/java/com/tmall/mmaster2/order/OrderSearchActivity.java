/*
 * Runs a keyword search over orders and keeps a local search history. A keyword can come from the
 * launching intent, a tapped history chip, the search button or the keyboard's search action. Each
 * of these paths swaps the edit box for a read-only label and calls startSearch, which records the
 * keyword and hands it to the embedded SchemaOrderListFragment to reload. History is stored in
 * MBusinessConfig as a JSON array kept oldest first, mirrored in mListHistoryBean, and shown
 * newest first as wrapping chips. initView must run before initData and initListener, since both
 * use the views and the fragment it sets up.
 */
package com.tmall.mmaster2.order;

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

import androidx.annotation.NonNull;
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
import com.tmall.mmaster2.databinding.ActivityOrderSearchBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.schema.order.SchemaOrderListFragment;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderSearchActivity extends BaseActivity implements IAESPageTrack {

    private static final String TAG = "OrderSearchMain";
    private ActivityOrderSearchBinding binding;
    private ImageView ivBack;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private ClearEditText etSearch;
    private TextView tvSearchName;
    private LinearLayout llHistorySearch;
    private ImageView ivClearHistory;
    private RecyclerView rvHistorySearch;
    private OrderSearchHistoryAdapter orderSearchHistoryAdapter;
    private SystemBarDecorator mSystemBarDecorator;
    private String mStrTitle = "";
    /**
     * History keywords, oldest first, matching the stored JSON; initData and requestSearchRecord
     * replace this instance with a freshly parsed list.
     */
    private List<String> mListHistoryBean = new ArrayList<>();
    private MsfConfigInfoBean msfThemeConfig;
    /**
     * Tag used to find the results fragment again after the activity is recreated, so a second
     * copy is not added to the container.
     */
    private final String FRAG_ORDER_SEARCH = "FRAG_ORDER_SEARCH";
    private SchemaOrderListFragment orderListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login nothing is inflated, so binding and every view field stay null for the
        // rest of this instance.
        if (!checkLogin()) {
            return;
        }
        binding = ActivityOrderSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
    }

    /**
     * Creates the decorator once per activity and reapplies an immersive white status bar; because
     * onResume calls it, the style is restored each time the page returns to the foreground.
     */
    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initBundleData() {
        Intent intent = getIntent();
        // A deep-link URI supplies the keyword in its key query parameter; mStrTitle can become
        // null when the URI lacks it, which later TextUtils.isEmpty checks treat as empty.
        if (intent != null && intent.getData() != null && intent.getData().getHost() != null) {
            mStrTitle = intent.getData().getQueryParameter("key");
        }
        // Extras are read after the URI, so they win: a URI with key=A plus an extra key=B leaves
        // mStrTitle as B.
        final Bundle bundle = getIntent().getExtras();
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
        // History chips flow left to right, wrap onto new rows and show at most 5 rows.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setMaxLine(5);
        rvHistorySearch.setLayoutManager(layoutManager);

        FragmentManager fManagerChild = getSupportFragmentManager();
        // A fragment restored under the tag is reused unchanged; only a brand-new fragment gets
        // empty arguments and data mode 1 and is added into wrap_search.
        if (fManagerChild.findFragmentByTag(FRAG_ORDER_SEARCH) != null) {
            orderListFragment = (SchemaOrderListFragment) fManagerChild.findFragmentByTag(FRAG_ORDER_SEARCH);
        } else {
            orderListFragment = new SchemaOrderListFragment();
            orderListFragment.setArguments(new Bundle());
            orderListFragment.setDataMode(1);
            FragmentTransaction fChildTransaction = fManagerChild.beginTransaction();
            fChildTransaction.add(R.id.wrap_search, orderListFragment, FRAG_ORDER_SEARCH);
            fChildTransaction.commit();
        }
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        // Worker type "1" (case-insensitive) picks the _y search-bar background; any other value
        // or a missing config picks _m.
        if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
            llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_y);
        } else {
            llSearch.setBackgroundResource(R.drawable.frame_top_search_scroll_m);
        }
        // The search button gets a rounded background in the theme color, falling back to #00AAFF
        // when the config or its color is absent.
        GradientDrawable gDrawable = DrawableUtils.setSleekRectShape(
                AppInfo.getApplication(),
                Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"),
                15);
        tvSearch.setBackground(gDrawable);
        // The adapter starts with no data; requestSearchRecord or startSearch fills the list
        // later.
        orderSearchHistoryAdapter = new OrderSearchHistoryAdapter(null);
        orderSearchHistoryAdapter.setHasStableIds(true);
        rvHistorySearch.setAdapter(orderSearchHistoryAdapter);
        // A keyword supplied at launch searches at once. The stored history is loaded first, so
        // that requestAddHistoryRecord appends to it instead of saving a one-entry list over it.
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
            // With no launch keyword, the history is shown and the edit box takes focus for
            // typing.
            requestSearchRecord();
            etSearch.requestFocus();
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> {
            Utils.hideKeyboard(this);
            finish();
            AESAutoLogHelper.trackViewOnClick(v);
        });

        ivClearHistory.setOnClickListener(v -> {
            // After confirmation, the stored history becomes an empty string, the in-memory list
            // and chips are cleared, both history views are hidden and the fragment is
            // re-initialised with an empty keyword. Cancel does nothing.
            DialogBuilder.build(OrderSearchActivity.this)
                    .setMessage("确定删除全部历史记录?")
                    .setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF")
                    .setOnOkClick(() -> {
                        String configString = "";
                        MBusinessConfig.setOrderHistorySearch(configString);
                        mListHistoryBean.clear();
                        orderSearchHistoryAdapter.setNewInstance(mListHistoryBean);
                        llHistorySearch.setVisibility(View.GONE);
                        ivClearHistory.setVisibility(View.GONE);
                        orderListFragment.reInitSearch(configString);
                    }).setOnCancelClick(() -> {
                    }).confirm();
            AESAutoLogHelper.trackViewOnClick(v);
        });

        orderSearchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (orderSearchHistoryAdapter != null) {
                    // The adapter holds the reversed copy, so position 0 is the newest keyword;
                    // the tapped chip text becomes the current keyword and is searched again,
                    // which also moves it to the end of the history.
                    mStrTitle = orderSearchHistoryAdapter.getItem(position);
                    etSearch.setVisibility(View.GONE);
                    tvSearchName.setVisibility(View.VISIBLE);
                    tvSearchName.setText(mStrTitle);
                    llHistorySearch.setVisibility(View.GONE);
                    startSearch();
                    Utils.hideKeyboard(OrderSearchActivity.this);
                }
            }
        });

        // Tapping the keyword label returns to edit mode with the current keyword and the cursor
        // at its end.
        tvSearchName.setOnClickListener(v -> {
            tvSearchName.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            etSearch.setText(mStrTitle);
            etSearch.setSelection(etSearch.getText().length());
            // The soft keyboard is requested 300 ms later through a Handler bound to the calling
            // (main) thread's looper.
            new Handler().postDelayed(() -> Utils.showSoftInputFromWindow(OrderSearchActivity.this, etSearch), 300);
            AESAutoLogHelper.trackViewOnClick(v);
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSearch();
                Utils.hideKeyboard(OrderSearchActivity.this);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returns false in every case, so the editor action is still passed on to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initSearch();
                Utils.hideKeyboard(OrderSearchActivity.this);
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strSearch = s.toString().trim();
                // Only an empty or whitespace-only box reacts. The history panel is made visible,
                // then requestSearchRecord may hide it again when nothing is stored, and in that
                // case it also resets the fragment with an empty keyword.
                if (TextUtils.isEmpty(strSearch)) {
                    llHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                }
            }
        });
    }

    protected void initSearch() {
        // Reads the trimmed text. An empty box only shows a toast and leaves the current results
        // and mode untouched.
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
        // With nothing stored, everything is cleared and the fragment is reset with an empty
        // keyword.
        String goodsHistorySearch = MBusinessConfig.getOrderHistorySearch();
        if (TextUtils.isEmpty(goodsHistorySearch)) {
            llHistorySearch.setVisibility(View.GONE);
            ivClearHistory.setVisibility(View.GONE);
            mListHistoryBean.clear();
            orderSearchHistoryAdapter.setNewInstance(mListHistoryBean);
            orderListFragment.reInitSearch("");
        } else {
            // A stored string replaces mListHistoryBean with the parsed list; a parse giving no
            // entries hides the panel and resets the fragment, while a non-empty one shows the
            // panel and the clear button.
            mListHistoryBean = JSON.parseObject(goodsHistorySearch, new TypeReference<List<String>>() {
            }.getType());
            if (null == mListHistoryBean || mListHistoryBean.size() == 0) {
                llHistorySearch.setVisibility(View.GONE);
                ivClearHistory.setVisibility(View.GONE);
                orderListFragment.reInitSearch("");
            } else {
                llHistorySearch.setVisibility(View.VISIBLE);
                ivClearHistory.setVisibility(View.VISIBLE);
            }
            // Show the most recent searches first
            List<String> reverList = JSON.parseArray(JSON.toJSONString(mListHistoryBean), String.class);
            // Copying through JSON keeps mListHistoryBean in stored order for
            // requestAddHistoryRecord while the adapter gets the reversed copy: stored [a, b, c]
            // displays as c, b, a.
            Collections.reverse(reverList);
            orderSearchHistoryAdapter.setNewInstance(reverList);
        }
    }

    private void startSearch() {
        // History and the search tracking event, which carries the keyword under c1, are recorded
        // only for a non-empty keyword. The fragment is still given mStrTitle and told to load
        // either way.
        if (!TextUtils.isEmpty(mStrTitle)) {
            requestAddHistoryRecord(mStrTitle);
            Map<String, String> uttracks_map = new HashMap<>();
            uttracks_map.put("c1", mStrTitle);
            AES.sendClickEvent("action_search_order", uttracks_map);
        }

        orderListFragment.resetOrderParams(mStrTitle);
        orderListFragment.loadData();
    }

    // Keeps at most 10 entries and moves a repeated keyword to the end
    private void requestAddHistoryRecord(String strCityId) {
        // The cap is applied before the duplicate check, so with 10 entries the oldest at index 0
        // is dropped even when the keyword is already present.
        if (mListHistoryBean.size() == 10) {
            mListHistoryBean.remove(0);
        }
        // Removes only the first case-insensitive match, then appends the keyword as typed: [a, b,
        // c] with B becomes [a, c, B].
        Iterator<String> it = mListHistoryBean.iterator();
        while (it.hasNext()) {
            String addr = it.next();
            if (addr.equalsIgnoreCase(strCityId)) {
                it.remove();
                break;
            }
        }

        mListHistoryBean.add(strCityId);
        // The whole list is persisted on every search, so the stored JSON mirrors mListHistoryBean
        // after each call.
        String configString = JSON.toJSONString(mListHistoryBean);
        MBusinessConfig.setOrderHistorySearch(configString);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition when the page closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getPageName() {
        // Page name reported to the AES page tracker.
        return "Search";
    }

    @Override
    public String getReferPage() {
        return null;
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }
}
