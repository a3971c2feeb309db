/*
 * Startup sync of server-side base info: initData starts an AsyncTask that calls
 * MsfBaseModel.initBaseInfo on a background thread, and onPostExecute then runs on the main
 * thread. On success it stores the main page URL under the msf_main_url preference and parses the
 * zips JSON into Zips entries. Each entry is checked against the meta info of files in the cache
 * update directory and downloaded through ZipDownLoadUtils when no file matches. On failure it
 * stores the value from BaseUtils.initData instead.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.constants.GlobalConstants;
import com.tmall.mmaster2.network.dto.MsfBaseDTO;
import com.tmall.mmaster2.network.dto.Zips;
import com.tmall.mmaster2.network.model.MsfBaseModel;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.webview.cache.MetaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipException;

public class InitDataUtils {


    private static final String TAG = "MasterApplication";

    /**
     * 初始化数据
     */
    public static void initData() {
        // AsyncTask.execute must be called on the main thread, so initData has the same
        // requirement; each call starts a new request.
        new ResolveScanResultAsyncTask().execute();
    }


    /**
     * A null list means there are no offline packages, and nothing is downloaded.
     */
    private static void checkInformation(ArrayList<Zips> zips) {
        if (zips != null) {

            for (Zips zip : zips) {
                isNeedDownLoadOfflineCache(zip);
            }
        }
    }

    /**
     * Checks one zip against every file in the cache update directory. If the directory is
     * missing, the zip is downloaded. Otherwise it is downloaded once unless some file has the same
     * name and version.
     */
    private static void isNeedDownLoadOfflineCache(Zips zip) {

        File file = new File(GlobalConstants.CACHE_UPDATE_PATH);
        //说明从来没有下载过离线包,直接下载就行
        if (!file.exists()) {
            downLoadOfflineCache(zip);
            //说明曾经下载过离线包,但是现在需要和文件里面的信息进行比较,看看是否需要覆盖下载,或者说版本不一致,需要重新下载
        } else {

            //需要与现在已经存在的
            File[] files = file.listFiles();
            // Set when any file in the directory has the same name and version; it is checked only
            // after every file has been examined.
            boolean upToDate = false;
            for (File file1 : files) {
                if (file1.exists()) {
                    MetaInfo metaInfo;
                    try {
                        // A ZipException here is printed and the file is skipped, so that file
                        // does not count as a match.
                        metaInfo = ZipUtils.parseMetaInfo(file1);
                        //名字和版本号一致,不需要重新下载离线包
                        if (zip.getName().equals(metaInfo.getName()) && zip.getVersion().equals(metaInfo.getVersion())) {
                            upToDate = true;
                        }
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                    //该文件不存在直接下载
                } else {
                    downLoadOfflineCache(zip);
                }
            }
            if (!upToDate) {
                downLoadOfflineCache(zip);
            }
        }
    }


    /**
     * The local file name is the last path segment of the zip URL, e.g. a URL ending in /pkg/a.zip
     * gives a.zip; the download itself runs in ZipDownLoadUtils.
     */
    private static void downLoadOfflineCache(Zips zip) {

        Uri uri = Uri.parse(zip.getUrl());
        String fileName = uri.getLastPathSegment();
        ZipDownLoadUtils loadAndDecZip = new ZipDownLoadUtils(zip.getUrl(), GlobalConstants.CACHE_UPDATE_PATH, fileName);
        loadAndDecZip.execute();
    }


    /**
     * 保存主页域名到联通域名
     *
     * @param mainPageUrl
     */
    private static void savaDataApplyToMain(String mainPageUrl) {
        Context applicationContext = MasterApplication.getInstance().getApplicationContext();
        // Uses the application context, so the value can be saved without any activity.
        BaseUtils.saveStringValue(applicationContext, "msf_main_url", mainPageUrl);
    }


    public static class ResolveScanResultAsyncTask extends AsyncTask<String, Void, ResultSdk<MsfBaseDTO>> {


        @Override
        protected ResultSdk<MsfBaseDTO> doInBackground(String... codes) {
            // Runs on a worker thread; the codes arguments are not used.
            return MsfBaseModel.getInstance().initBaseInfo();
        }

        @Override
        protected void onPostExecute(ResultSdk<MsfBaseDTO> result) {

            // result must not be null here. Both branches write msf_main_url, so the preference is
            // set whichever way the request ends.
            if (result.isSuccess()) {
                BaseUtils.log(TAG, "请求成功:" + result.getObject().getResult().getMainPageUrl());
                BaseUtils.log(TAG, "请求成功:" + result.getObject().getResult().getZips());
                String mainPageUrl = result.getObject().getResult().getMainPageUrl();
                ArrayList<Zips> zips = JSON.parseObject(result.getObject().getResult().getZips(), new TypeReference<ArrayList<Zips>>() {
                });

                //保存主页域名到联通域名
                savaDataApplyToMain(mainPageUrl);

                //离线包相关
                checkInformation(zips);

            } else {
                BaseUtils.log(TAG, "请求失败:" + result.getErrorMessage());
                // Uses the value from BaseUtils.initData as a fallback and skips the offline
                // package check.
                savaDataApplyToMain(BaseUtils.initData());
            }
        }
    }
}
