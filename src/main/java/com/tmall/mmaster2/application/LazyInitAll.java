/*
 * Runs the startup chain in order: network info and web directory setup on MasterApplication, and
 * an HMS package manager lookup on a new thread. It then executes and awaits AppStartInitializer,
 * then FirstActivityInitializer between two timer points, and finally schedules IdleInitializer
 * 3000 ms later on the UI thread.
 */
package com.tmall.mmaster2.application;

import android.app.Application;

import com.huawei.hms.utils.HMSPackageManager;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.init.BaseInitializer;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.MTimer;

public class LazyInitAll {

    public static void execute() {
        Application application = AppInfo.getApplication();
        // If the application is not a MasterApplication these three steps are skipped, but the
        // initializers below still run.
        if (application instanceof MasterApplication) {
            MasterApplication msfApp = (MasterApplication) application;
            msfApp.initNetWorkInfo();
            msfApp.solveWebDirectory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HMSPackageManager.getInstance(msfApp.getApplicationContext());
                }
            }).start();
        }
        // Each initializer is awaited before the next one is created, so first-activity jobs start
        // only after the app-start flow returns.
        BaseInitializer appStart = new AppStartInitializer();
        appStart.execute();
        appStart.await();


        MTimer.getTimer("init").addPoint("FirstActivity1");
        BaseInitializer first = new FirstActivityInitializer();
        first.execute();
        first.await();
        MTimer.getTimer("init").addPoint("FirstActivity2");

        Async.runDelayedOnUiThread(() -> {
            BaseInitializer idle = new IdleInitializer();
            idle.execute();
        }, 3000);
    }
}
