/*
 * Home-screen widget provider that refreshes its counts in a background job, not inside the
 * broadcast callbacks. Every APPWIDGET_UPDATE broadcast that reaches onReceive enqueues an
 * UPDATE_ALL intent to MsfWidgetService. For that same broadcast, the base onReceive first calls
 * onUpdate, which also starts the utility's widget work and a session check. onEnabled and
 * onDisabled only log and report events for the first widget added and the last one removed.
 */
package com.tmall.mmaster2.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.aes.AES;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.service.MsfWidgetService;
import com.tmall.mmaster2.utils.Utils;

/**
 * Implementation of App Widget functionality.
 */
public class MsfAppWidget extends AppWidgetProvider {
    private static final String TAG = "MsfAppWidget";
    public static long alarmInterval = 20;

    /**
     * Pushes an unfilled copy of the widget layout to one widget id; no text, images or click
     * handlers are set here.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.msf_app_widget);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate");
        Utils.executeMsfWidgetWork();
        Login.checkSessionValid();
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        Log.d(TAG, "onEnabled");
        //埋点 添加小工具
        AES.sendEvent("Actions_Add_Assistant_Widget", "EXP");

    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        Log.d(TAG, "onDisabled");
        //埋点 移除小工具
        AES.sendEvent("Actions_Remove_Assistant_Widget", "EXP");

    }

    /**
     * super.onReceive must run first so the framework still dispatches to onUpdate, onEnabled and
     * onDisabled before the extra service request below.
     */
    @Override public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // 多种添加小组件动作均可以触发此回调
        if (null != intent && TextUtils.equals(intent.getAction(), "android.appwidget.action.APPWIDGET_UPDATE")) {
            Log.d(TAG, "onReceive");
            // A failure to enqueue is only printed, so the receiver returns normally instead of
            // crashing the process during a broadcast.
            try {
                //更新计数
                Intent serviceIntent = new Intent(context, MsfWidgetService.class);
                serviceIntent.setAction("com.tmall.mmaster2.UPDATE_ALL");
                MsfWidgetService.enqueueWork(context, serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
