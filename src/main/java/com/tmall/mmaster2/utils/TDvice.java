/*
 * Reads the active network from ConnectivityManager to report whether the device is online, and
 * sorts the connection into one of the integer types declared here.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;

@SuppressWarnings("unused")
public class TDvice {
    /**
     * 请求超时参数 30秒
     */
    public static final int REQUEST_TIMEOUT = 30 * 1000;
    /**
     * Socket timeout in milliseconds, also 30 seconds.
     */
    public static final int SO_TIMEOUT = 30 * 1000;

    /**
     * 网络类型wifi定义
     */
    public static final int NETTYPE_WIFI = 0x01;
    /**
     * 网络类型wap定义
     */
    public static final int NETTYPE_CMWAP = 0x02;
    /**
     * 网络类型net定义
     */
    public static final int NETTYPE_CMNET = 0x03;

    private static final String TAG = "TDvice";

    public static boolean hasInternet() {
        // Stays false when there is no active network or when any step throws, for example if the
        // service lookup fails.
        boolean netState = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) AppInfo.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null) {
                netState = info.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "网络状态：" + netState);
        return netState;
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public static int getNetworkType() {
        // 0 means unknown. It is returned when there is no active network, for types other than
        // mobile and Wi-Fi, and for mobile with empty extra info.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppInfo.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                // The comparison ignores case, so "CMNET" gives NETTYPE_CMNET; any other non-empty
                // value gives NETTYPE_CMWAP.
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

}
