/*
 * Shows a list of work orders filtered by one status, chosen by a statusCode string from the
 * launch intent. The code is matched against the status() values of eight WorkOrderStatus
 * constants. A match titles the page with that constant's desc() and places a
 * SchemaOrderListFragment configured with it in wrap_search; an empty or unmatched code closes the
 * page at once. initBundleData must run before initViews, because initViews only reads the
 * statusCode that initBundleData filled in.
 */
package com.tmall.mmaster2.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityOrderSpecialBinding;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.schema.order.SchemaOrderListFragment;

import java.util.Map;

public class OrderSpecialActivity extends BaseActivity implements IAESPageTrack {
    private static final String TAG = "OrderSpecialActivity";

    private ActivityOrderSpecialBinding binding;
    private final String FRAG_ORDER_SPECIAL = "FRAG_ORDER_SPECIAL";
    private SchemaOrderListFragment orderListFragment;
    private WorkOrderStatus workOrderStatus;
    private String statusCode;
    private SystemBarDecorator mSystemBarDecorator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, the activity returns before any status bar or layout setup.
        if (!checkLogin()) {
            return;
        }
        // The status bar is styled once, here, before the content view is set, rather than on
        // every resume.
        setStatusBar();
        binding = ActivityOrderSpecialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initViews();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A deep-link query parameter is read first. An extra with the same name read
            // afterwards overrides it, and with neither present statusCode stays null.
            if (intent.getData() != null && intent.getData().getHost() != null) {
                statusCode = intent.getData().getQueryParameter("statusCode");
            }
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("statusCode")) {
                statusCode = bundle.getString("statusCode");
            }
        }
    }

    private void initViews() {
        // Each comparison uses TextUtils.equals against a constant's status(), so a code matching
        // none leaves workOrderStatus null and leads to finish below.
        if (!TextUtils.isEmpty(statusCode)) {
            if (TextUtils.equals(statusCode, WorkOrderStatus.Created.status())) {
                workOrderStatus = WorkOrderStatus.Created;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.InService.status())) {
                workOrderStatus = WorkOrderStatus.InService;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.Accepted.status())) {
                workOrderStatus = WorkOrderStatus.Accepted;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.Reserved.status())) {
                workOrderStatus = WorkOrderStatus.Reserved;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.ReserveFailed.status())) {
                workOrderStatus = WorkOrderStatus.ReserveFailed;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.SignIn.status())) {
                workOrderStatus = WorkOrderStatus.SignIn;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.Suspend.status())) {
                workOrderStatus = WorkOrderStatus.Suspend;
            } else if (TextUtils.equals(statusCode, WorkOrderStatus.Finished.status())) {
                workOrderStatus = WorkOrderStatus.Finished;
            }
        }
        if (workOrderStatus != null) {
            binding.tvTitle.setText(workOrderStatus.desc());
            // The back arrow only closes the page and logs the click.
            binding.ivBack.setOnClickListener(v -> {
                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            });
            FragmentManager fManagerChild = getSupportFragmentManager();
            // After recreation, the fragment registered under the tag is reused as it is. Only a
            // new fragment is given the status through resetOrderParams before being added.
            if (fManagerChild.findFragmentByTag(FRAG_ORDER_SPECIAL) != null) {
                orderListFragment = (SchemaOrderListFragment) fManagerChild.findFragmentByTag(FRAG_ORDER_SPECIAL);
            } else {
                orderListFragment = new SchemaOrderListFragment();
                orderListFragment.setArguments(new Bundle());
                orderListFragment.resetOrderParams(workOrderStatus);
                FragmentTransaction fChildTransaction = fManagerChild.beginTransaction();
                fChildTransaction.add(R.id.wrap_search, orderListFragment, FRAG_ORDER_SPECIAL);
                fChildTransaction.commit();
            }
        } else {
            // For an unknown or missing status, the activity closes without showing a list.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the activity directly and returns true, so no further back
        // handling runs; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        // Page name reported to the AES page tracker.
        return "WorkOrder";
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
