/*
 * Asks the update service, in the main process only, whether a newer app package exists.
 * checkUpdate first drops cached upgrade data when the app version changed since the last run,
 * then sends device and version details. The callback hands the main module info to
 * AppUpgradeManager only when the request succeeded and the data reports an update with module
 * info. execute returns true once the request is sent.
 */
package com.tmall.mmaster2.application.init;

import android.os.Build;

import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.application.AppUpgradeManager;
import com.tmall.mmaster2.mbase.DeviceInfo;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.BaseMtopPojo;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;

public class AppUpgradeInitJob extends MAbsInitJob {

    public final static String JOB_NAME = "AppUpgradeInitJob";

    private static final String UPDATE_CHECK_API = "mtop.client.mudp.update";

    public static final String TAG = "AppUpgradeInitJob";

    @Override
    public boolean execute() {
        return checkUpdate();
    }

    @Override
    public boolean matchProcess(MProcess process) {
        return process == MProcess.Main;
    }

    private boolean checkUpdate() {
        // The cache is cleared only when AppInfo reports a version update, and this happens before
        // the request is sent.
        if (AppInfo.isVersionUpdate()) {
            AppUpgradeManager.instance().clearCache();
        }
        MMtop<BaseMtopPojo<MtlUpdateData>>mUpdateCheckRequest = new MMtop<>(UPDATE_CHECK_API);
        mUpdateCheckRequest
                .data("identifier", "tmall_mmaster")
                .data("brand", Build.BRAND)
                .data("model", Build.MODEL)
                .data("apiLevel", Build.VERSION.SDK_INT)
                .data("appVersion", AppInfo.getVersionName())
                .data("cpuArch", DeviceInfo.isSupportArm64V8a() ? "8" : "-1")
                .setResultType(new TypeReference<BaseMtopPojo<MtlUpdateData>>() {
                }.getType());
        mUpdateCheckRequest.request(mUpdateCallback);
        return true;
    }

    /**
     * Created with the instance, so it already exists when execute sends the request.
     */
    private final BaseMtopCallback<BaseMtopPojo<MtlUpdateData>> mUpdateCallback = new BaseMtopCallback<BaseMtopPojo<MtlUpdateData>>() {
        @Override
        public void onFinish(boolean success, BaseMtopPojo<MtlUpdateData> response,
                             MMtop<BaseMtopPojo<MtlUpdateData>>mmtopRequest, MtopException exception) {
            // Success is read from the request object, not from the success argument; any missing
            // piece, or valid() returning false, leaves AppUpgradeManager unchanged.
            if (mmtopRequest.isSuccess() && response != null && response.data != null && response.data.valid()) {
                AppUpgradeManager.instance().setAppUprageInfo(response.data.main);
            }
        }
    };

    /**
     * Update result, built as the generic argument of BaseMtopPojo through the type token in
     * checkUpdate.
     */
    public static class MtlUpdateData implements IEntity {

        public boolean hasUpdate;
        public MtlModuleUpdateInfo main;

        /**
         * True only when hasUpdate is set and main is present; for example, hasUpdate true with
         * main null is invalid.
         */
        public boolean valid() {
            return hasUpdate && main != null;
        }
    }

    /**
     * Details of the main package update, passed as a whole to AppUpgradeManager.
     */
    public static class MtlModuleUpdateInfo implements IEntity {

        public String packageUrl; // 升级包url

        public String info; // 升级提示文案

        public String version; // 版本

        public int size; // 大小

        public String md5;

        public String channelNum; // 通道号

        public String remindStrategy;

        public int remindCount;

        public String httpsUrl;

        public String etag;

    }
}
