/*
 * Offers the same widget refreshes as MsfWidgetService as direct calls on a lazily created
 * singleton, without queuing a job. updateSchedule draws counts the caller supplies. updateAll
 * fetches counts from the server through MHomeData and draws them in statisticsCallback.
 * widgetLogout shows the login panel with dashes. Each path builds a full RemoteViews for the
 * msf_app_widget layout with a tap action that opens AssistantTabActivity, then pushes it to every
 * instance of MsfAppWidget. The caller's Context supplies package and launch context, except on
 * the server path, which uses the application from AppInfo.
 */
package com.tmall.mmaster2.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.aes.AES;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.bean.AssistantScenesStatus;
import com.tmall.mmaster2.assistant.bean.AssistantlStat;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.MsfAppWidget;

import java.util.List;

public class MsfWidgetUpdateManager {
    private static final String TAG = "MsfWidgetUpdateManager";

    /**
     * Created on the first getInstance call; the object has no mutable state, only the
     * statisticsCallback field that every updateAll call reuses.
     */
    private static MsfWidgetUpdateManager instance;

    private MsfWidgetUpdateManager(){
    }

    /**
     * Null is checked once outside the lock for the common case and again inside it, so two first
     * callers racing each other build only one object.
     */
    public static MsfWidgetUpdateManager getInstance(){
        if (instance == null) {
            synchronized (MsfWidgetUpdateManager.class) {
                if (instance == null) {
                    instance = new MsfWidgetUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The counts are shown exactly as given, zero or negative included, with no checks. Because
     * the whole view set is replaced, the login panel is hidden and the tap action reattached on
     * every call.
     */
    public void updateSchedule(Context context, int waitCount, int notStartCount, int notCompleteCount, int waitHandleComplaintCount){
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.msf_app_widget);
        Intent launchIntent = new Intent(context, AssistantTabActivity.class);
        // NEW_TASK is needed when the Context is not an activity, and with CLEAR_TASK any existing
        // task is cleared so AssistantTabActivity starts as its root.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle data2 = new Bundle();
        data2.putBoolean("action_assistant_widget", true);
        launchIntent.putExtras(data2);
        PendingIntent pi = null;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used there
        // and FLAG_UPDATE_CURRENT below it.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            pi = PendingIntent
                    .getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent
                    .getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Request code 0 with an Intent that compares equal means every method here resolves to
        // the same PendingIntent.
        updateViews.setOnClickPendingIntent(R.id.ll_main, pi);

        updateViews.setViewVisibility(R.id.ll_login, View.GONE);
        updateViews.setViewVisibility(R.id.ll_normal, View.VISIBLE);
        updateViews.setTextViewText(R.id.tv_wait_to_send_worker, waitCount + "");
        updateViews.setTextViewText(R.id.tv_wait_to_reserve, notStartCount + "");
        updateViews.setTextViewText(R.id.tv_wait_to_complete, notCompleteCount + "");
        updateViews.setTextViewText(R.id.tv_wait_complaint, waitHandleComplaintCount + "");
        updateWidget(context, updateViews);
    }

    public void updateAll(){
        // Returns at once with no result; the widget changes only when the request succeeds and
        // AppInfo has an application.
        MHomeData.loadAssistantStatistics(statisticsCallback);
    }

    /**
     * Logged-out state: the login panel is shown and every counter becomes a dash, so counts from
     * before the logout are not left on screen.
     */
    public void widgetLogout(Context context){
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.msf_app_widget);
        Intent launchIntent = new Intent(context, AssistantTabActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle data2 = new Bundle();
        data2.putBoolean("action_assistant_widget", true);
        launchIntent.putExtras(data2);
        PendingIntent pi = null;
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            pi = PendingIntent
                    .getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent
                    .getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        updateViews.setOnClickPendingIntent(R.id.ll_main, pi);

        updateViews.setViewVisibility(R.id.ll_login, View.VISIBLE);
        updateViews.setViewVisibility(R.id.ll_normal, View.GONE);

        updateViews.setTextViewText(R.id.tv_wait_to_send_worker, "-");
        updateViews.setTextViewText(R.id.tv_wait_to_reserve, "-");
        updateViews.setTextViewText(R.id.tv_wait_to_complete, "-");
        updateViews.setTextViewText(R.id.tv_wait_complaint, "-");

        updateWidget(context, updateViews);

        // Called only after the logged-out views have been pushed to the widget.
        Utils.executeMsfWidgetWork();
    }

    @SuppressLint("SuspiciousIndentation")
    private void updateWidget(Context context, RemoteViews updateViews) {
        // Targets the provider class rather than single widget ids, so every placed instance
        // receives the same views.
        ComponentName thisWidget = new ComponentName(context, MsfAppWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, updateViews);
    }

    /**
     * Unlike updateSchedule this needs no caller Context: everything runs against AppInfo's
     * application. If the request fails or that application is null, nothing happens, not even the
     * app event. Counts fold like this: the first three statuses take the last matching count, and
     * both complaint statuses are summed. For example, [waitToComplete 4, waitToComplete 1,
     * complaintResponse 2] shows 0, 0, 1 and 2.
     */
    private final IMtopCallback<List<AssistantlStat>> statisticsCallback = new BaseMtopCallback<List<AssistantlStat>>() {
        @Override
        public void onFinish(boolean isSuccess, List<AssistantlStat> data, MMtop<List<AssistantlStat>> request, MtopException exception) {
            if (isSuccess && AppInfo.getApplication() != null) {
                AES.sendAppEvent(AppInfo.getApplication(), "Actions_Update_Assistant_Widget", null);
                RemoteViews updateViews = new RemoteViews(AppInfo.getApplication().getPackageName(), R.layout.msf_app_widget);
                Intent launchIntent = new Intent(AppInfo.getApplication(), AssistantTabActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle data2 = new Bundle();
                data2.putBoolean("action_assistant_widget", true);
                launchIntent.putExtras(data2);

                PendingIntent pi = null;
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    pi = PendingIntent
                            .getActivity(AppInfo.getApplication(), 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pi = PendingIntent
                            .getActivity(AppInfo.getApplication(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                updateViews.setViewVisibility(R.id.ll_login, View.GONE);
                updateViews.setViewVisibility(R.id.ll_normal, View.VISIBLE);
                int waitCount = 0, notStartCount = 0, notCompleteCount = 0, waitHandleComplaintCount = 0;
                // A null or empty list leaves all four texts at the layout defaults instead of 0;
                // statuses matching none of the five cases are ignored.
                if (data != null && data.size() > 0) {
                    for (AssistantlStat assistantlStat : data) {
                        if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.waitToSendWorker) {
                            waitCount = assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.waitToReserve) {
                            notStartCount = assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.waitToComplete) {
                            notCompleteCount = assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.complaintNoResponse) {
                            waitHandleComplaintCount += assistantlStat.count;
                        } else if (AssistantScenesStatus.valueOfCode(assistantlStat.statusCode) == AssistantScenesStatus.complaintResponse) {
                            waitHandleComplaintCount += assistantlStat.count;
                        }
                    }
                    updateViews.setTextViewText(R.id.tv_wait_to_send_worker,
                            waitCount + "");
                    updateViews.setTextViewText(R.id.tv_wait_to_reserve,
                            notStartCount + "");
                    updateViews.setTextViewText(R.id.tv_wait_to_complete,
                            notCompleteCount + "");
                    updateViews.setTextViewText(R.id.tv_wait_complaint,
                            waitHandleComplaintCount + "");
                }
                // The tap action is attached even when the counters were left unset, since the
                // replacing view set would otherwise drop it.
                updateViews.setOnClickPendingIntent(R.id.ll_main, pi);
                updateWidget(AppInfo.getApplication(), updateViews);
            }
        }
    };

}
