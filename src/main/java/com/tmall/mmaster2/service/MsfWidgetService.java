/*
 * Refreshes the home-screen widget MsfAppWidget from background jobs queued through
 * JobIntentService. The Intent action picks one of three paths. One draws counts carried in the
 * Intent extras. One fetches counts from the server through MHomeData and draws them in
 * statisticsCallback. One shows a logged-out view with dashes. Every path builds a fresh
 * RemoteViews from the same layout, attaches the same tap action that opens AssistantTabActivity,
 * and hands it to updateWidget, which replaces the views of every placed instance of the widget at
 * once.
 */
package com.tmall.mmaster2.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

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

public class MsfWidgetService extends JobIntentService {

  private static final String TAG = "MsfWidgetService";

  public static final String ACTION_UPDATE_ALL = "com.tmall.mmaster2.UPDATE_ALL";
  public static final String ACTION_WIDGET_LOGOUT = "com.tmall.mmaster2.WIDGET_LOGOUT";
  /**
   * 更新处理任务进度(待处理工单个数、待处理投诉个数)
   */
  public static final String ACTION_UPDATE_SCHEDULE = "com.tmall.mmaster2.UPDATE_SCHEDULE";
  public static final String APPWIDGET_ID = "appWidgetId";

  /**
   * JobIntentService requires all work for one service class to be enqueued under the same job id,
   * so this fixed value is the only one enqueueWork passes.
   */
  public static final int JOB_ID = 1;

  /**
   * 开始任务,将任务加入队列
   */
  public static void enqueueWork(Context context, Intent work) {
    // The Intent is not handled here; the framework later delivers it to onHandleWork on a
    // background thread, one queued Intent at a time.
    enqueueWork(context, MsfWidgetService.class, JOB_ID, work);
  }

  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    Log.d(TAG, "onHandleIntent() " + intent.getAction() + " " + intent.getData());
    String action = intent.getAction();
    // This path fetches nothing: the four counts arrive as Intent extras keyed by each
    // AssistantScenesStatus status() string.
    if (action.equals(ACTION_UPDATE_SCHEDULE)) {
      Bundle bundle = intent.getExtras();
      RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.msf_app_widget);
      Intent launchIntent = new Intent(this, AssistantTabActivity.class);
      // NEW_TASK is needed to start an activity from a service context, and with CLEAR_TASK any
      // existing task is cleared so AssistantTabActivity starts as its root.
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      Bundle data = new Bundle();
      data.putBoolean("action_assistant_widget", true);
      launchIntent.putExtras(data);

      PendingIntent pi = null;
      // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used there
      // and FLAG_UPDATE_CURRENT below it. Request code 0 with an Intent that compares equal means all
      // three paths resolve to the same PendingIntent.
      if (android.os.Build.VERSION.SDK_INT >= 31) {
        pi = PendingIntent
            .getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
      } else {
        pi = PendingIntent
            .getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      }

      updateViews.setOnClickPendingIntent(R.id.ll_main, pi);

      // updateAppWidget swaps in this whole RemoteViews, so both panels' visibility is set on
      // every update; anything left unset falls back to the layout defaults.
      updateViews.setViewVisibility(R.id.ll_login, View.GONE);
      updateViews.setViewVisibility(R.id.ll_normal, View.VISIBLE);
      // With no extras at all, the four counters keep the layout's default text rather than 0; a
      // single missing key inside the extras reads as 0.
      if (bundle != null) {
        int waitCount =
            bundle.getInt(AssistantScenesStatus.waitToSendWorker.status(), 0);
        int notStartCount =
            bundle.getInt(AssistantScenesStatus.waitToReserve.status(), 0);
        int notCompleteCount =
            bundle.getInt(AssistantScenesStatus.waitToComplete.status(), 0);
        int waitHandleComplaintCount =
            bundle.getInt(AssistantScenesStatus.waitToHandleComplaint.status(), 0);

        updateViews.setTextViewText(R.id.tv_wait_to_send_worker,
            waitCount + "");
        updateViews.setTextViewText(R.id.tv_wait_to_reserve,
            notStartCount + "");
        updateViews.setTextViewText(R.id.tv_wait_to_complete,
            notCompleteCount + "");
        updateViews.setTextViewText(R.id.tv_wait_complaint,
            waitHandleComplaintCount + "");
      }
      updateWidget(updateViews);
    } else if (action.equals(ACTION_UPDATE_ALL)) {
      // Only starts the request; the widget is redrawn later in statisticsCallback, and only when
      // the request succeeds.
      MHomeData.loadAssistantStatistics(statisticsCallback);
    }else if (TextUtils.equals(action, ACTION_WIDGET_LOGOUT)) {
      // Logged-out state: the login panel is shown and every counter becomes a dash, so counts
      // from before the logout are not left on screen.
      RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.msf_app_widget);

      Intent launchIntent = new Intent(this, AssistantTabActivity.class);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      Bundle data = new Bundle();
      data.putBoolean("action_assistant_widget", true);
      launchIntent.putExtras(data);

      PendingIntent pi = null;
      if (android.os.Build.VERSION.SDK_INT >= 31) {
        pi = PendingIntent
            .getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
      } else {
        pi = PendingIntent
            .getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      }
      updateViews.setOnClickPendingIntent(R.id.ll_main, pi);

      updateViews.setViewVisibility(R.id.ll_login, View.VISIBLE);
      updateViews.setViewVisibility(R.id.ll_normal, View.GONE);

      updateViews.setTextViewText(R.id.tv_wait_to_send_worker, "-");
      updateViews.setTextViewText(R.id.tv_wait_to_reserve, "-");
      updateViews.setTextViewText(R.id.tv_wait_to_complete, "-");
      updateViews.setTextViewText(R.id.tv_wait_complaint, "-");

      updateWidget(updateViews);

      // Called only after the logged-out views have been pushed to the widget.
      Utils.executeMsfWidgetWork();
    }
  }

  @SuppressLint("SuspiciousIndentation")
  private void updateWidget(RemoteViews updateViews) {
    // Targets the provider class rather than single widget ids, so every instance of MsfAppWidget
    // receives the same views.
    ComponentName thisWidget = new ComponentName(this, MsfAppWidget.class);
    AppWidgetManager manager = AppWidgetManager.getInstance(this);
      manager.updateAppWidget(thisWidget, updateViews);
  }

  /**
   * A failed request does nothing and the widget keeps its old views. On success it records an app
   * event, then folds the list into four counters. The first three take the count of their status,
   * and a later duplicate overwrites an earlier one. complaintNoResponse and complaintResponse are
   * summed into the complaint counter. For example, [waitToSendWorker 3, complaintNoResponse 2,
   * complaintResponse 1] shows 3, 0, 0 and 3.
   */
  private final IMtopCallback<List<AssistantlStat>> statisticsCallback = new BaseMtopCallback<List<AssistantlStat>>() {
    @Override
    public void onFinish(boolean isSuccess, List<AssistantlStat> data, MMtop<List<AssistantlStat>> request, MtopException exception) {
      if (isSuccess) {
        // The event goes out with AppInfo's application when there is one, else with this
        // service's own; if both are null the event is skipped but the widget is still redrawn.
        if (AppInfo.getApplication() != null){
           AES.sendAppEvent(AppInfo.getApplication(), "Actions_Update_Assistant_Widget", null);
        } else if (getApplication() != null) {
          AES.sendAppEvent(getApplication(), "Actions_Update_Assistant_Widget", null);
        }
        RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.msf_app_widget);
        Intent launchIntent = new Intent(MsfWidgetService.this, AssistantTabActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle data2 = new Bundle();
        data2.putBoolean("action_assistant_widget", true);
        launchIntent.putExtras(data2);

        PendingIntent pi = null;
        if (android.os.Build.VERSION.SDK_INT >= 31) {
          pi = PendingIntent
              .getActivity(MsfWidgetService.this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
          pi = PendingIntent
              .getActivity(MsfWidgetService.this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        updateViews.setViewVisibility(R.id.ll_login,View.GONE);
        updateViews.setViewVisibility(R.id.ll_normal,View.VISIBLE);
        int waitCount = 0, notStartCount = 0, notCompleteCount = 0, waitHandleComplaintCount = 0;
        // A null or empty list leaves all four texts at the layout defaults instead of 0; statuses
        // matching none of the five cases are ignored.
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
          // The tap action is attached even when the counters were left unset, because the
          // replaced view set would otherwise lose it.
          updateViews.setOnClickPendingIntent(R.id.ll_main, pi);
          updateWidget(updateViews);
      }
    }
  };
}
