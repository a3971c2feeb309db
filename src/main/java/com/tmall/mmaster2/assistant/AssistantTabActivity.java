/*
 * Tabbed home screen with three tab fragments for work orders, the school and the user's own page,
 * held in a CommonTabLayout inside the layout's frame. onCreate stops early when checkLogin()
 * fails; otherwise it wires up the shared HomeTabViewModel, a local "action.home" receiver, the
 * tabs and the tab listener, in that order. Every onResume routes the pending intent through
 * handleIntent, which reads deep-link tabs, widget clicks or push and outUrl extras, then clears
 * the intent. After that, onResume checks the clipboard for a phone number. tabPosition is the
 * shared state that the tab listener, intent routing, the view-model observer and saved instance
 * state all read and write. The back key needs two presses within two seconds to exit, and the
 * registration dialog's scan path opens only one whitelisted registration URL.
 */
package com.tmall.mmaster2.assistant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aes.AES;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.entity.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.runtimepermission.PermissionUtil;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.activity.LoginGuideActivity;
import com.tmall.mmaster2.application.ActivityLifeCycle;
import com.tmall.mmaster2.assistant.main.AssistantMineFragment;
import com.tmall.mmaster2.assistant.main.AssistantOrderFragment;
import com.tmall.mmaster2.assistant.main.AssistantSchoolFragment;
import com.tmall.mmaster2.assistant.order.AssistantOrderSearchActivity;
import com.tmall.mmaster2.databinding.ActivityMessengerTabBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.dialog.RegisterDialogBuilder;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.uploader.OSSUploader;
import com.tmall.mmaster2.mbase.utils.MTimer;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.mmodule.IFragmentBackPress;
import com.tmall.mmaster2.model.HomeSwitcher;
import com.tmall.mmaster2.model.message.AgooMessageType;
import com.tmall.mmaster2.model.message.MMessageData;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.utils.IOUtils;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AssistantTabActivity extends BaseActivity {
    private static final String TAG = "AssistantTabActivity";

    /**
     * Parallel to mTitles and mIconSelectIdsY by index: initData and handleConfigInfoData read
     * entry i from all three arrays, so all must keep the same length or building the tabs throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] mIconUnselectIds = {
            R.mipmap.tab_list_unselected,R.mipmap.tab_collage_unselected,R.mipmap.tab_my_unselected
    };
    private static final int[] mIconSelectIdsY = {
            R.mipmap.tab_list_selected_y,R.mipmap.tab_collage_selected_y,R.mipmap.tab_my_selected_y
    };

    /**
     * Static, so it is shared by every instance: set true on each onResume and false in onDestroy.
     */
    public static boolean isRunInMemory = false;

    private ActivityMessengerTabBinding binding;

    private CommonTabLayout tlMain;
    private FrameLayout flMain;

    /**
     * Holds fragment classes, not instances; they are handed to the tab layout together with the
     * frame container id in initData, in tab order.
     */
    private ArrayList<Class<?>> mFragments = new ArrayList<>();
    private String[] mTitles = {"工单", "喵学院", "我的"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private String tab;
    /**
     * True only during the two-second window after the first back press; a Timer thread resets it.
     */
    private boolean isExit;
    private Toast toast;
    /**
     * Index 0..2 of the selected tab. It is written by the tab listener, handleIntent,
     * setTabPosition and saved state, and it is compared in the view-model observer to skip
     * redundant switches.
     */
    private int tabPosition;

    /**
     * Any local broadcast with action "action.home" is routed exactly like a launch intent. The
     * filter only matches that action, so getAction() is non-null here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action.home":
                    handleIntent(intent);
                    break;
            }
        }
    };

    /**
     * Ignores the success flag and the exception; only a non-null payload reaches
     * handleConfigInfoData.
     */
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean success, MsfConfigInfoBean data, MMtop<MsfConfigInfoBean> mmTop, MtopException e) {
            if (data != null) handleConfigInfoData(data);
        }
    };
    private HomeTabViewModel homeTabViewModel;
    /**
     * Pairs back-key DOWN with UP, so an UP whose DOWN this window never saw does not trigger a
     * back action.
     */
    private boolean isBackActived = false;
    /**
     * Null means no registration dialog is pending; each button callback resets it so
     * showUnregisterDialog can build a new one.
     */
    private RegisterDialogBuilder.Dialog unRegisterDialog = null;
    private DialogBuilder.Dialog phoneDialog = null;
    private MsfConfigInfoBean msfThemeConfig;

    /**
     * Registered from initData during onCreate, because activity result launchers must be
     * registered before the activity is started.
     */
    private ActivityResultLauncher<Intent> scanLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the analytics pid is already set when
        // BaseActivity.onCreate executes.
        initAES();
        MTimer timer = MTimer.getTimer("init");
        timer.addPoint("MessengerTabActivity onCreate");
        super.onCreate(savedInstanceState);
        // onSaveInstanceState writes the key only for non-zero positions, so the default 0 stands
        // in for a missing key.
        if(savedInstanceState != null) {
            this.tabPosition = savedInstanceState.getInt("tabPosition", 0);
        }

        // When login fails, the method returns before inflation, so binding, tlMain and
        // homeTabViewModel stay null for this instance.
        if (!checkLogin()) {
            ActivityLifeCycle.instance().closeMainActivity();
            return;
        }
        binding = ActivityMessengerTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews must run before initData and initListener, since both dereference tlMain and
        // flMain.
        initViewModel();

        initReceiver();
        initViews();
        initData();
        initListener();
        timer.addPoint("MessengerTabActivity onCreate finished");
        timer.print();

        // Automatic page tracking is switched off for this screen, both in the UT tracker and in
        // AES.
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        // 进入主页面后，不再自动发送页面埋点
        AES.clearAutoPV(this);
        AES.clearAutoLeave(this);

        // 清理OSS临时图片
        OSSUploader.instance().delOriginalPics();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only stores the intent; the onResume that follows routes it through handleIntent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // handleIntent clears the intent it handles with setIntent(null), so later resumes see
        // null and return at once instead of repeating navigation.
        handleIntent(getIntent());

        isRunInMemory = true;

        copyClipboardData();
    }

    private void initAES() {
        AES.setConfig("pid", "mmaster_supply");
    }

    private void initViewModel() {
        // Scoped to this activity, so fragments that request it with the activity as owner share
        // the same instance.
        homeTabViewModel = new ViewModelProvider(this).get(HomeTabViewModel.class);
        homeTabViewModel.getSelected().observe(this, new Observer<HomeSwitcher>() {
            @Override
            public void onChanged(HomeSwitcher homeSwitcher) {
                // A switch happens only when needSwitch is set and the index differs. The
                // workorder deep link posts needSwitch=false, so this observer leaves the tab as
                // it is.
                if (homeSwitcher.needSwitch
                        && AssistantTabActivity.this.tabPosition != homeSwitcher.pageIndex) {
                    tlMain.setCurrentTab(homeSwitcher.pageIndex);
                }
            }
        });
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("action.home");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);
    }

    private void initViews() {
        flMain = binding.flMain;

        tlMain = binding.tlMain;
        tlMain.setTextSelectColor(Color.parseColor("#333333"));
        tlMain.setIndicatorColor(Color.parseColor("#333333"));
        tlMain.setTextUnselectColor(Color.parseColor("#666666"));
    }

    private void initData() {
        mFragments.add(AssistantOrderFragment.class);
        mFragments.add(AssistantSchoolFragment.class);
        mFragments.add(AssistantMineFragment.class);

        initScan();
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        // For example, i=1 builds a TabEntity with the second title, tab_collage_selected_y and
        // tab_collage_unselected.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIdsY[i], mIconUnselectIds[i]));
        }
        tlMain.setTabData(mTabEntities, this, flMain.getId(), mFragments);

        // 每次进来都清理缓存

        IOUtils.deleteDir(new File(MBusinessConfig.getApkCachePath()));
        // Shows the restored tab, or tab 0 on a fresh start.
        tlMain.setCurrentTab(this.tabPosition);

        // 请求主题配置
        MHomeData.loadAssistantConfigInfo(configInfoCallback);
    }

    private void initScan() {
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), scanResultCallback);
    }

    private void initListener() {
        tlMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The position is stored before the click event is sent; positions outside 0..2
                // only update the field.
                AssistantTabActivity.this.tabPosition = position;
                switch (position) {
                    case 0:
                        AES.sendClickEvent("action_tab_work_order");
                        break;
                    case 1:
                        AES.sendClickEvent("action_tab_college");
                        break;
                    case 2:
                        AES.sendClickEvent("action_tab_mine");
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Three branches are checked in order: URI data with a host, the widget extra, then the outUrl
     * extra. Each branch that handles the intent clears it with setIntent(null).
     */
    private void handleIntent(Intent intent) {
        if(intent == null) return;

        // Example: a URI whose host is "home" with query tab=school sets tabPosition 1 and shows
        // the second tab.
        if (intent.getData() != null && intent.getData().getHost() != null) {
            tab = intent.getData().getQueryParameter("tab");
            if (!TextUtils.isEmpty(tab)) {
                switch (tab) {
                    case "workorder":
                        // Already on tab 0 means no redundant switch; either way a HomeSwitcher
                        // for page 0 with needSwitch=false is posted to the view model.
                        if (this.tabPosition != 0) {
                            this.tabPosition = 0;
                            tlMain.setCurrentTab(this.tabPosition);
                        }
                        HomeSwitcher switcher = new HomeSwitcher();
                        switcher.setNeedSwitch(false);
                        switcher.setPageIndex(0);
                        homeTabViewModel.select(switcher);
                        break;
                    case "school":
                        this.tabPosition = 1;
                        tlMain.setCurrentTab(this.tabPosition);
                        break;
                    case "my":
                        this.tabPosition = 2;
                        tlMain.setCurrentTab(this.tabPosition);
                        break;
                }
            }
            // Empty or unknown tab values still consume the intent.
            setIntent(null);
            return;
        }

        // An intent with neither data nor extras is left in place; later resumes reach this same
        // return.
        if (intent.getExtras() == null) return;

        if (intent.getExtras().containsKey("action_assistant_widget")) {
            AES.sendClickEvent("action_assistant_widget");
            setIntent(null);
            return;
        }

        // Extras without outUrl are not cleared, so they are checked again on every resume.
        if (!intent.getExtras().containsKey("outUrl")) return;
        // 获取透传的参数
        String outUrl = intent.getExtras().getString("outUrl");
        String pushTitle = intent.getExtras().getString("pushTitle");
        String pushContent = intent.getExtras().getString("pushContent");
        String msgTypeTag = intent.getExtras().getString("msg_type");
        String msgId = intent.getExtras().getString("msgId");
        // All extras are read into locals before the intent is cleared.
        setIntent(null); // 明确removeExtra("outUrl")

        // 处理app外部拉起outUrl路由
        if (!TextUtils.isEmpty(outUrl) && TextUtils.isEmpty(pushContent)) {
            Log.d(TAG, "handleIntent callOutUrl，outUrl=" + outUrl);
            Bundle bundle = new Bundle();
            bundle.putString("url", outUrl);
            Nav.from(this).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
        }

        // 此处是Agoo推送消息 处理app外部拉起outUrl路由
        if (!TextUtils.isEmpty(pushContent)) {
            // Decision order: type "newTask" switches the role to worker, clears the theme cache
            // and opens the workorder tab whatever outUrl is. Otherwise, an outUrl routes by
            // message type. With no outUrl, the message center opens.
            if(TextUtils.equals("newTask",msgTypeTag)) {
                //新任务
                MBusinessConfig.setRoleType("worker");
                MRoleCache.instance().setRoleType("worker");
                MsfThemeConfigStyle.getInstance().cleanCache();
                Bundle bundle = new Bundle();
                Nav.from(this).skipAllProcessors().withExtras(bundle).toUri("alimsf://home?tab=workorder");
            }else if (!TextUtils.isEmpty(outUrl)) {
                if (TextUtils.equals(AgooMessageType.SupplyMessageTask.status(), msgTypeTag)) {
                    // 工单推送
                    if (Utils.isAssistantOrderUrl(outUrl)) {
                        if (!TextUtils.isEmpty(msgId)) {
                            MMessageData.readAssistantSingle(msgId, null);
                        }
                        String url = Utils.getAssistantMsgUrl(outUrl);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        Nav.from(this).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    } else {
                        Intent intentToCallOutUrl = new Intent(this, MessageCenterActivity.class);
                        intentToCallOutUrl.putExtra("title", pushTitle);
                        intentToCallOutUrl.putExtra("text", pushContent);
                        // Concatenating with "" turns a null type into the string "null".
                        intentToCallOutUrl.putExtra("msgType", msgTypeTag + "");
                        startActivity(intentToCallOutUrl);
                    }
                } else {
                    // Any other push type is marked read through the general read call, then its
                    // outUrl opens unchanged.
                    if (!TextUtils.isEmpty(msgId)) {
                        MMessageData.readSingle(msgId, null);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("url", outUrl);
                    Nav.from(this).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                }
            } else {
                Log.d(TAG, "handleIntent push，outUrl=" + outUrl);
                Intent intentToCallOutUrl = new Intent(this, MessageCenterActivity.class);
                intentToCallOutUrl.putExtra("title", pushTitle);
                intentToCallOutUrl.putExtra("text", pushContent);
                intentToCallOutUrl.putExtra("msgType", msgTypeTag + "");
                startActivity(intentToCallOutUrl);
            }
        }
    }

    public CommonTabLayout getTlMain(){
        return tlMain;
    }

    /**
     * Replaces the reference that every method here uses, including back handling and intent
     * routing.
     */
    public void setTlMain(CommonTabLayout tlMain){
        this.tlMain = tlMain;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The receiver is unregistered once and nulled, so the null check keeps a second
        // unregister from happening.
        binding = null;
        isRunInMemory = false;

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void performBackAction() {
        // The current fragment gets the first chance only if it implements IFragmentBackPress and
        // is not hidden; true from its onBackPressed consumes the press.
        Fragment currentFragment = tlMain.getCurrentFragment();
        boolean consume = currentFragment instanceof IFragmentBackPress && !currentFragment.isHidden()
                && ((IFragmentBackPress) currentFragment).onBackPressed();

        if(!consume){
            exitBy2Click();
        }
    }

    public void setHomeTabVisible(boolean visible) {
        tlMain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event returns true, so default back handling never runs; only an UP
        // preceded by a DOWN calls performBackAction. Any other key clears the DOWN flag.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下
                isBackActived = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                //抬起
                if (isBackActived) {
                    performBackAction();
                }
                isBackActived = false;
            }
            return true;
        }
        isBackActived = false;
        return super.dispatchKeyEvent(event);
    }

    /**
     * Example: a press at 0 s shows the toast and arms isExit. A press at 1.5 s cancels the toast
     * and exits, while a press at 2.5 s only shows the toast again. Each first press schedules a
     * new Timer.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            if (toast == null) {
                toast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            }
            toast.show();
            // 两秒后重置退出状态
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            if (toast != null) {
                toast.cancel();
            }
            // Handler() binds to the calling thread's looper, here the UI thread from key
            // dispatch. All activities finish after 100 ms.
            new Handler().postDelayed(() -> ActivityLifeCycle.instance().finishAllActivity(), 100);
        }
    }

    public void showUnregisterDialog() {
        // The dialog is built only when none is pending. Okay opens the sign-in URL with the
        // navbar hidden, cancel logs out to the login guide and scan starts the camera flow.
        if (unRegisterDialog == null) {
            unRegisterDialog = RegisterDialogBuilder.build(this);
            unRegisterDialog.setTitle("提示")
                    .setMessage("您有信息未完善,填写后才可使用")
                    .setOkText("工程师完善信息")
                    .setCancelText("退出登录")
                    .setScanText("信息员扫码绑定")
                    .setOnOkClick(() -> {
                        unRegisterDialog = null;
                        Bundle bundle = new Bundle();
                        bundle.putString("hideNavbar", "1");
                        bundle.putString("url", MBusinessConfig.getSignInUrl());
                        Nav.from(this).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
                    })
                    .setOnCancelClick(() -> {
                        unRegisterDialog = null;
                        Login.logout();

                        Intent intent = new Intent(this, LoginGuideActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    })
                    .setonScanRegisterClick(new Runnable() {
                        @Override
                        public void run() {
                            unRegisterDialog = null;
                            startScan();
                        }
                    }).confirm();
        }
    }

    /**
     * Logs out and returns to the login guide the same way as the dialog's cancel button,
     * reordering an existing guide instance to the front.
     */
    public void existLogin() {
        Login.logout();

        Intent intent = new Intent(this, LoginGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); // 将tab所在位置存入savedInstanceState中
        // Position 0 is never written, since restore defaults to 0.
        if (tabPosition != 0) {
            outState.putInt("tabPosition", tabPosition);
        }
    }

    /**
     * 检查粘贴板是否有手机号
     */
    private void copyClipboardData() {
        // Runs 500 ms after resume on the UI thread and reads only the first clip item as text. On
        // a match, the clipboard is replaced with an empty plain clip so the same number does not
        // prompt again on the next resume. Any exception is printed and swallowed.
        Async.runDelayedOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                        ClipData primaryData = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager);
                        if (primaryData != null && primaryData.getItemCount() > 0) {
                            ClipData.Item item = primaryData.getItemAt(0);
                            if (item != null) {
                                CharSequence textCs = item.coerceToText(AssistantTabActivity.this);
                                if (textCs != null) {
                                    String phone = Utils.getCellphone(textCs.toString());
                                    if (!TextUtils.isEmpty(phone)) {
                                        showPhoneDialog(phone);
                                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private void showPhoneDialog(String phone) {
        // The delayed clipboard check can fire after the activity starts finishing, so no dialog
        // is shown then.
        if (isDestroyed() || isFinishing()) return;
        // A new dialog is built on every call, overwriting any earlier reference.
        phoneDialog = DialogBuilder.build(this);
        phoneDialog.setTitle("提示")
                .setMessage("发现电话号码，是否跳转到工单搜索")
                .setOkText("确定")
                .setCancelText("取消")
                .setOnOkClick(() -> {
                    phoneDialog = null;
                    // The phone number travels under the "key" extra, and the transition animation
                    // is turned off.
                    Intent intent = new Intent(this, AssistantOrderSearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key", phone);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                })
                .setOnCancelClick(() -> {
                    phoneDialog = null;
                })
                .confirm();
    }

    private void handleConfigInfoData(MsfConfigInfoBean data) {
        // A cached config with a non-empty supplierId leaves the tabs untouched. Otherwise the
        // fresh data replaces it, the tab entities are rebuilt from the same titles and icons, and
        // the current tab is shown again.
        if (this.msfThemeConfig != null && !TextUtils.isEmpty(this.msfThemeConfig.supplierId)) {
        } else {
            this.msfThemeConfig = data;
            mTabEntities.clear();
            ArrayList<CustomTabEntity> list = new ArrayList<>();
            for (int i = 0; i < mTitles.length; i++) {
                list.add(new TabEntity(mTitles[i], mIconSelectIdsY[i], mIconUnselectIds[i]));
            }

            tlMain.setTabData(list);
            tlMain.setCurrentTab(this.tabPosition);
        }

        // The received config is stored in the shared style singleton on both branches.
        MsfThemeConfigStyle.getInstance().setMsfThemeConfig(data);
    }

    /**
     * 打开扫描二维码
     */
    private void startScan() {
        // 打开二维码界面
        try {
            // A recorded camera denial shows a toast without asking again. Otherwise a permission
            // task with a rationale runs; grant records "true" and launches ScanActivity through
            // scanLauncher, while denial records "false". Exceptions are swallowed.
            boolean permissionDenied = MsfPermissionUtil.isPermissionDeniedInner("permission_camera");
            if (permissionDenied) {
                ToastUtil.showToast(R.string.camera_no_permission);
                return;
            }
            PermissionUtil.buildPermissionTask(this, new String[]{"android.permission.CAMERA"})
                    .setRationalStr(getString(R.string.scene_camera_explain))
                    .setShowRational(true)
                    .setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", "true");
                            Intent intent = new Intent(AssistantTabActivity.this, ScanActivity.class);
                            scanLauncher.launch(intent);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue("permission_camera", "false");
                }
            }).execute();
        } catch (Exception e) {
        }
    }

    /**
     * A cancelled scan, a non-OK code or a missing data intent all show the failure toast.
     */
    private final ActivityResultCallback<ActivityResult> scanResultCallback = result -> {
        if (result == null || Activity.RESULT_OK != result.getResultCode() || result.getData() == null) {
            Toast.makeText(this, "扫码失败", Toast.LENGTH_SHORT).show();
            return;
        }

        String msg = result.getData().getStringExtra("code");
        // A successful scan whose "code" extra is missing or empty gets its own toast.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "扫码成功,但是结果为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 只处理入驻注册页的二维码
        Uri scanUri = Uri.parse(msg);
        String scanScheme = scanUri.getScheme();
        String scanHost = scanUri.getHost();
        // Any backslash, a missing host, a scheme other than http or https, a host that is neither
        // the allowed domain nor a subdomain of it, or any path except the exact registration page
        // rejects the code silently. The query string is not checked.
        if (msg.indexOf('\\') >= 0 || scanHost == null
                || !("https".equalsIgnoreCase(scanScheme) || "http".equalsIgnoreCase(scanScheme))
                || !(scanHost.equalsIgnoreCase("taobao.com") || scanHost.toLowerCase().endsWith(".taobao.com"))
                || !"/app/aser/msf-supply-register-webapp/index.html".equals(scanUri.getPath()))
            return;

        Bundle bundle = new Bundle();
        bundle.putString("url", msg);
        Nav.from(this).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");
    };

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        // Changes only the field; the visible tab stays as it is until something calls
        // setCurrentTab.
        this.tabPosition = tabPosition;
    }
}
