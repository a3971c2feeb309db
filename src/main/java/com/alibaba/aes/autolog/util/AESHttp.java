/*
 * Posts a JSON body of app id, page name and view paths to the AEM query URL and returns the
 * response text decoded as UTF-8. Each call opens its own connection with ten-second connect and
 * read timeouts and disconnects it in the finally block, so no connection state is shared between
 * calls.
 */
package com.alibaba.aes.autolog.util;

import com.alibaba.aes.AEMSystemConfig;
import com.alibaba.aes.log.AESLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求AEM服务, 需在后台线程调用
 */
public class AESHttp {
    private static final String TAG = "AESHttp";
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Holder class: the instance is created on the first instance() call, with thread safety from
     * class initialization.
     */
    private static class SingletonHolder {
        private static final AESHttp INSTANCE = new AESHttp();
    }

    public static AESHttp instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 查询页面上控件路径的统计数据
     *
     * @param xpaths   查询的路径
     * @param pid      应用标识
     * @param pageName 页面名称
     * @return 服务返回的内容, 请求失败时为null
     */
    public String queryXPath(String[] xpaths, String pid, String pageName) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("pid", pid);
            body.put("pageId", pageName);
            JSONArray array = new JSONArray();
            // A null xpaths array throws here and is caught below, giving null.
            for (String xpath : xpaths) {
                array.put(xpath);
            }
            body.put("xpaths", array);
            connection = (HttpURLConnection) new URL(AEMSystemConfig.getAEMQueryUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as failure and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AESLog.e(TAG, "queryXPath failed, code=" + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream.
            while ((n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            AESLog.e(TAG, "queryXPath failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
