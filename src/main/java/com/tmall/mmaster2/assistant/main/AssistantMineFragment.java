/*
 * Shows the "mine" tab for the assistant role: a themed header, the worker's name, avatar and
 * supplier label, two lists of option links, an unread-message dot, and buttons to switch role,
 * log out or unbind the account. On view creation it builds the views from the binding, applies
 * the cached theme config, and fires three requests (unread messages, role list, and config when
 * none is cached). Each request's callback updates its part of the screen and stops the
 * pull-to-refresh spinner. Pull-to-refresh, unhiding the fragment and resuming on tab position 2
 * all re-run the same requests through refreshMyData. The msfThemeConfig field is shared by the
 * theme, the dialogs and the config callback.
 */
package com.tmall.mmaster2.assistant.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LoginGuideActivity;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.adapter.AssistantMineOptionAdapter;
import com.tmall.mmaster2.bean.RoleInfoBean;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.databinding.FragmentMessengerMineBinding;
import com.tmall.mmaster2.dialog.ChangeRoleDialog;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;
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
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.PhenixUtils;
import com.tmall.mmaster2.widget.ObservableScrollView;
import com.tmall.mmaster2.widget.ScrollViewListener;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 我的
 */
public class AssistantMineFragment extends BaseFragment implements IAESPageTrack {
    private static final String TAG = "MessengerMineFragment";
    /**
     * Created in onCreateView and nulled in onDestroyView; every view field below is copied from
     * it in initView, so initView must run after inflation.
     */
    private FragmentMessengerMineBinding binding;

    private SuperSwipeRefreshLayout srlMain;
    private ObservableScrollView svMain;
    private TBInsetToolbar tbInsetToolbar;
    private ImageView ivBacTop;
    private ImageView ivLogo;
    private TextView tvName;
    private FrameLayout flMes;
    private TextView tvMsgCount;
    private ImageView ivContact;

    private ConstraintLayout clWorkerInfo;
    private ImageView ivHead;
    private TextView tvWorkerType;
    private TextView tvWorkerName;
    private ImageView ivVerify;

    private LinearLayout llChangeRole;
    private RecyclerView rvOption;
    private RecyclerView rvOptionTwo;
    private AssistantMineOptionAdapter homeMineOptionAdapter;
    private AssistantMineOptionAdapter homeMineOptionAdapterTwo;

    private TextView tvLoginOut;
    private TextView tvAccountUnregister;

    /**
     * Current theme/config for this screen. It starts from the MsfThemeConfigStyle singleton, is
     * replaced in handleConfigInfoData only while it has no supplierId, and is reset to null by
     * refreshMyData when the cached config string is empty.
     */
    private MsfConfigInfoBean msfThemeConfig;
    private SystemBarDecorator mSystemBarDecorator;

    /**
     * Handles the assistant config response: always ends the refresh spinner, then fills the
     * header and option lists only when a result arrived, so a failed call leaves the previous
     * content on screen.
     */
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean success, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> mmTop, MtopException exception) {
            srlMain.setRefreshing(false);
            if (result != null) {
                handleConfigInfoData(result);
            }
        }
    };

    /**
     * Runs after a successful role switch: stores the freshly loaded config in the singleton when
     * present, then restarts the app at MainTabActivity.
     */
    private final IMtopCallback<MsfConfigInfoBean> changeRoleAndConfigCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean success, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> mmTop, MtopException exception) {
            hideWaitDialog();
            if (result != null) {
                MsfThemeConfigStyle.getInstance().setMsfThemeConfig(result);
            }

            // The restart happens whether or not the config call succeeded; CLEAR_TASK with
            // NEW_TASK drops the current task, so this fragment's activity is removed from the
            // back stack.
            final Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }
    };

    /**
     * Decides whether the unread marker is shown from the returned message list; the marker only
     * toggles between VISIBLE and INVISIBLE, so its layout space is kept either way.
     */
    private final IMtopCallback<List<MessageCommonBean>> notificationUnreadCallback = new BaseMtopCallback<List<MessageCommonBean>>() {
        @Override
        public void onFinish(boolean success, List<MessageCommonBean> result, MMtop<List<MessageCommonBean>> mmTop, MtopException exception) {
            srlMain.setRefreshing(false);
            // When the error carries code "1008" the unregister dialog has already been shown by
            // checkMtopException, and the marker is left unchanged.
            if (!checkMtopException(exception)) {
                return;
            }
            if (result != null) {
                boolean hasUnread = false;
                // Any message whose status is not "1" counts as unread; for statuses ["1","0"] the
                // loop stops at the second item and the marker shows, for ["1","1"] or an empty
                // list it is hidden.
                for (MessageCommonBean bean : result) {
                    if (!TextUtils.equals("1", bean.status)) {
                        hasUnread = true;
                        break;
                    }
                }
                if (hasUnread) {
                    tvMsgCount.setVisibility(View.VISIBLE);
                } else {
                    tvMsgCount.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Returns false only for an exception with code "1008", after showing MainTabActivity's
     * unregister dialog when the hosting context is that activity; every other case, including a
     * null exception, returns true so the caller continues.
     */
    private boolean checkMtopException(MtopException e) {
        if (e != null && "1008".equals(e.getCode())) {
            Context context = getContext();
            if (context instanceof MainTabActivity) {
                MainTabActivity activity = (MainTabActivity) context;
                activity.showUnregisterDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * Receives the list of roles the user holds; handRoleInfo shows the role switch entry only
     * when more than one role comes back. It implements IMtopCallback directly, so cancel does
     * nothing.
     */
    private IMtopCallback<List<RoleInfoBean>> roleListInfoCallback = new IMtopCallback<List<RoleInfoBean>>() {
        @Override
        public void onFinish(boolean success, List<RoleInfoBean> result, MMtop<List<RoleInfoBean>> mmtop, MtopException exception) {
            srlMain.setRefreshing(false);
            if (result != null) {
                handRoleInfo(result);
            }
        }

        @Override
        public void onCancel(MMtop<List<RoleInfoBean>> mmtop) {
        }

        @Override
        public List<RoleInfoBean> processResultOnBackground(MMtop<List<RoleInfoBean>> mmtop, List<RoleInfoBean> data) throws MtopException {
            return null;
        }
    };

    /**
     * Result of the unbind request. The wait dialog is always closed; only a successful call logs
     * the user out, so a failure just leaves the screen as it was.
     */
    private final IMtopCallback<String> accountUnregisterCallback = new BaseMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String result, MMtop<String> mmTop, MtopException exception) {
            hideWaitDialog();
            if (success) {
                Toast.makeText(getActivity(), "解绑成功", Toast.LENGTH_SHORT).show();
                AES.sendClickEvent("mine_action_logout");
                // 走阿里下的注销登录方法
                Login.logout();
                // NEW_TASK plus CLEAR_TASK makes the login guide the only activity in a new task,
                // and finish() also ends the current host activity.
                Intent intent = new Intent(getActivity(), LoginGuideActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    };

    /**
     * Holds the role dialog while it is open; the ok and cancel handlers set it back to null so
     * showRoleChangeDialog can build a new one next time.
     */
    private ChangeRoleDialog.Dialog changeRoleDialog = null;

    /**
     * Mirrors the last value passed to onHiddenChanged; it starts true and is only written there.
     */
    private boolean hidden = true;
    /**
     * True until the first onResume has finished, so that first resume does not trigger a second
     * data load on top of the one from initData.
     */
    private boolean isFirstLoad = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = FragmentMessengerMineBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView caches the views that initData fills and initListener attaches
        // handlers to, and initData creates the adapters that initListener sets click listeners
        // on.
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
        initView();
        initData();
        initListener();
    }

    /**
     * Reuses one decorator per fragment instance; it is called again from onHiddenChanged because
     * another tab may have changed the status bar while this one was hidden.
     */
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
        // The message count text uses a font loaded from the app's assets; a new Typeface is
        // created each time the view is built.
        Typeface typeface = Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf");
        tvMsgCount.setTypeface(typeface);
        ivContact = binding.ivContact;

        clWorkerInfo = binding.clWorkerInfo;
        ivHead = binding.ivHead;
        tvWorkerType = binding.tvWorkerType;
        tvWorkerName = binding.tvWorkerName;
        ivVerify = binding.ivVerifyState;

        llChangeRole = binding.llChangeRole;
        rvOption = binding.rvOption;
        rvOption.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both option lists get the same one-pixel-per-dp divider in color mui_c10;
        // RecycleViewDividerNoneEnd is used for the divider between rows.
        rvOption.addItemDecoration(new RecycleViewDividerNoneEnd(getActivity(), 1, DensityUtils.dip2px(getActivity(), 1.0F), ContextCompat.getColor(getActivity(), R.color.mui_c10)));
        rvOptionTwo = binding.rvOptionTwo;
        rvOptionTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOptionTwo.addItemDecoration(new RecycleViewDividerNoneEnd(getActivity(), 1, DensityUtils.dip2px(getActivity(), 1.0F), ContextCompat.getColor(getActivity(), R.color.mui_c10)));

        tvLoginOut = binding.tvLoginOut;
        tvAccountUnregister = binding.tvAccountUnregister;
    }

    /**
     * Adapters must exist before changeTheme and the requests, because handleConfigInfoData, which
     * may run synchronously in the else branch, fills them.
     */
    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeMineOptionAdapter = new AssistantMineOptionAdapter();
        rvOption.setAdapter(homeMineOptionAdapter);
        homeMineOptionAdapterTwo = new AssistantMineOptionAdapter();
        rvOptionTwo.setAdapter(homeMineOptionAdapterTwo);

        changeTheme();
        // The unread and role requests run on every load; only the config request depends on the
        // cached theme.
        MHomeData.loadAssistantMessageInfo(notificationUnreadCallback);
        MHomeData.loadRoleListInfo(roleListInfoCallback);
        // A cached config without a supplierId is treated as incomplete and fetched again; with a
        // supplierId the cached object is displayed directly and no config request is made.
        if (msfThemeConfig == null || TextUtils.isEmpty(msfThemeConfig.supplierId)) {
            MHomeData.loadAssistantConfigInfo(configInfoCallback);
        } else {
            handleConfigInfoData(msfThemeConfig);
        }
    }

    /**
     * Applies header background, logo and verify badge from msfThemeConfig, with separate fallback
     * images for a null config and for a config missing some values.
     */
    private void changeTheme() {
        // 顶部背景渐变色
        if (msfThemeConfig != null) {
            // All three header colors are required; if any is empty the fixed image bac_home_top_y
            // is used instead of a gradient.
            if (TextUtils.isEmpty(msfThemeConfig.backgroundColor1) || TextUtils.isEmpty(msfThemeConfig.backgroundColor2) || TextUtils.isEmpty(msfThemeConfig.backgroundColor3)) {
                ivBacTop.setImageResource(R.drawable.bac_home_top_y);
            } else {
                // The colors go through Color.parseColor, which accepts forms such as "#RRGGBB"
                // and throws IllegalArgumentException on anything it cannot parse, and form a
                // top-to-bottom gradient with zero corner radius.
                GradientDrawable bgDrawable = DrawableUtils.createOvalDrawable(new int[]{Color.parseColor(msfThemeConfig.backgroundColor1), Color.parseColor(msfThemeConfig.backgroundColor2), Color.parseColor(msfThemeConfig.backgroundColor3)}, GradientDrawable.Orientation.TOP_BOTTOM, 0.0F, 0.0F, 0.0F, 0.0F);
                ivBacTop.setImageDrawable(bgDrawable);
            }
        } else {
            ivBacTop.setImageResource(R.drawable.bac_home_top_m);
        }

        // logo图
        if (msfThemeConfig != null) {
            if (!TextUtils.isEmpty(msfThemeConfig.largeLogo)) {
                if (!msfThemeConfig.largeLogo.startsWith("http")) {
                    msfThemeConfig.largeLogo = "https:" + msfThemeConfig.largeLogo;
                }
                PhenixUtils.displayNative(ivLogo, msfThemeConfig.largeLogo);
            } else {
                ivLogo.setImageResource(R.mipmap.ic_logo_large_y);
            }
            // The verify badge shows only when certification is the string "true", ignoring case;
            // it is only updated while a config exists.
            if ("true".equalsIgnoreCase(msfThemeConfig.certification)) {
                ivVerify.setVisibility(View.VISIBLE);
            } else {
                ivVerify.setVisibility(View.INVISIBLE);
            }
        } else {
            ivLogo.setImageResource(R.mipmap.ic_logo_large_m);
        }
    }

    /**
     * Wires refresh, scroll and every button; it relies on initView and initData having filled the
     * view and adapter fields.
     */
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
                // Any downward scroll switches the toolbar to the blurred background and shows the
                // name in it; back at the top it turns transparent and hides the name again.
                if (y > 0) {
                    tbInsetToolbar.setBackgroundResource(R.drawable.bac_blur_top_m);
                    tvName.setVisibility(View.VISIBLE);
                } else {
                    tbInsetToolbar.setBackgroundResource(R.drawable.bac_blur_top_trans);
                    tvName.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Logs the click before and after opening the message center, which later refreshes of
        // this tab rely on to update the unread marker.
        flMes.setOnClickListener(v -> {
            AES.sendClickEvent("action_message");
            startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            AESAutoLogHelper.trackViewOnClick(v);
        });

        ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the same number is sent as parameter "c1" with the click
                // event.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100"));
                startActivity(dialIntent);
                Map<String, String> utParams = new HashMap<>();
                utParams.put("c1", "5550100");
                sendClickEvent("call_phone", utParams);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        homeMineOptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The click is logged with the item's tag; items without a link are only logged
                // and open nothing.
                if (homeMineOptionAdapter != null) {
                    MsfWorkerOptionBean optionBean = homeMineOptionAdapter.getItem(position);
                    AES.sendClickEvent("mine_action_(" + optionBean.tag + ")");
                    if (!TextUtils.isEmpty(optionBean.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", optionBean.link);
                        // Links open in the in-app web view route, passing the URL in the extras
                        // bundle under "url" and skipping all Nav processors.
                        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    }
                }
            }
        });

        homeMineOptionAdapterTwo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (homeMineOptionAdapterTwo != null) {
                    MsfWorkerOptionBean optionBean = homeMineOptionAdapterTwo.getItem(position);
                    AES.sendClickEvent("mine_action_(" + optionBean.tag + ")");
                    // The second list treats two titles specially: the feedback item gets the
                    // login nick appended as a username parameter. The link is joined with "&", so
                    // it is expected to carry a query already.
                    if (TextUtils.equals("问题反馈", optionBean.title) && !TextUtils.isEmpty(optionBean.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", optionBean.link + "&username=" + Login.getNick());
                        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    } else if (TextUtils.equals("通知与语音", optionBean.title) && !TextUtils.isEmpty(optionBean.link)) {
                        // The assistant flag is appended only once; since optionBean.link is
                        // changed in place, a second click finds it already there and does not
                        // append it again.
                        if (!optionBean.link.contains("&isAssistant=true")) {
                            optionBean.link = optionBean.link + "&isAssistant=true";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", optionBean.link);
                        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    } else {
                        if (!TextUtils.isEmpty(optionBean.link)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", optionBean.link);
                            Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                        }
                    }
                }
            }
        });

        llChangeRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleChangeDialog();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms before logging out; the ok button takes the theme color, or "#00AAFF"
                // when no config is loaded, and cancel does nothing.
                DialogBuilder.build(getActivity())
                        .setTitle("提示")
                        .setMessage("是否退出登录？")
                        .setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF")
                        .setOnOkClick(new Runnable() {
                            @Override
                            public void run() {
                                AES.sendClickEvent("mine_action_logout");
                                // 走阿里下的注销登录方法
                                Login.logout();
                                Intent intent = new Intent(getActivity(), LoginGuideActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        })
                        .setOnCancelClick(new Runnable() {
                            @Override
                            public void run() {
                            }
                        })
                        .confirm();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        tvAccountUnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok action shows the wait dialog before sending the unbind request;
                // accountUnregisterCallback closes it and finishes the flow.
                DialogBuilder.build(getActivity())
                        .setTitle("提示")
                        .setMessage("是否解绑账户？")
                        .setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF")
                        .setOnOkClick(new Runnable() {
                            @Override
                            public void run() {
                                showWaitDialog();
                                MHomeData.assistantUnregister(accountUnregisterCallback);
                            }
                        })
                        .setOnCancelClick(new Runnable() {
                            @Override
                            public void run() {
                            }
                        })
                        .confirm();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the screen from a config response or from the cached config. The theme is only
     * re-applied while the current config lacks a supplierId, but the singleton, names, avatar and
     * option lists are updated on every call.
     */
    private void handleConfigInfoData(MsfConfigInfoBean msfConfigInfoBean) {
        if (msfThemeConfig == null || TextUtils.isEmpty(msfThemeConfig.supplierId)) {
            msfThemeConfig = msfConfigInfoBean;
            changeTheme();
        }

        // Storing the config in the singleton lets later loads, such as initData on a rebuilt
        // view, read it instead of calling the server again.
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(msfConfigInfoBean);

        tvName.setText("" + msfConfigInfoBean.userName);
        tvWorkerName.setText("" + msfConfigInfoBean.userName);
        if (!TextUtils.isEmpty(msfConfigInfoBean.avatar)) {
            // Same scheme rule as the logo: a URL not starting with "http" gets "https:" in front
            // and the bean is updated in place before the circular image is loaded.
            if (!msfConfigInfoBean.avatar.startsWith("http")) {
                msfConfigInfoBean.avatar = "https:" + msfConfigInfoBean.avatar;
            }
            PhenixUtils.displayNativeWithCircle(ivHead, msfConfigInfoBean.avatar, false, 0, 0);
        }
        // With a supplierName such as "X" the label reads "X信息员"; an empty one falls back to the
        // fixed label.
        tvWorkerType.setText(!TextUtils.isEmpty(msfConfigInfoBean.supplierName) ? msfConfigInfoBean.supplierName + "信息员" : "蚁巢信息员");

        List<MsfWorkerOptionBean> dataList = new ArrayList<>();
        List<MsfWorkerOptionBean> dataListTwo = new ArrayList<>();
        // Options are split by group: group "2", compared ignoring case, goes to the second list
        // and everything else to the first; e.g. groups ["1","2",null] give two items above and
        // one below.
        if (msfConfigInfoBean.mylist != null && msfConfigInfoBean.mylist.size() > 0) {
            for (MsfWorkerOptionBean optionBean : msfConfigInfoBean.mylist) {
                if ("2".equalsIgnoreCase(optionBean.group)) {
                    dataListTwo.add(optionBean);
                } else {
                    dataList.add(optionBean);
                }
            }
            homeMineOptionAdapter.setNewInstance(dataList);
            homeMineOptionAdapterTwo.setNewInstance(dataListTwo);
        } else {
            // With no options the first list gets an empty list while the second gets null, which
            // the adapter replaces with an empty list of its own.
            homeMineOptionAdapter.setNewInstance(dataList);
            homeMineOptionAdapterTwo.setNewInstance(null);
        }
    }

    /**
     * Builds and shows the role dialog only when none is open, so repeated taps while it is
     * showing do nothing.
     */
    private void showRoleChangeDialog() {
        if (changeRoleDialog == null) {
            // Role 2 is passed to the dialog; the ok and cancel handlers clear the field so the
            // next tap can open a fresh dialog.
            changeRoleDialog = ChangeRoleDialog.build(getActivity()).setRole(2).setOnOkClick(() -> changeRoleDialog = null).setOnCancelClick(() -> changeRoleDialog = null);
            changeRoleDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int isOkRole) {
                    // Only the value 1 from the dialog triggers a switch: the role is saved as
                    // "worker" in both the business config and the role cache, and the theme cache
                    // is cleared before the new config is loaded.
                    if (isOkRole == 1) {
                        // 成功切换角色跳转
                        MBusinessConfig.setRoleType("worker");
                        MRoleCache.instance().setRoleType("worker");
                        MsfThemeConfigStyle.getInstance().cleanCache();
                        showWaitDialog("正在切换...");
                        MHomeData.loadConfigInfo(changeRoleAndConfigCallback);
                    }
                }
            });
            changeRoleDialog.confirm();
        }
    }

    /**
     * One role or an empty list hides the switch entry with GONE, so it takes no space; two or
     * more roles show it.
     */
    private void handRoleInfo(List<RoleInfoBean> data) {
        if (data.size() > 1) {
            llChangeRole.setVisibility(View.VISIBLE);
        } else {
            llChangeRole.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed keeps it from holding the old view
        // tree.
        binding = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (!this.hidden) {
            setStatusBar();
            //加载头像等信息
            refreshMyData();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Shared reload for pull-to-refresh, unhiding and resume. The config is refetched only when
     * the cache entry "msf_theme_config" is empty, and msfThemeConfig is cleared first so
     * handleConfigInfoData re-applies the theme from the new response.
     */
    private void refreshMyData() {
        String themeConfigJson = MHomeCache.instance().get("msf_theme_config");
        if (TextUtils.isEmpty(themeConfigJson)) {
            msfThemeConfig = null;
            MHomeData.loadAssistantConfigInfo(configInfoCallback);
        }
        MHomeData.loadAssistantMessageInfo(notificationUnreadCallback);
        MHomeData.loadRoleListInfo(roleListInfoCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, returning to this screen while the host tab activity is on
        // position 2 is handled like unhiding, because onHiddenChanged is not called when the
        // whole activity resumes.
        if (!isFirstLoad && getActivity() instanceof AssistantTabActivity) {
            AssistantTabActivity tabActivity = (AssistantTabActivity) getActivity();
            if (tabActivity.getTabPosition() == 2) {
                onHiddenChanged(false);
            }
        }
        // Cleared after the check above, so the first resume is skipped and every later one is
        // considered.
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    /**
     * Enables page tracking for this fragment under the page name "TabAssistantMine".
     */
    @Override
    protected boolean isUtEnable() {
        return true;
    }

    @Override
    public String getPageName() {
        return "TabAssistantMine";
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
