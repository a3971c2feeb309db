package com.tmall.mmaster2.home.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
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
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout2;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentTabMineBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.adapter.HomeMineEquityAdapter;
import com.tmall.mmaster2.home.adapter.HomeMineOptionAdapter;
import com.tmall.mmaster2.home.bean.MineGradeInfo;
import com.tmall.mmaster2.home.bean.MineGradeInfoTotalBean;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;
import com.tmall.mmaster2.home.mine.MineGradeFragment;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.cache.MHomeCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.utils.ResUtils;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.PhenixUtils;
import com.tmall.mmaster2.widget.ObservableScrollView;
import com.tmall.mmaster2.widget.ScrollViewListener;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的Tab
 */
public class TabMineFragment extends BaseFragment implements IAESPageTrack {

    private static final String TAG = "TabMineFragment";

    private FragmentTabMineBinding binding;

    private SuperSwipeRefreshLayout srlMain;
    private ObservableScrollView svMain;
    private TBInsetToolbar tbInsetToolbar;
    private ImageView ivBacTop;
    private ImageView ivLogo;
    private TextView tvName;
    private FrameLayout flMes;
    private TextView tvMsgCount;
    private ImageView ivSettings;

    private ConstraintLayout clWorkerInfo;
    private ImageView ivHead;
    private TextView tvWorkerType;
    private TextView tvWorkerName;
    private ImageView ivVerify;
    private TextView tvWorkerId;

    private LinearLayout llGradeInfo;
    private TextView tvOrderNum;
    private TextView tvScore;

    private LinearLayout llGrade;
    private SlidingTabLayout2 stlGrade;
    private ViewPager2 vpGrade;

    private LinearLayout llEquity;
    private RecyclerView rvEquity;
    private TextView tvNoEquity;
    private RecyclerView rvOption;
    private RecyclerView rvOptionTwo;

    private LinearLayout llFeedback;
    private TextView tvFeedback;

    private SystemBarDecorator mSystemBarDecorator;

    private MsfConfigInfoBean msfThemeConfig;//主题颜色配置

    private HomeMineOptionAdapter homeMineOptionAdapter;//服务类报销对应的
    private HomeMineOptionAdapter homeMineOptionAdapterTwo;//售后类【质保工单】
    private HomeMineEquityAdapter homeMineEquityAdapter;//权益展示

    private MyGradePagerAdapter myGradePagerAdapter;
    private MineGradeInfoTotalBean mineGradeInfoTotalBean;

    //业师信息回调
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean success, MsfConfigInfoBean data,
                             MMtop<MsfConfigInfoBean> from, MtopException e) {
            srlMain.setRefreshing(false);
            if (data != null) {
                handleConfigInfoData(data);
            }
        }
    };

    //消息未读数回调
    private final IMtopCallback<String> notificationUnreadCallback
            = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String data,
                             MMtop<String> from, MtopException e) {
            srlMain.setRefreshing(false);
            if (!checkMtopException(e)) {
                return;
            }
            if (data != null) {
                int unreadCount = Integer.parseInt(data);
                if (unreadCount == 0) {
                    tvMsgCount.setVisibility(View.INVISIBLE);
                } else if (unreadCount > 99) {
                    tvMsgCount.setVisibility(View.VISIBLE);
                    tvMsgCount.setText("99+");
                    tvMsgCount.setBackgroundResource(R.drawable.shape_pointer_max);
                } else {
                    tvMsgCount.setVisibility(View.VISIBLE);
                    tvMsgCount.setText(unreadCount + "");
                    tvMsgCount.setBackgroundResource(R.drawable.shape_pointer_mini);
                }
            }
        }
    };

    private boolean checkMtopException(MtopException e) {
        if (e != null && "1008".equals(e.getCode())) {
            if (this.getContext() instanceof MainTabActivity) {
                ((MainTabActivity) getContext()).showUnregisterDialog();
            }
            return false;
        }
        return true;
    }

    //绩效考核数据回调
    private final IMtopCallback<MineGradeInfoTotalBean> gradeInfoCallback
            = new BaseMtopCallback<MineGradeInfoTotalBean>() {
        @Override
        public void onFinish(boolean success, MineGradeInfoTotalBean data,
                             MMtop<MineGradeInfoTotalBean> from, MtopException e) {
            srlMain.setRefreshing(false);
            handleGradeData(data);
        }
    };

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTabMineBinding.inflate(inflater, container, false);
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

        ivLogo = binding.ivLogo;
        tvName = binding.tvName;
        flMes = binding.flMes;
        tvMsgCount = binding.tvMessageCount;
        Typeface typefaceMsg = Typeface.createFromAsset(AppInfo.getApplication().
                getAssets(), "fonts/AlibabaSans102-Md.ttf");
        tvMsgCount.setTypeface(typefaceMsg);

        ivSettings = binding.ivSettings;

        clWorkerInfo = binding.clWorkerInfo;
        ivHead = binding.ivHead;
        tvWorkerType = binding.tvWorkerType;
        tvWorkerName = binding.tvWorkerName;
        ivVerify = binding.ivVerifyState;
        tvWorkerId = binding.tvWorkerId;

        llGradeInfo = binding.llGradeInfo;
        tvOrderNum = binding.tvOrderNum;
        Typeface typefaceOrder = Typeface.createFromAsset(AppInfo.getApplication().
                getAssets(), "fonts/AlibabaSans102-Md.ttf");
        tvOrderNum.setTypeface(typefaceOrder);
        tvScore = binding.tvScore;
        Typeface typefaceScore = Typeface.createFromAsset(AppInfo.getApplication().
                getAssets(), "fonts/AlibabaSans102-Md.ttf");
        tvScore.setTypeface(typefaceScore);

        llGrade = binding.llGrade;
        stlGrade = binding.stlGrade;
        vpGrade = binding.vpGrade;

        llEquity = binding.llEquity;
        rvEquity = binding.rvEquity;
        rvEquity.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvEquity.addItemDecoration(
                new RecycleViewDividerNoneEnd(getActivity(),
                        LinearLayoutManager.HORIZONTAL,
                        DensityUtils.dip2px(getActivity(), 5),
                        ContextCompat.getColor(getActivity(), R.color.white)));
        tvNoEquity = binding.tvNoEquity;

        rvOption = binding.rvOption;
        rvOption.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOption.addItemDecoration(
                new RecycleViewDividerNoneEnd(getActivity(), LinearLayoutManager.VERTICAL,
                        DensityUtils.dip2px(getActivity(), 1),
                        ContextCompat.getColor(getActivity(), R.color.mui_c10)));
        rvOptionTwo = binding.rvOptionTwo;
        rvOptionTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOptionTwo.addItemDecoration(
                new RecycleViewDividerNoneEnd(getActivity(), LinearLayoutManager.VERTICAL,
                        DensityUtils.dip2px(getActivity(), 1),
                        ContextCompat.getColor(getActivity(), R.color.mui_c10)));

        llFeedback = binding.llFeedback;
        tvFeedback = binding.tvFeedback;
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();

        homeMineOptionAdapter = new HomeMineOptionAdapter();
        rvOption.setAdapter(homeMineOptionAdapter);
        homeMineOptionAdapterTwo = new HomeMineOptionAdapter();
        rvOptionTwo.setAdapter(homeMineOptionAdapterTwo);
        homeMineEquityAdapter = new HomeMineEquityAdapter();
        rvEquity.setAdapter(homeMineEquityAdapter);

        changeTheme();

        //请求消息数据
        MHomeData.loadMessageInfo(notificationUnreadCallback);

        //请求个人信息数据
        if (msfThemeConfig != null) {
            handleConfigInfoData(msfThemeConfig);
        } else {
            MHomeData.loadConfigInfo(configInfoCallback);
        }
    }

    private void changeTheme() {
        if (msfThemeConfig != null) {
            //顶部背景
            if (!TextUtils.isEmpty(msfThemeConfig.backgroundColor1)
                    && !TextUtils.isEmpty(msfThemeConfig.backgroundColor2)
                    && !TextUtils.isEmpty(msfThemeConfig.backgroundColor3)) {
                int[] colors = new int[]{Color.parseColor(msfThemeConfig.backgroundColor1),
                        Color.parseColor(msfThemeConfig.backgroundColor2),
                        Color.parseColor(msfThemeConfig.backgroundColor3)};
                GradientDrawable gradientDrawable = DrawableUtils.createOvalDrawable(colors,
                        GradientDrawable.Orientation.TOP_BOTTOM, 0, 0, 0, 0);
                ivBacTop.setImageDrawable(gradientDrawable);
            } else {
                if ("1".equalsIgnoreCase(msfThemeConfig.workerType)) {
                    ivBacTop.setImageResource(R.drawable.bac_home_top_y);
                } else {
                    ivBacTop.setImageResource(R.drawable.bac_home_top_m);
                }
            }
        } else {
            ivBacTop.setImageResource(R.drawable.bac_home_top_m);
        }

        if (msfThemeConfig != null) {
            //Logo
            if (!TextUtils.isEmpty(msfThemeConfig.largeLogo)) {
                if (!msfThemeConfig.largeLogo.startsWith("http")) {
                    msfThemeConfig.largeLogo = "https:" + msfThemeConfig.largeLogo;
                }
                PhenixUtils.displayNative(ivLogo, msfThemeConfig.largeLogo);
            } else {
                if ("1".equalsIgnoreCase(msfThemeConfig.workerType)) {
                    ivLogo.setImageResource(R.mipmap.ic_logo_large_y);
                } else {
                    ivLogo.setImageResource(R.mipmap.ic_logo_large_m);
                }
            }
            if ("true".equalsIgnoreCase(msfThemeConfig.certification)) {
                ivVerify.setVisibility(View.VISIBLE);
            } else {
                ivVerify.setVisibility(View.INVISIBLE);
            }
        } else {
            ivLogo.setImageResource(R.mipmap.ic_logo_large_m);
        }
    }

    private void initListener() {
        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMyData();
            }
        });
        //下滑时 加背景色
        svMain.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                if (t > 0) {
                    tbInsetToolbar.setBackgroundResource(R.drawable.bac_blur_top_m);
                    tvName.setVisibility(View.VISIBLE);
                } else {
                    tbInsetToolbar.setBackgroundResource(R.drawable.bac_blur_top_trans);
                    tvName.setVisibility(View.INVISIBLE);
                }
            }

        });

        //消息
        flMes.setOnClickListener(v -> {
            AES.sendClickEvent("action_message");
            Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
            startActivity(intent);
            AESAutoLogHelper.trackViewOnClick(v);
        });
        //设置
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AES.sendClickEvent("action_setting");
                Bundle bundle = new Bundle();
                bundle.putString("url", MBusinessConfig.getSettingsUrl());
                bundle.putString("hideNavbar", "1");
                Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        //权益内容点击
        homeMineEquityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundleEquity = new Bundle();
                bundleEquity.putString("url", MBusinessConfig.geUrlHead() + "/app/aser/msf-worker-grade/equityDetailPage.html");
                Nav.from(getActivity()).withExtras(bundleEquity).toUri("alimsf://webview");
            }
        });
        //权益查看全部
        llEquity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundleEquity = new Bundle();
                bundleEquity.putString("url", MBusinessConfig.geUrlHead() + "/app/aser/msf-worker-grade/equityDetailPage.html");
                Nav.from(getActivity()).withExtras(bundleEquity).toUri("alimsf://webview");
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        //服务类报销列表点击
        homeMineOptionAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (homeMineOptionAdapter != null) {
                    MsfWorkerOptionBean msfWorkerOptionBean = homeMineOptionAdapter.getItem(position);
                    AES.sendClickEvent("mine_action_(" + msfWorkerOptionBean.tag + ")");
                    if (!TextUtils.isEmpty(msfWorkerOptionBean.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", msfWorkerOptionBean.link);
                        Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                    } else if ("我要请假".equalsIgnoreCase(msfWorkerOptionBean.title)) {
                        //个人请假
                        Nav.from(getActivity()).toUri("alimsf://leave");
                    }
                }
            }
        });

        //售后类【质保工单】点击
        homeMineOptionAdapterTwo.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (homeMineOptionAdapterTwo != null) {
                    MsfWorkerOptionBean msfWorkerOptionBean = homeMineOptionAdapterTwo.getItem(position);
                    if (!TextUtils.isEmpty(msfWorkerOptionBean.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", msfWorkerOptionBean.link);
                        Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                    }
                }
            }
        });
    }

    private void handleConfigInfoData(MsfConfigInfoBean data) {
        //配置信息  更新的话需要做一个主题更新
        if (msfThemeConfig == null || !msfThemeConfig.workerType.equalsIgnoreCase(data.workerType)) {
            msfThemeConfig = data;
            changeTheme();
        }
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(data);

        //更新头像，个人信息
        tvName.setText(data.userName + "");
        tvWorkerName.setText(data.userName + "");

        if (!TextUtils.isEmpty(data.avatar)) {
            if (!data.avatar.startsWith("http")) {
                data.avatar = "https:" + data.avatar;
            }
            PhenixUtils.displayNativeWithCircle(ivHead, data.avatar, false, 0, 0);
        }
        tvWorkerType.setText(TextUtils.isEmpty(data.themeTitle) ? "喵师傅工程师" : data.themeTitle);
        tvWorkerId.setText(TextUtils.isEmpty(data.workerId) ? "ID:" : "ID:" + data.workerId);

        //请求绩效考核数据
        MHomeData.loadGradeInfo(gradeInfoCallback);

        //保养报销和售后类 需要分开展示
        List<MsfWorkerOptionBean> listOne = new ArrayList<>();
        List<MsfWorkerOptionBean> listTwo = new ArrayList<>();
        //加一个个人请假
        MsfWorkerOptionBean msfWorkerOptionBeanLeave = new MsfWorkerOptionBean();
        msfWorkerOptionBeanLeave.title = "我要请假";
        if (data.mylist != null && data.mylist.size() > 0) {
            for (MsfWorkerOptionBean msfWorkerOptionBean : data.mylist) {
                if ("2".equalsIgnoreCase(msfWorkerOptionBean.group)) {
                    //售后类
                    listTwo.add(msfWorkerOptionBean);
                } else {
                    listOne.add(msfWorkerOptionBean);
                }
            }
            //手动添加个人请假
            listOne.add(msfWorkerOptionBeanLeave);
            homeMineOptionAdapter.setNewInstance(listOne);
            homeMineOptionAdapterTwo.setNewInstance(listTwo);
        } else {
            listOne.add(msfWorkerOptionBeanLeave);
            homeMineOptionAdapter.setNewInstance(listOne);
            homeMineOptionAdapterTwo.setNewInstance(null);
        }
        //投诉建议
        if (TextUtils.isEmpty(data.feedbackUrl)) {
            llFeedback.setVisibility(View.INVISIBLE);
        } else {
            llFeedback.setVisibility(View.VISIBLE);
        }
        String clickTip = ResUtils.getString(R.string.home_mine_feedback);
        SpannableStringBuilder style = new SpannableStringBuilder(clickTip);
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor(TextUtils.isEmpty(data.themeColor) ? "#20A1F2" : data.themeColor));
        style.setSpan(foreSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", data.feedbackUrl + "&username=" + Login.getNick());
                Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                AESAutoLogHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFeedback.setMovementMethod(LinkMovementMethod.getInstance());
        tvFeedback.setText(style);
    }


    private void handleGradeData(MineGradeInfoTotalBean data) {
        if (data == null) {
            //没有考核 则不显示这部分
            llGradeInfo.setVisibility(View.GONE);
            return;
        }
        llGradeInfo.setVisibility(View.VISIBLE);
        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
            tvOrderNum.setTextColor(Color.parseColor(msfThemeConfig.themeColor));
            tvScore.setTextColor(Color.parseColor(msfThemeConfig.themeColor));
            stlGrade.setIndicatorColor(Color.parseColor(msfThemeConfig.themeColor));
        }

        //填充数据
        if (data.workerMainData != null && data.workerMainData.size() > 0) {
            for (MineGradeInfoTotalBean.WorkerMainData workerMainData : data.workerMainData) {
                if ("近28天完工量".equalsIgnoreCase(workerMainData.name)) {
                    tvOrderNum.setText(TextUtils.isEmpty(workerMainData.value) ? "0" : workerMainData.value + "");
                } else if ("近7天评价分".equalsIgnoreCase(workerMainData.name)) {
                    tvScore.setText(TextUtils.isEmpty(workerMainData.value) ? "0.0" : workerMainData.value + "");
                }
            }
        }
        if (data.workerGradeScoreData.data == null
                || data.workerGradeScoreData.data.items == null
                || data.workerGradeScoreData.data.items.size() == 0) {
            llGrade.setVisibility(View.GONE);
        } else {
            llGrade.setVisibility(View.VISIBLE);
            myGradePagerAdapter = new MyGradePagerAdapter(this, 0, data);
            vpGrade.setAdapter(myGradePagerAdapter);
            ArrayList<String> groupList = new ArrayList<>();
            for (MineGradeInfo mineGradeInfo : data.workerGradeScoreData.data.items) {
                groupList.add(mineGradeInfo.group);
            }
            stlGrade.setViewPager(vpGrade, groupList);
            stlGrade.setCurrentTab(0, false);
            //权益部分处理
            List<MineGradeInfoTotalBean.Equity> equityList = new ArrayList<>();
            if (data.equityList != null && data.equityList.size() > 0) {
                for (MineGradeInfoTotalBean.Equity equity : data.equityList) {
                    if ("true".equalsIgnoreCase(equity.active) && "true".equalsIgnoreCase(equity.status)) {
                        equityList.add(equity);
                    }
                }
            }
            if (equityList.size() > 0) {
                tvNoEquity.setVisibility(View.GONE);
                homeMineEquityAdapter.setNewInstance(equityList);
            } else {
                tvNoEquity.setVisibility(View.VISIBLE);
                homeMineEquityAdapter.setNewInstance(null);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private boolean hidden = true;
    private boolean isFirstLoad = true;//第一次加载 在onResume 里处理 其他情况在onHiddenChanged

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (!hidden) {
            //statusBar
            setStatusBar();
            //刷新个人相关数据
            refreshMyData();
        }
        super.onHiddenChanged(hidden);
    }

    //刷新个人相关数据
    private void refreshMyData() {
        //主题配置缓存为空时 重新请求个人数据
        if (TextUtils.isEmpty(MHomeCache.instance().get("msf_theme_config"))) {
            msfThemeConfig = null;
            MHomeData.loadConfigInfo(configInfoCallback);
        }
        //刷新消息数据
        MHomeData.loadMessageInfo(notificationUnreadCallback);
        //绩效信息
        MHomeData.loadGradeInfo(gradeInfoCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        //非首次加载且当前位于我的Tab时 刷新状态栏和数据
        if (!isFirstLoad) {
            if (getActivity() instanceof MainTabActivity
                    && ((MainTabActivity) getActivity()).getTabPosition() == 4) {
                onHiddenChanged(false);
            }
        }
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }


    /**
     * 绩效考核的fragment适配器
     */
    private static class MyGradePagerAdapter extends FragmentStateAdapter {
        private final int defaultIndex; // 默认项
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        private MineGradeInfoTotalBean mineGradeInfoTotalBean;

        public MyGradePagerAdapter(@NonNull Fragment fragment, int defaultIndex, MineGradeInfoTotalBean mineGradeInfoTotalBean) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            this.mineGradeInfoTotalBean = mineGradeInfoTotalBean;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            MineGradeFragment mineGradeFragment = new MineGradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("introduction", mineGradeInfoTotalBean.workerGradeScoreData.data.introduction + "");
            bundle.putSerializable("MineGradeInfo",
                    mineGradeInfoTotalBean.workerGradeScoreData.data.items.get(position));
            mineGradeFragment.setArguments(bundle);
            fragments.put(position, mineGradeFragment);
            return mineGradeFragment;
        }

        @Override
        public int getItemCount() {
            return mineGradeInfoTotalBean.workerGradeScoreData.data.items.size();
        }
    }

    @Override
    public String getPageName() {
        return "TabMine";
    }

    @Nullable
    @Override
    public String getReferPage() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }
}
