package com.tmall.mmaster2.home.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taobao.android.nav.Nav;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.databinding.FragmentTabMineDirectBinding;
import com.tmall.mmaster2.dialog.ChangeRoleDialog;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.adapter.HomeMineDirectOptionAdapter;
import com.tmall.mmaster2.home.bean.MineGradeInfoTotalBean;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;
import com.tmall.mmaster2.home.bean.WalletInfoBean;
import com.tmall.mmaster2.home.bean.WalletSummaryBean;
import com.tmall.mmaster2.home.mine.MineGradeFragment;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.cache.MHomeCache;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.utils.Arith;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.PhenixUtils;
import com.tmall.mmaster2.widget.ObservableScrollView;
import com.tmall.mmaster2.widget.ScrollViewListener;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMineDirectFragment extends BaseFragment implements View.OnClickListener, IAESPageTrack {

    private static final String TAG = "TabMineDirectFragment";

    private FragmentTabMineDirectBinding binding;
    private SuperSwipeRefreshLayout srlMain;
    private ObservableScrollView svMain;
    private TBInsetToolbar tbInsetToolbar;
    private ImageView ivBacTop;
    private TextView tvName;
    private FrameLayout flMes;
    private TextView tvMsgCount;
    private ImageView ivSettings;
    private ImageView ivContact;
    private ConstraintLayout clWorkerInfo;
    private ImageView ivHead;
    private TextView tvWorkerName;
    private TextView tvWorkerId;
    private ConstraintLayout clCanDraw;
    private TextView tvCanDrawMoney;
    private ImageView ivCanDrawMoney;
    private TextView tvCanDrawTitle;
    private ImageView ivCanDrawTips;
    private ConstraintLayout clToBeSettled;
    private TextView tvToBeSettledMoney;
    private ConstraintLayout clRevenue;
    private TextView tvRevenue;
    private RecyclerView rvOption;
    private RecyclerView rvOptionTwo;
    private HomeMineDirectOptionAdapter homeMineOptionAdapter;
    private HomeMineDirectOptionAdapter homeMineOptionAdapterTwo;
    private LinearLayout llFeedback;
    private TextView tvFeedback;

    private MsfConfigInfoBean msfThemeConfig;
    private SystemBarDecorator mSystemBarDecorator;

    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> mtop, MtopException exception) {
            srlMain.setRefreshing(false);
            if (result != null) {
                handleConfigInfoData(result);
            }
        }
    };

    private final IMtopCallback<String> notificationUnreadCallback = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean isSuccess, String result, MMtop<String> mtop, MtopException exception) {
            srlMain.setRefreshing(false);
            if (checkMtopException(exception)) {
                if (result != null) {
                    int count = Integer.parseInt(result);
                    if (count == 0) {
                        tvMsgCount.setVisibility(View.INVISIBLE);
                    } else if (count > 99) {
                        tvMsgCount.setVisibility(View.VISIBLE);
                        tvMsgCount.setText("99+");
                        tvMsgCount.setBackgroundResource(R.drawable.shape_pointer_max);
                    } else {
                        tvMsgCount.setVisibility(View.VISIBLE);
                        tvMsgCount.setText("" + count);
                        tvMsgCount.setBackgroundResource(R.drawable.shape_pointer_mini);
                    }
                }
            }
        }
    };

    private boolean checkMtopException(MtopException exception) {
        if (exception != null) {
            if ("1008".equals(exception.getCode())) {
                if (getContext() instanceof MainTabActivity) {
                    ((MainTabActivity) getContext()).showUnregisterDialog();
                }
                return false;
            }
        }
        return true;
    }

    private final IMtopCallback<MsfConfigInfoBean> changeRoleAndConfigCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> mtop, MtopException exception) {
            hideWaitDialog();
            if (result != null) {
                MsfThemeConfigStyle.getInstance().setMsfThemeConfig(result);
            }
            Intent intent = new Intent(getActivity(), AssistantTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }
    };

    private final IMtopCallback<WalletSummaryBean> revenueInfoCallback = new BaseMtopCallback<WalletSummaryBean>() {
        @Override
        public void onFinish(boolean isSuccess, WalletSummaryBean result, MMtop<WalletSummaryBean> mtop, MtopException exception) {
            if (result != null) {
                tvRevenue.setText(Arith.doubleToRemovalDecimal(result.incomeTotalAmountYuan));
            }
        }
    };

    private WalletInfoBean walletInfoBean;
    private final IMtopCallback<WalletInfoBean> walletInfoCallback = new BaseMtopCallback<WalletInfoBean>() {
        @Override
        public void onFinish(boolean isSuccess, WalletInfoBean result, MMtop<WalletInfoBean> mtop, MtopException exception) {
            if (result != null) {
                walletInfoBean = result;
                tvCanDrawMoney.setText(result.unwithdrawnAmountYuan == null ? "0" : Arith.doubleToRemovalDecimal(result.unwithdrawnAmountYuan));
                tvToBeSettledMoney.setText(result.unsettledAmountYuan == null ? "0" : Arith.doubleToRemovalDecimal(result.unsettledAmountYuan));
            }
        }
    };

    private ChangeRoleDialog.Dialog changeRoleDialog = null;
    private boolean hidden = true;
    private boolean isFirstLoad = true;

    public TabMineDirectFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTabMineDirectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
        initView();
        initData();
        initListener();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
    }

    private void initView() {
        srlMain = binding.srlMain;
        svMain = binding.svMain;
        tbInsetToolbar = binding.toolbar;
        ivBacTop = binding.ivBacTop;
        tvName = binding.tvName;
        flMes = binding.flMes;
        tvMsgCount = binding.tvMessageCount;
        Typeface typeface = Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf");
        tvMsgCount.setTypeface(typeface);
        ivSettings = binding.ivSettings;
        ivContact = binding.ivContact;
        clWorkerInfo = binding.clWorkerInfo;
        ivHead = binding.ivHead;
        tvWorkerName = binding.tvWorkerName;
        tvWorkerId = binding.tvWorkerId;
        clCanDraw = binding.clCanDraw;
        tvCanDrawMoney = binding.tvCanDrawMoney;
        tvCanDrawMoney.setTypeface(typeface);
        ivCanDrawMoney = binding.ivCanDrawMoney;
        tvCanDrawTitle = binding.tvCanDrawTitle;
        ivCanDrawTips = binding.ivCanDraTips;
        clToBeSettled = binding.clToBeSettled;
        tvToBeSettledMoney = binding.tvToBeSettledMoney;
        tvToBeSettledMoney.setTypeface(typeface);
        clRevenue = binding.clRevenue;
        tvRevenue = binding.tvRevenue;
        tvRevenue.setTypeface(typeface);
        rvOption = binding.rvOption;
        rvOption.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOption.addItemDecoration(new RecycleViewDividerNoneEnd(getActivity(), 1, DensityUtils.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.white)));
        rvOptionTwo = binding.rvOptionTwo;
        rvOptionTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOptionTwo.addItemDecoration(new RecycleViewDividerNoneEnd(getActivity(), 1, DensityUtils.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.white)));
        llFeedback = binding.llFeedback;
        tvFeedback = binding.tvFeedback;
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeMineOptionAdapter = new HomeMineDirectOptionAdapter();
        rvOption.setAdapter(homeMineOptionAdapter);
        homeMineOptionAdapterTwo = new HomeMineDirectOptionAdapter();
        rvOptionTwo.setAdapter(homeMineOptionAdapterTwo);
        changeTheme();
        MHomeData.loadMessageInfo(notificationUnreadCallback);
        if (msfThemeConfig != null) {
            handleConfigInfoData(msfThemeConfig);
        } else {
            MHomeData.loadConfigInfo(configInfoCallback);
        }
        MHomeData.loadWalletInfo(walletInfoCallback);
        MHomeData.loadRevenueInfo(revenueInfoCallback);
    }

    private void initListener() {
        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMyData();
            }
        });

        svMain.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y > 0) {
                    tbInsetToolbar.setBackgroundResource(R.drawable.bac_blur_top_m);
                    tvName.setVisibility(View.VISIBLE);
                } else {
                    tbInsetToolbar.setBackgroundResource(R.drawable.bac_blur_top_trans);
                    tvName.setVisibility(View.INVISIBLE);
                }
            }
        });

        flMes.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        clRevenue.setOnClickListener(this);
        tvCanDrawMoney.setOnClickListener(this);
        ivCanDrawMoney.setOnClickListener(this);
        tvCanDrawTitle.setOnClickListener(this);
        ivCanDrawTips.setOnClickListener(this);
        clToBeSettled.setOnClickListener(this);

        homeMineOptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (homeMineOptionAdapter != null) {
                    MsfWorkerOptionBean optionBean = homeMineOptionAdapter.getItem(position);
                    AES.sendClickEvent("mine_action_(" + optionBean.tag + ")");
                    if (!TextUtils.isEmpty(optionBean.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", optionBean.link);
                        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    } else {
                        // 我要请假
                        if ("我要请假".equalsIgnoreCase(optionBean.title)) {
                            Nav.from(getActivity()).skipAllProcessors().toUri("alimsf://leave");
                        }
                    }
                }
            }
        });

        homeMineOptionAdapterTwo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (homeMineOptionAdapterTwo != null) {
                    MsfWorkerOptionBean optionBean = homeMineOptionAdapterTwo.getItem(position);
                    AES.sendClickEvent("mine_action_(" + optionBean.tag + ")");
                    if (!TextUtils.isEmpty(optionBean.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", optionBean.link);
                        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    }
                }
            }
        });
    }


    private void handleConfigInfoData(MsfConfigInfoBean msfConfigInfoBean) {
        if (msfThemeConfig == null || !TextUtils.equals(msfThemeConfig.workerType, msfConfigInfoBean.workerType)) {
            msfThemeConfig = msfConfigInfoBean;
            changeTheme();
        }
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(msfConfigInfoBean);
        tvName.setText("" + msfConfigInfoBean.userName);
        tvWorkerName.setText("" + msfConfigInfoBean.userName);
        if (!TextUtils.isEmpty(msfConfigInfoBean.avatar)) {
            if (!msfConfigInfoBean.avatar.startsWith("http")){
                msfConfigInfoBean.avatar = "https:" + msfConfigInfoBean.avatar;
            }
            PhenixUtils.displayNativeWithCircle(ivHead, msfConfigInfoBean.avatar, false, 0, 0);
        }
        tvWorkerId.setText(!TextUtils.isEmpty(msfConfigInfoBean.workerId) ? "ID:" + msfConfigInfoBean.workerId : "ID:");
        List<MsfWorkerOptionBean> list = new ArrayList<>();
        List<MsfWorkerOptionBean> list1 = new ArrayList<>();
        if (msfConfigInfoBean.mylist != null && msfConfigInfoBean.mylist.size() > 0) {
            for (MsfWorkerOptionBean optionBean : msfConfigInfoBean.mylist) {
                if ("2".equalsIgnoreCase(optionBean.group)) {
                    list1.add(optionBean);
                } else {
                    list.add(optionBean);
                }
            }
            homeMineOptionAdapter.setNewInstance(list);
            homeMineOptionAdapterTwo.setNewInstance(list1);
        } else {
            homeMineOptionAdapter.setNewInstance(list);
            homeMineOptionAdapterTwo.setNewInstance(null);
        }
    }

    private void changeTheme() {

    }

    private void showRoleChangeDialog() {
        if (changeRoleDialog == null) {
            changeRoleDialog = ChangeRoleDialog.build(getActivity()).setRole(1)
                    .setOnOkClick(() -> changeRoleDialog = null)
                    .setOnCancelClick(() -> changeRoleDialog = null);
            changeRoleDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int result) {
                    if (result == 2) {
                        MBusinessConfig.setRoleType("assistant");
                        MRoleCache.instance().setRoleType("assistant");
                        MsfThemeConfigStyle.getInstance().cleanCache();
                        showWaitDialog("正在切换...");
                        MHomeData.loadAssistantConfigInfo(changeRoleAndConfigCallback);
                    }
                }
            });
            changeRoleDialog.confirm();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == flMes.getId()) {
            AES.sendClickEvent("action_message");
            startActivity(new Intent(getActivity(), MessageCenterActivity.class));
        } else if (v.getId() == ivSettings.getId()) {
            AES.sendClickEvent("action_setting");
            Bundle bundle = new Bundle();
            bundle.putString("url", MBusinessConfig.getSettingsUrl());
            bundle.putString("hideNavbar", "1");
            Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
        } else if (v.getId() == ivContact.getId()) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")));
            Map<String, String> map = new HashMap<>();
            map.put("c1", "5550100");
            sendClickEvent("call_phone", map);
        } else if (v.getId() == clRevenue.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", MBusinessConfig.getWalletRecordUrl());
            Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
        } else if (v.getId() == tvCanDrawMoney.getId() || v.getId() == ivCanDrawMoney.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", MBusinessConfig.getWalletDrawCashUrl());
            Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
        } else if (v.getId() == tvCanDrawTitle.getId() || v.getId() == ivCanDrawTips.getId()) {
            if (walletInfoBean != null) {
                DialogBuilder.build(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("当前已冻结" + Arith.doubleToRemovalDecimal(walletInfoBean.depositAmountYuan) + "元押金，超过" + Arith.doubleToRemovalDecimal(walletInfoBean.depositAmountYuan) + "元部分将进入可提现金额。如需退回押金，请联系您的服务商申请解冻。", "#333333", Gravity.LEFT, DensityUtils.dip2px(24f), DensityUtils.dip2px(12f), DensityUtils.dip2px(12f), DensityUtils.dip2px(12f))
                        .setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF")
                        .alert();
            }

        } else if (v.getId() == clToBeSettled.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", MBusinessConfig.getWalletRecordUrl() + "&settleStatus=0");
            Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    protected boolean isUtEnable() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (!hidden) {
            setStatusBar();
            refreshMyData();
        }
        super.onHiddenChanged(hidden);
    }

    private void refreshMyData() {
        if (TextUtils.isEmpty(MHomeCache.instance().get("msf_theme_config"))) {
            msfThemeConfig = null;
            MHomeData.loadConfigInfo(configInfoCallback);
        }
        MHomeData.loadMessageInfo(notificationUnreadCallback);
        MHomeData.loadWalletInfo(walletInfoCallback);
        MHomeData.loadRevenueInfo(revenueInfoCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstLoad && getActivity() instanceof MainTabActivity) {
            if (((MainTabActivity) getActivity()).getTabPosition() == 4) {
                onHiddenChanged(false);
            }
        }
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public String getPageName() {
        return "TabMine";
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }

    private static class MyGradePagerAdapter extends FragmentStateAdapter {

        private final SparseArray<Fragment> fragments = new SparseArray<>();
        private final int defaultIndex;
        private MineGradeInfoTotalBean mineGradeInfoTotalBean;

        public MyGradePagerAdapter(Fragment fragment, int defaultIndex, MineGradeInfoTotalBean mineGradeInfoTotalBean) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            this.mineGradeInfoTotalBean = mineGradeInfoTotalBean;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            MineGradeFragment fragment = new MineGradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("introduction", "" + mineGradeInfoTotalBean.workerGradeScoreData.data.introduction);
            bundle.putSerializable("MineGradeInfo", mineGradeInfoTotalBean.workerGradeScoreData.data.items.get(position));
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return mineGradeInfoTotalBean.workerGradeScoreData.data.items.size();
        }
    }
}
