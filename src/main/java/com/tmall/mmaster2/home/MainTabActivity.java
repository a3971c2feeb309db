/*
 * Hosts the app's five-tab main screen: after a login check it builds a tab bar over a fragment
 * container, then reacts to deep-link and push intents by switching tabs or opening other pages.
 * The selected index lives in tabPosition, which the tab listener, the view model observer, intent
 * handling, theme reloads and saved instance state all read or write. Each resume handles the
 * current intent and then clears it so it runs once, retries image uploads and checks the
 * clipboard for a phone number. A remote config reply can swap the selected-icon set when its
 * workerType differs from the cached theme. Back presses go first to the visible fragment, then to
 * a two-press exit.
 */
package com.tmall.mmaster2.home;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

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
import com.taobao.orange.OrangeConfig;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.activity.LoginAliUserSsoActivity;
import com.tmall.mmaster2.application.ActivityLifeCycle;
import com.tmall.mmaster2.databinding.ActivityMainTabBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.main.TabHomeFragment;
import com.tmall.mmaster2.home.main.TabMineFragment;
import com.tmall.mmaster2.home.main.TabOrderFragment;
import com.tmall.mmaster2.home.main.TabScheduleFragment;
import com.tmall.mmaster2.home.main.TabSchoolFragment;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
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
import com.tmall.mmaster2.model.message.MMessageData;
import com.tmall.mmaster2.order.OrderSearchActivity;
import com.tmall.mmaster2.utils.IOUtils;
import com.tmall.mmaster2.utils.Utils;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends BaseActivity {

  private static final String TAG = "MainTabMain";
  private FrameLayout flMain;
  private CommonTabLayout tlMain;
  /**
   * Fragment classes in tab order; entry i must line up with mTitles[i] and with entry i of each
   * icon array.
   */
  private ArrayList<Class<?>> mFragments = new ArrayList<>();
  /**
   * Its length of five drives every loop that builds tab entries, so each icon array needs at
   * least as many entries.
   */
  private String[] mTitles = new String[]{"首页", "工单", "日程", "喵学院", "我的"};

  private static final int[] mIconUnselectIds = {
      R.mipmap.tab_home_unselected, R.mipmap.tab_list_unselected,
      R.mipmap.tab_schedule_unselected, R.mipmap.tab_collage_unselected,
      R.mipmap.tab_my_unselected
  };
  private static final int[] mIconSelectIds = {
      R.mipmap.tab_home_selected, R.mipmap.tab_list_selected,
      R.mipmap.tab_schedule_selected, R.mipmap.tab_collage_selected,
      R.mipmap.tab_my_selected
  };
  /**
   * Selected icons used when the theme workerType is "1"; the unselected icons are shared by both
   * themes.
   */
  private static final int[] mIconSelectIdsY = {
      R.mipmap.tab_home_selected_y, R.mipmap.tab_list_selected_y,
      R.mipmap.tab_schedule_selected_y, R.mipmap.tab_collage_selected_y,
      R.mipmap.tab_my_selected_y
  };

  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

  /**
   * Set true in every onResume and false only in onDestroy; onPause does not reset it, so it stays
   * true while the screen is in the background.
   */
  public static boolean isRunInMemory = false;
  /**
   * Registered only through LocalBroadcastManager with an "action.home" filter, so it sees
   * in-process broadcasts and routes them to the same handler onResume uses.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      switch (action) {
        case "action.home":
          handleIntent(intent);
          break;
        default:
          break;
      }
    }
  };

  private ActivityMainTabBinding binding;
  /**
   * Index 0 to 4 of the selected tab; restored from saved state, then updated by the tab listener
   * and by handleIntent.
   */
  private int tabPosition;
  private String tab;

  /**
   * Applies the reply whenever data is non-null, whatever the success flag or exception say.
   */
  private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
    @Override
    public void onFinish(boolean success, MsfConfigInfoBean data, MMtop<MsfConfigInfoBean> entry, MtopException exception) {
      if (data != null) {
        handleConfigInfoData(data);
      }
    }
  };

  /**
   * Starts as the theme cached in MsfThemeConfigStyle and is replaced when a remote reply carries
   * a different workerType.
   */
  private MsfConfigInfoBean msfThemeConfig;

  /**
   * 当前按返回 是否已经处于即将退出的状态
   */
  private boolean isExit;

  /**
   * Kept across presses so the exit hint reuses one Toast and the second press can cancel it.
   */
  private Toast toast;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, "onCreate");
    MTimer timer = MTimer.getTimer("init");
    timer.addPoint("MainTabActivity onCreate");
    super.onCreate(savedInstanceState);

    // Read before the login check so the tab can be restored; an absent key yields 0, matching
    // onSaveInstanceState, which only writes non-zero values.
    if (savedInstanceState != null) {
      tabPosition = savedInstanceState.getInt("tabPosition", 0);
    }
    // On a failed check the method returns before any layout, view model, receiver or tab bar is
    // set up.
    if (!checkLogin()) {
      return;
    }

    binding = ActivityMainTabBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // initViews must run before initData, which reads tlMain and flMain and selects the starting
    // tab.
    initViewModel();
    initReceiver();
    initViews();
    initData();
    initListener();

    timer.addPoint("MainTabActivity onCreate finished");
    timer.print();
    UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
    AES.clearAutoPV(this);
    AES.clearAutoLeave(this);

    // 删除不需要的图片
    OSSUploader.instance().delOriginalPics();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Android calls onResume after onNewIntent, so storing the intent here lets onResume pick it
    // up through getIntent.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d(TAG, "onResume");
    // handleIntent clears the stored intent once it acts on it, so later resumes do not replay the
    // same deep link or push.
    handleIntent(getIntent());

    // 标志当前主页面是切到后台还是在内存中
    isRunInMemory = true;
    // 尝试 重新上传图片
    OSSUploader.instance().handlePicUploader();

    // 读取剪切板内容
    copyClipboardData();
  }

  private HomeTabViewModel homeTabViewModel;

  private void initViewModel() {
    homeTabViewModel = new ViewModelProvider(this).get(HomeTabViewModel.class);
    // Switches only when needSwitch is true and the requested index differs from the current tab,
    // so the needSwitch=false message from handleIntent is ignored here.
    homeTabViewModel.getSelected().observe(this, new Observer<HomeSwitcher>() {
      @Override
      public void onChanged(HomeSwitcher homeSwitcher) {
        if (homeSwitcher.needSwitch) {
          if (tabPosition != homeSwitcher.pageIndex) {
            tlMain.setCurrentTab(homeSwitcher.pageIndex);
          }
        }
      }
    });
  }

  private void initReceiver() {
    // Registered on the application context; onDestroy unregisters it with the same context.
    IntentFilter intentFilter = new IntentFilter("action.home");
    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, intentFilter);
  }

  private void initViews() {
    flMain = binding.flMain;
    tlMain = binding.tlMain;
    // Selected text and indicator use a dark grey; unselected text uses a lighter grey.
    tlMain.setTextSelectColor(Color.parseColor("#333333"));
    tlMain.setIndicatorColor(Color.parseColor("#333333"));
    tlMain.setTextUnselectColor(Color.parseColor("#666666"));
  }

  private void initData() {
    mFragments.add(TabHomeFragment.class);
    mFragments.add(TabOrderFragment.class);
    mFragments.add(TabScheduleFragment.class);
    mFragments.add(TabSchoolFragment.class);
    mFragments.add(TabMineFragment.class);

    msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
    // For example, with workerType "1" the third tab "日程" gets tab_schedule_selected_y as its
    // selected icon and tab_schedule_unselected otherwise; a null theme or any other value uses
    // the plain selected set.
    for (int i = 0; i < mTitles.length; i++) {
      if (msfThemeConfig != null && "1".equals(msfThemeConfig.workerType)) {
        mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIdsY[i], mIconUnselectIds[i]));
      } else {
        mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
      }
    }
    // This overload receives the activity, the container id and the fragment classes;
    // handleConfigInfoData later passes only the new entities.
    tlMain.setTabData(mTabEntities, this, flMain.getId(), mFragments);

    // 清除apk缓存文件
    IOUtils.deleteDir(new File(MBusinessConfig.getApkCachePath()));

    // Must follow setTabData so the restored or default index exists; the config request that
    // follows is asynchronous, and its reply arrives through configInfoCallback and may redraw the
    // tabs.
    tlMain.setCurrentTab(tabPosition);

    // 获取app config info
    MHomeData.loadConfigInfo(configInfoCallback);
  }

  private void initListener() {
    tlMain.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        // Stored before tracking so saved state, handleIntent and the view model observer see the
        // new tab.
        tabPosition = position;
        // Each index sends its own click event name; any other position is recorded but sends
        // nothing.
        switch (position) {
          case 0:
            AES.sendClickEvent("action_tab_home");
            break;
          case 1:
            AES.sendClickEvent("action_tab_work_order");
            break;
          case 2:
            AES.sendClickEvent("action_tab_schedule");
            break;
          case 3:
            AES.sendClickEvent("action_tab_college");
            break;
          case 4:
            AES.sendClickEvent("action_tab_mine");
            break;
        }
      }

      @Override
      public void onTabReselect(int position) {
      }
    });
  }

  private void handleIntent(Intent intent) {
    if (intent != null && intent.getData() != null && intent.getData().getHost() != null) {
      tab = intent.getData().getQueryParameter("tab");
      if (!TextUtils.isEmpty(tab)) {
        switch (tab) {
          case "home":
            tabPosition = 0;
            tlMain.setCurrentTab(0);
            break;
          // Besides selecting tab 1, it publishes a HomeSwitcher with needSwitch false and index 1
          // through the view model, which reaches every observer of getSelected, including the one
          // in initViewModel that skips it.
          case "workorder":
            // 跳转到工单首页
            if (tabPosition != 1) {
              tabPosition = 1;
              tlMain.setCurrentTab(1);
            }

            HomeSwitcher homeSwitcher = new HomeSwitcher();
            homeSwitcher.setNeedSwitch(false);
            homeSwitcher.setPageIndex(1);
            homeTabViewModel.select(homeSwitcher);
            break;
          case "school":
            // 跳转到喵学院页面
            tabPosition = 3;
            tlMain.setCurrentTab(3);
            break;
          case "my":
            // 跳转到我的页面
            tabPosition = 4;
            tlMain.setCurrentTab(4);
            break;
        }
      }
      // Cleared even when no tab matched, so the same URI is not handled again on the next resume.
      setIntent(null);
    } else if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("outUrl")) {
      // The push branch is chosen by the presence of the "outUrl" key; all extras are read before
      // the intent is cleared.
      String outUrl = intent.getExtras().getString("outUrl");
      String pushTitle = intent.getExtras().getString("pushTitle");
      String pushContent = intent.getExtras().getString("pushContent");
      String type = intent.getExtras().getString("msg_type");
      String msgId = intent.getExtras().getString("msgId");
      setIntent(null);

      // Cases: outUrl set and no pushContent opens a web view; pushContent with type "newTask"
      // goes to the work-order deep link; pushContent with outUrl marks the message read and opens
      // the web view; pushContent without outUrl opens the message center; both empty does
      // nothing.
      if (!TextUtils.isEmpty(outUrl) && TextUtils.isEmpty(pushContent)) {
        // 普通outUrl
        Log.d(TAG, "handleIntent callOutUrl，outUrl=" + outUrl);
        Bundle bundle = new Bundle();
        bundle.putString("url", outUrl);
        Nav.from(this).withExtras(bundle).toUri("alimsf://webview");
      }
      if (!TextUtils.isEmpty(pushContent)) {
        // TextUtils.equals tolerates a null msg_type, which then takes the else path.
        if (TextUtils.equals("newTask", type)) {
          Bundle bundle = new Bundle();
          Nav.from(this).withExtras(bundle).toUri("alimsf://home?tab=workorder");
        } else {
          if (!TextUtils.isEmpty(outUrl)) {
            // 标记消息已读
            if (!TextUtils.isEmpty(msgId)) {
              // Passes no callback, so the result of marking the message read is not observed.
              MMessageData.readSingle(msgId, null);
            }
            // 复用outUrl逻辑
            Bundle bundle = new Bundle();
            bundle.putString("url", outUrl);
            Nav.from(this).withExtras(bundle).toUri("alimsf://webview");
          } else {
            // native消息跳转，走push标题、内容
            Log.d(TAG, "handleIntent push，outUrl=" + outUrl);
            // Native message: the push title and text go to MessageCenterActivity as the "title"
            // and "text" extras.
            Intent intentMsg = new Intent(this, MessageCenterActivity.class);
            intentMsg.putExtra("title", pushTitle);
            intentMsg.putExtra("text", pushContent);
            startActivity(intentMsg);
          }
        }
      }
    }
  }

  public CommonTabLayout getTlMain() {
    return tlMain;
  }

  public void setTlMain(CommonTabLayout tlMain) {
    this.tlMain = tlMain;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
    // Dropping the binding lets the inflated views be released with the activity.
    binding = null;

    // 标志当前主页面不在内存中
    isRunInMemory = false;

    // The receiver is nulled after unregistering so this block runs at most once per instance.
    if (mReceiver != null) {
      LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
      mReceiver = null;
    }
  }

  private void performBackAction() {
    // The visible fragment gets the first chance at a back press; if it implements
    // IFragmentBackPress and returns true, the press is consumed and no exit starts.
    Fragment fragment = tlMain.getCurrentFragment();
    boolean defaultDoBack = true;
    if (fragment instanceof IFragmentBackPress && !fragment.isHidden()) {
      IFragmentBackPress backPress = (IFragmentBackPress) fragment;
      defaultDoBack = !backPress.onBackPressed();
    }
    if (defaultDoBack) {
      exitBy2Click();
    }
  }

  /**
   * 设置主页的可见性
   *
   * @param visible 是否可见
   */

  public void setHomeTabVisible(boolean visible) {
    // GONE removes the tab bar from layout instead of only hiding it.
    tlMain.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * 返回键点击事件
   */

  private boolean isBackActived = false;

  /**
   * isBackActived ties each back-key UP to a DOWN seen by this activity, so an UP whose DOWN went
   * elsewhere does not trigger a back action.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Every back-key event is consumed by returning true, so the framework's own back handling
    // never runs here.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        isBackActived = true;
      } else if (event.getAction() == KeyEvent.ACTION_UP) {
        if (isBackActived) {
          performBackAction();
        }
        isBackActived = false;
      }
      return true;
    } else {
      // Any other key clears the pending back press before normal dispatch.
      isBackActived = false;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * 判断2秒内是否有重复按下返回键
   */
  private void exitBy2Click() {
    // First press shows the hint and opens a 2000 ms window; a second press inside it cancels the
    // hint and finishes every activity 100 ms later.
    if (!isExit) {
      isExit = true;
      if (toast == null) {
        toast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT);
      }
      toast.show();
      // A new Timer per first press; its task runs on the timer's own thread and only resets
      // isExit.
      Timer tExit = new Timer();
      tExit.schedule(new TimerTask() {
        @Override
        public void run() {
          isExit = false;
        }
      }, 2000);
    } else {
      if (toast != null) {
        toast.cancel();
      }
      // The Handler binds to the looper of the thread handling the key event, which for
      // dispatchKeyEvent is the main thread.
      new Handler().postDelayed(() -> ActivityLifeCycle.instance().finishAllActivity(), 100);
    }
  }

  private DialogBuilder.Dialog unRegisterDialog = null;

  /**
   * The null check keeps one dialog at a time; both buttons reset the field so it can be shown
   * again.
   */
  public void showUnregisterDialog() {
    if (unRegisterDialog == null) {
      unRegisterDialog = DialogBuilder.build(this);
      unRegisterDialog
          .setTitle("提示")
          .setMessage("您有信息未完善,填写后才可使用")
          .setOkText("去完善")
          .setCancelText("退出")
          .setOnOkClick(() -> {
            unRegisterDialog = null;
            Bundle bundle = new Bundle();
            bundle.putString("hideNavbar", "1");
            bundle.putString("url", MBusinessConfig.getSignInUrl());
            Nav.from(this)
                .withExtras(bundle)
                .toUri("alimsf://webview");
          }).setOnCancelClick(() -> {
        unRegisterDialog = null;
        Login.logout(); // 退出登录抹掉用户信息
        Intent intent = new Intent(this, LoginAliUserSsoActivity.class);
        // REORDER_TO_FRONT brings an existing login activity forward instead of stacking a new
        // one, and this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
      }).confirm();
    }

  }

  private DialogBuilder.Dialog evaluateDialog = null;

  /**
   * 显示评价弹框
   */
  private void showEvaluateDialog() {
    // The "marketEvaluate" value in "app_config" is the maximum number of showings; the default
    // "0" turns the prompt off.
    String config = OrangeConfig.getInstance().getConfig("app_config", "marketEvaluate", "0");
    if (TextUtils.equals(config, "0")) {
      return;
    }
    int showTime = Integer.parseInt(config);
    // Example: a limit of 3 with 2 prior showings and the last one 50 hours ago passes both checks
    // (3 > 2 and 50 h > 48 h), so the count becomes 3 and the next call returns early.
    int openTime = MBusinessConfig.getMarketPopNum();
    long lastShowTime = MBusinessConfig.getMarketPopTime();
    long now = System.currentTimeMillis();
    // 弹出次数未达上限且距上次弹出超过48小时才展示
    if (showTime <= openTime
        || now - lastShowTime <= 1000 * 60 * 60 * 48
    ) {
      return;
    }
    // Count and timestamp are saved before the delayed dialog, so a showing counts even if the
    // activity dies during the 5000 ms delay.
    openTime += 1;
    MBusinessConfig.setMarketPopNum(openTime);
    MBusinessConfig.setMarketPopTime(System.currentTimeMillis());
    // Rechecks the activity state because the dialog is built five seconds later.
    Async.runDelayedOnUiThread( () -> {
      if (isDestroyed() || isFinishing()) {
        return;
      }
      evaluateDialog = DialogBuilder.build(this);
      evaluateDialog.setTitle("提示")
          .setMessage("对喵师傅app有什么评价?去应用市场给我们一个评分吧")
          .setOkText("去评价")
          .setCancelText("残忍拒绝")
          .setOnOkClick(() -> {
            evaluateDialog = null;
            launchAppDetail();
          })
          .setOnCancelClick(() -> evaluateDialog = null)
          .confirm();
    }, 5000);
  }

  /**
   * 跳转应用市场-评分页面
   */
  public void launchAppDetail() {
    // Picks a vendor store package by manufacturer; when none matches, no package is set and any
    // app handling the market URI may open it.
    String marketPkg = "";
    if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
      marketPkg = "com.heytap.market";
    } else if (Build.MANUFACTURER.equalsIgnoreCase("VIVO")) {
      marketPkg = "com.bbk.appstore";
    } else if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI")) {
      marketPkg = "com.xiaomi.market";
    } else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
      marketPkg = "com.huawei.appmarket";
    }

    String appPkg = "com.tmall.mmaster2";
    try {
      Uri uri = Uri.parse("market://details?id=" + appPkg);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty(marketPkg)) {
        intent.setPackage(marketPkg);
      }
      // NEW_TASK lets the store open in its own task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception e) {
      // Failures such as having no app to handle the market URI are caught and only printed.
      e.printStackTrace();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Zero is omitted because restoring a missing key already yields 0.
    if (tabPosition != 0) {
      outState.putInt("tabPosition", tabPosition);
    }
  }

  /**
   * 复制剪切板数据
   */
  private void copyClipboardData() {
    // Runs 500 ms after each resume, reads only the first clip item and swallows any exception.
    Async.runDelayedOnUiThread(new Runnable() {
      @Override
      public void run() {
        // 先获取粘贴板管理器。
        try {
          ClipboardManager cm = (ClipboardManager) MainTabActivity.this.getSystemService(MainTabActivity.CLIPBOARD_SERVICE);
          if (cm != null && cm.hasPrimaryClip()) {
            ClipData cData = cm.getPrimaryClip();
            if (cData == null || cData.getItemCount() <= 0) {
              return;
            }
            ClipData.Item item = cData.getItemAt(0);
            if (item == null) {
              return;
            }
            CharSequence text = item.coerceToText(MainTabActivity.this);
            if (null == text) {
              return;
            }
            String content = text.toString();
            // Utils.getCellphone extracts a phone number from the text; an empty result leaves the
            // clipboard untouched.
            String phone = Utils.getCellphone(content);
            if (!TextUtils.isEmpty(phone)) {
              // The clip is then replaced with an empty plain-text clip, so the same number is not
              // offered on the next resume.
              showPhoneDialog(phone);
              // 清楚剪切板信息
              cm.setPrimaryClip(ClipData.newPlainText(null, null));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 500);
  }

  private DialogBuilder.Dialog phoneDialog = null;

  private void showPhoneDialog(String phone) {
    // Needed because the call arrives from a delayed runnable, after which the activity may
    // already be finishing.
    if (isDestroyed() || isFinishing()) {
      return;
    }
    // Unlike the unregister dialog there is no null guard, so each call builds a new dialog and
    // overwrites the field.
    phoneDialog = DialogBuilder.build(this);
    phoneDialog.setTitle("提示")
        .setMessage("发现电话号码，是否跳转到工单搜索")
        .setOkText("确定")
        .setCancelText("取消")
        .setOnOkClick(() -> {
          phoneDialog = null;
          // The number is passed to OrderSearchActivity under "key", and the transition runs
          // without animation.
          Intent intent = new Intent(this, OrderSearchActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("key", phone);
          intent.putExtras(bundle);
          startActivity(intent);
          overridePendingTransition(0, 0);
        })
        .setOnCancelClick(() -> phoneDialog = null)
        .confirm();
  }

  /**
   * 主题配置信息包处理
   */
  private void handleConfigInfoData(MsfConfigInfoBean data) {
    // 需要进行判断，ui换肤的样式和当前已有样式不一致时调用
    if (msfThemeConfig == null || !msfThemeConfig.workerType.equalsIgnoreCase(data.workerType)) {
      // Tabs are rebuilt only when there is no cached theme or the workerType differs ignoring
      // case; for example a cached "0" and a remote "1" switch to the _y icons.
      msfThemeConfig = data;
      mTabEntities.clear();
      ArrayList<CustomTabEntity> list = new ArrayList<>();
      for (int i = 0; i < mTitles.length; i++) {
        if ("1".equals(msfThemeConfig.workerType)) {
          list.add(new TabEntity(mTitles[i], mIconSelectIdsY[i], mIconUnselectIds[i]));
        } else {
          list.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
      }
      // After the new entities are applied, the current tabPosition is reselected so the swap
      // keeps the user's tab.
      tlMain.setTabData(list);
      // 重新定位到当前tab
      tlMain.setCurrentTab(tabPosition);
    }
    // The reply is always cached, so the next initData builds its icons from it.
    MsfThemeConfigStyle.getInstance().setMsfThemeConfig(data);
  }

  public int getTabPosition() {
    return tabPosition;
  }

  /**
   * Only updates the field; the visible tab does not change until something calls setCurrentTab.
   */
  public void setTabPosition(int tab) {
    tabPosition = tab;
  }

  /**
   * 切换icon，需要使用ActivityAlias
   */
  private void changeIcon(String tag) {
    // Disables this component and enables the component named by tag, both without killing the
    // app, so the launcher entry changes to that component.
    PackageManager pm = getPackageManager();
    pm.setComponentEnabledSetting(getComponentName(),
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    pm.setComponentEnabledSetting(new ComponentName(this, tag),
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }
}
