/*
 * Foreground service that redraws the home-screen assistant widget. On Android 8+ onCreate puts it
 * in the foreground with an ongoing notification. Each start command then branches on its action.
 * The schedule update draws counts carried in the intent extras. Update-all fetches statistics
 * over mtop and draws them from a callback. Logout shows the login panel with dashes. Each path
 * builds a fresh RemoteViews for msf_app_widget, makes a tap on ll_main open the assistant tab
 * with the action_assistant_widget extra, and pushes the views through updateWidget.
 */
package com.tmall.mmaster2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.aes.AES;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.bean.AssistantScenesStatus;
import com.tmall.mmaster2.assistant.bean.AssistantlStat;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.MsfAppWidget;

import java.util.List;

public class MsfWidgetForegroundService extends Service {

    private static final String TAG = "MsfWidgetService";

    /**
     * 前台服务更新窗体样式
     */
    public static final String ACTION_UPDATE_SCHEDULE = "com.tmall.mmaster2.UPDATE_SCHEDULE";
    /**
     * 前台服务入口 更新窗口数据
     */
    public static final String ACTION_UPDATE_ALL = "com.tmall.mmaster2.UPDATE_ALL";

    /**
     * Switches the widget to its logged-out look: the login panel shows and every count reads "-".
     */
    public static final String ACTION_WIDGET_LOGOUT = "com.tmall.mmaster2.WIDGET_LOGOUT";

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8+ a service started in the foreground must call startForeground promptly or
        // the system stops it. The notification id must be non-zero. Older versions skip this and
        // run without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, createNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service by itself. Nothing is redrawn
        // in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final String action = intent.getAction();
        Log.d(TAG, "onHandleIntent() " + intent.getAction());
        // Draws counts supplied by the sender without any network call, then hands off to
        // Utils.executeMsfWidgetWork.
        if (TextUtils.equals(action, ACTION_UPDATE_SCHEDULE)) {
            Bundle extras = intent.getExtras();
            RemoteViews updateView = new RemoteViews(getPackageName(), R.layout.msf_app_widget);

            // The boolean extra tells AssistantTabActivity that it was opened from the widget.
            // CLEAR_TOP reuses an existing instance of that screen in the task.
            Intent intent1 = new Intent(this, AssistantTabActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("action_assistant_widget", true);
            intent1.putExtras(bundle);

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 在Android 12中创建PendingIntent时，要求显式指定其可变性
                pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            updateView.setOnClickPendingIntent(R.id.ll_main, pendingIntent);

            // Hides the login panel and shows the counts panel. This must be set on every redraw
            // because each update replaces the whole previous view state.
            updateView.setViewVisibility(R.id.ll_login, View.GONE);
            updateView.setViewVisibility(R.id.ll_normal, View.VISIBLE);
            // Without extras the count views are left unset, so they show the layout's default
            // text rather than old numbers.
            if (extras != null) {
                // Each count is looked up by the key from its scene's status(), with 0 when
                // absent. For example, an extra of 5 under waitToReserve's key shows "5", and a
                // missing complaint key shows "0".
                updateView.setTextViewText(R.id.tv_wait_to_send_worker, "" + extras.getInt(AssistantScenesStatus.waitToSendWorker.status(), 0));
                updateView.setTextViewText(R.id.tv_wait_to_reserve, "" + extras.getInt(AssistantScenesStatus.waitToReserve.status(), 0));
                updateView.setTextViewText(R.id.tv_wait_to_complete, "" + extras.getInt(AssistantScenesStatus.waitToComplete.status(), 0));
                updateView.setTextViewText(R.id.tv_wait_complaint, "" + extras.getInt(AssistantScenesStatus.waitToHandleComplaint.status(), 0));
            }
            updateWidget(updateView);
            Utils.executeMsfWidgetWork();
        } else if (TextUtils.equals(action, ACTION_UPDATE_ALL)) {
            // This only starts the request. The widget changes later in statisticsCallback, and
            // only if the request succeeds.
            MHomeData.loadAssistantStatistics(statisticsCallback);
        } else if (TextUtils.equals(action, ACTION_WIDGET_LOGOUT)) {
            // Rebuilds the same tap target as the schedule path, so after logout a tap still opens
            // the assistant tab.
            RemoteViews updateView = new RemoteViews(getPackageName(), R.layout.msf_app_widget);
            Intent intent1 = new Intent(this, AssistantTabActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("action_assistant_widget", true);
            intent1.putExtras(bundle);
            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 在Android 12中创建PendingIntent时，要求显式指定其可变性
                pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            updateView.setOnClickPendingIntent(R.id.ll_main, pendingIntent);
            updateView.setViewVisibility(R.id.ll_login, View.VISIBLE);
            updateView.setViewVisibility(R.id.ll_normal, View.GONE);
            updateView.setTextViewText(R.id.tv_wait_to_send_worker, "-");
            updateView.setTextViewText(R.id.tv_wait_to_reserve, "-");
            updateView.setTextViewText(R.id.tv_wait_to_complete, "-");
            updateView.setTextViewText(R.id.tv_wait_complaint, "-");
            updateWidget(updateView);
            Utils.executeMsfWidgetWork();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On failure nothing happens, so the widget keeps its last content. On success it first sends
     * the Actions_Update_Assistant_Widget app event, preferring the global application and falling
     * back to this service's, then redraws with the returned counts.
     */
    private final IMtopCallback<List<AssistantlStat>> statisticsCallback = new BaseMtopCallback<List<AssistantlStat>>() {
        @Override
        public void onFinish(boolean success, List<AssistantlStat> assistantlStats, MMtop<List<AssistantlStat>> mtop, MtopException exception) {
            if (success) {
                if (AppInfo.getApplication() != null) {
                    AES.sendAppEvent(AppInfo.getApplication(), "Actions_Update_Assistant_Widget", null);
                } else if (MsfWidgetForegroundService.this.getApplication() != null) {
                    AES.sendAppEvent(MsfWidgetForegroundService.this.getApplication(), "Actions_Update_Assistant_Widget", null);
                }

                RemoteViews updateView = new RemoteViews(MsfWidgetForegroundService.this.getPackageName(), R.layout.msf_app_widget);
                Intent intent1 = new Intent(MsfWidgetForegroundService.this, AssistantTabActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("action_assistant_widget", true);
                intent1.putExtras(bundle);
                PendingIntent pendingIntent;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // 在Android 12中创建PendingIntent时，要求显式指定其可变性
                    pendingIntent = PendingIntent.getActivity(MsfWidgetForegroundService.this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(MsfWidgetForegroundService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                updateView.setViewVisibility(R.id.ll_login, View.GONE);
                updateView.setViewVisibility(R.id.ll_normal, View.VISIBLE);
                // A null or empty list shows the counts panel with its layout defaults.
                if (assistantlStats != null && assistantlStats.size() > 0) {
                    int workerNum = 0;
                    int reserveNum = 0;
                    int completeNum = 0;
                    int handleNum = 0;
                    // The three pending statuses each keep their last matching entry, so
                    // waitToReserve 4 then 6 shows 6. Both complaint statuses add into handleNum,
                    // so complaintNoResponse 2 plus complaintResponse 3 shows 5.
                    for (AssistantlStat assistantlStat : assistantlStats) {
                        if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.waitToSendWorker) {
                            workerNum = assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.waitToReserve) {
                            reserveNum = assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.waitToComplete) {
                            completeNum = assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.complaintNoResponse || AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.complaintResponse) {
                            handleNum += assistantlStat.count;
                        }
                    }
                    updateView.setTextViewText(R.id.tv_wait_to_send_worker, "" + workerNum);
                    updateView.setTextViewText(R.id.tv_wait_to_reserve, "" + reserveNum);
                    updateView.setTextViewText(R.id.tv_wait_to_complete, "" + completeNum);
                    updateView.setTextViewText(R.id.tv_wait_complaint, "" + handleNum);
                }
                updateView.setOnClickPendingIntent(R.id.ll_main, pendingIntent);
                updateWidget(updateView);
            }
        }
    };


    /**
     * Applies the views to every MsfAppWidget instance at once. The new RemoteViews replaces the
     * previous one entirely, which is why each path sets the panels, counts and click target
     * again.
     */
    private void updateWidget(RemoteViews updateView) {
        ComponentName thisWidget = new ComponentName(this, MsfAppWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(thisWidget, updateView);
    }

    /**
     * The tap target follows the cached role: the assistant role opens AssistantTabActivity and
     * any other role opens MainTabActivity. FLAG_UPDATE_CURRENT reuses a matching PendingIntent
     * and refreshes its extras; the assistant one takes request code 1, apart from the widget's.
     */
    private Notification createNotification() {
        // Android 12+ requires an explicit mutability flag
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Adds immutability on Android 12+ while keeping the update flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent;
        if (TextUtils.equals("assistant", MRoleCache.instance().getRoleType())) {
            pendingIntent = PendingIntent.getActivity(this, 1, new Intent(this, AssistantTabActivity.class), flags);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainTabActivity.class), flags);
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id does not add a second channel, so calling
            // this on every onCreate is harmless. The same string serves as id and visible name
            // and must match the builder's channel id.
            NotificationChannel channel = new NotificationChannel("小组件专用", "小组件专用", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, "小组件专用")
                    .setContentTitle("喵师傅")
                    .setContentText("喵师傅正在运行")
                    .setSmallIcon(R.mipmap.icon_ant)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("喵师傅")
                    .setContentText("喵师傅正在运行")
                    .setSmallIcon(R.mipmap.icon_ant)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        return notification;
    }


    /**
     * Used only as a started service. Returning null refuses any bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
