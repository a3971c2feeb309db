/*
 * Application entry point that sets up process-wide services at startup. attachBaseContext
 * publishes the instance in the static field before onCreate runs. onCreate then initialises
 * toasts, app info, logging and activity tracking in every process and pins the default time zone.
 * Only when the privacy agreement is accepted does it register network monitoring, separate
 * WebView storage, warm a package manager on a background thread and run the startup initializer,
 * blocking until that finishes. Timing points are added to the "init" timer at each stage.
 */
package com.tmall.mmaster2.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.webkit.WebView;

import anet.channel.util.ALog;

import com.huawei.hms.utils.HMSPackageManager;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.DebugConfig;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.toast.ToastUtils;
import com.tmall.mmaster2.mbase.utils.MTimer;
import com.tmall.mmaster2.mmodule.alipay.AlipayUserCertify;
import com.tmall.mmaster2.network.NetworkCallbackImpl;

import java.util.TimeZone;

import mtopsdk.mtop.intf.Mtop;
import org.android.spdy.SpdyAgent;

public class MasterApplication extends Application {

    private static final String TAG = "MasterApplication";

    /**
     * Set in attachBaseContext, so it is null only before the framework attaches the context;
     * getInstance returns it unchanged.
     */
    public static MasterApplication application;

    public static MasterApplication getInstance() {
        return application;
    }

    /**
     * The shared Mtop instance of MMtop (legacy synchronous requests).
     */
    public static Mtop getMTop() {
        return MMtop.mtopInstance();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate so code running later in attach and in onCreate
        // can already reach the instance.
        application = this;
        MTimer.getTimer("init").addPoint("attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        // AppInfo is initialised before the log line below because that line reads the process
        // name from it.
        AppInfo.init(this);
        Log.d(TAG, "application onCreate:" + AppInfo.getProcessName());
        ActivityLifeCycle.init(this);
        SpdyAgent.enableDebug = DebugConfig.debugLog();
        ALog.setPrintLog(false);
        // Sets the JVM-wide default to the fixed GMT+8 zone, so later date handling in any process
        // uses it whatever the device setting.
        initTimeZone();
        MTimer.getTimer("init").addPoint("Application.onCreate");
        // Everything in this block is skipped until the user has accepted the privacy agreement;
        // the flag can be reset when the config request delivers a newer agreement version.
        if (MBusinessConfig.privacyAgreed()) {
            initNetWorkInfo();
            solveWebDirectory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HMSPackageManager.getInstance(getApplicationContext());
                }
            }).start();
            AppStartInitializer appStartInitializer = new AppStartInitializer();
            appStartInitializer.execute();
            // Blocks onCreate until the initializer's work returns, so the timer point below
            // covers the whole startup.
            appStartInitializer.await();
        }
        // Runs whether or not the privacy agreement is accepted.
        AlipayUserCertify.instance().setBizCodeProvider(MBusinessConfig.getBizCodeProvider());
        MTimer.getTimer("init").addPoint("AppStartInitializer");
    }

    public void solveWebDirectory() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Application.getProcessName exists only from API 28, hence the version check;
                // older devices keep the shared WebView directory.
                String process = getProcessName();
                // 非默认进程，单独处理下
                if (!"com.tmall.mmaster2".equals(process)) {
                    Log.w(TAG, "WebView processName发现不同=" + process);
                    // From API 28, WebView will not share one data directory across processes, so
                    // each non-default process gets a suffix named after itself; the call throws
                    // if a WebView was already created in the process, and the catch absorbs that.
                    WebView.setDataDirectorySuffix(process);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化时区
     */
    private void initTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * 注册网络状态监听
     */
    public void initNetWorkInfo() {
        // Registered only in the main process, so other processes get no network callbacks; the
        // callback stays registered for the life of the process.
        if (AppInfo.isMainProcess()) {
            NetworkCallbackImpl networkCallback = new NetworkCallbackImpl();
            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        }
    }
}
