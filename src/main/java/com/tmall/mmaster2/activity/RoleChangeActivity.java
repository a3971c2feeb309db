/*
 * Lets a logged-in user pick between the worker and assistant roles, then opens the matching main
 * screen. onCreate stops early if checkLogin fails; otherwise it binds views, keeps the launching
 * intent's extras and wires listeners. Confirming stores the role in MBusinessConfig and
 * MRoleCache, flags assistant support in both widget caches, shows a wait dialog and requests that
 * role's config. configInfoCallback then applies any returned theme and starts the prepared
 * intent, replacing the whole task. mainIntent is the state shared between the confirm handler and
 * the callback.
 */
package com.tmall.mmaster2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.bean.MWidgetLruCache;
import com.tmall.mmaster2.bean.TotalRoleInfoBean;
import com.tmall.mmaster2.databinding.ActivityRoleChangeBinding;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.cache.MWidgetCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.utils.ToastUtil;

public class RoleChangeActivity extends BaseActivity {

    private static final String TAG = "RoleChangeActivity";
    private ActivityRoleChangeBinding binding;
    private ImageView ivBack;
    private LinearLayout llWorker;
    private RadioButton rbWorker;
    private LinearLayout llAssistant;
    private RadioButton rbAssistant;
    private TextView tvConfirm;
    /**
     * Holds "worker" or "assistant" once a radio button is checked; it stays null until then.
     */
    private String roleType;
    /**
     * Extras of the launching intent, forwarded unchanged to the main screen; null when launched
     * without extras.
     */
    private Bundle bundle;
    private SystemBarDecorator mSystemBarDecorator;

    private TotalRoleInfoBean totalRoleInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When not logged in, onCreate returns before inflating, so binding and the view fields
        // stay null and no listeners are attached.
        if (!checkLogin()) {
            return;
        }

        binding = ActivityRoleChangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initBundleData();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status bar is reapplied on every resume, not only once.
        setStatusBar();
    }

    private void setStatusBar() {

        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    private void initBundleData() {

        bundle = getIntent().getExtras();
    }

    private void initView() {

        ivBack = binding.ivBack;
        // The two rows are looked up by id rather than through binding; clicking a row checks its
        // radio button.
        llWorker = findViewById(R.id.ll_worker);
        rbWorker = binding.rbWorker;
        llAssistant = findViewById(R.id.ll_assistant);
        rbAssistant = binding.rbAssistant;
        tvConfirm = binding.tvConfirm;
    }

    private void initData() {
    }

    private void initListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        llWorker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rbWorker.setChecked(true);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        llAssistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rbAssistant.setChecked(true);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        // Each radio listener unchecks the other, keeping at most one checked. E.g. checking
        // rbAssistant while rbWorker is on calls rbWorker.setChecked(false), which fires this
        // listener with isChecked false: roleType stays "assistant" and only a click is logged.
        rbWorker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbAssistant.setChecked(false);
                    roleType = "worker";
                }
                AESAutoLogHelper.trackViewOnClick(buttonView);
            }
        });
        rbAssistant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    rbWorker.setChecked(false);
                    roleType = "assistant";
                }
                AESAutoLogHelper.trackViewOnClick(buttonView);
            }
        });
        tvConfirm.setOnClickListener(v -> {
            // Confirmation is blocked until one role is checked, so roleType is set past this
            // point.
            if (!rbWorker.isChecked() && !rbAssistant.isChecked()) {
                ToastUtil.showToast("请选择角色");
                AESAutoLogHelper.trackViewOnClick(v);
                return;
            }

            MBusinessConfig.setRoleType(roleType);
            MRoleCache.instance().setRoleType(roleType);
            // Both widget caches are marked as having an assistant whichever role is chosen.
            MWidgetCache.instance().setHasAssistant(true);
            MWidgetLruCache.getInstance().setHasAssistant(true);

            showWaitDialog();
            mainIntent = null;
            // "assistant" loads the assistant config and targets AssistantTabActivity; any other
            // value loads the general config and targets MainTabActivity.
            if (TextUtils.equals("assistant", roleType)) {
                MHomeData.loadAssistantConfigInfo(configInfoCallback);
                mainIntent = new Intent(this, AssistantTabActivity.class);
            } else {
                MHomeData.loadConfigInfo(configInfoCallback);
                mainIntent = new Intent(this, MainTabActivity.class);
            }
            // setFlags replaces any flags with CLEAR_TOP, then NEW_TASK plus CLEAR_TASK are added,
            // clearing the task so the target becomes its new root and back cannot return here.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (bundle != null) {
                mainIntent.putExtras(bundle);
            }

            AESAutoLogHelper.trackViewOnClick(v);
        });
    }

    Intent mainIntent;
    /**
     * Built with the activity and shared by both config requests; onFinish ignores isSuccess and
     * the exception, always dismissing the wait dialog and moving on.
     */
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, MsfConfigInfoBean response, MMtop<MsfConfigInfoBean> mMtop, MtopException mtopException) {
            hideWaitDialog();
            handleConfigInfoData(response);
        }
    };

    private void handleConfigInfoData(MsfConfigInfoBean response) {

        // A null response leaves the theme config unchanged but does not stop navigation.
        if (response != null) {

            MsfThemeConfigStyle.getInstance().setMsfThemeConfig(response);
        }

        // Navigates only when confirm has built mainIntent; the fade animation replaces the
        // default transition and finish removes this screen.
        if (mainIntent != null) {
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }
}
