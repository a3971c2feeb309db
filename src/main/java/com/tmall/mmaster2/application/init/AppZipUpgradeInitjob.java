/*
 * Pulls the startup configuration in the main process with a POST request and applies it when it
 * arrives. On a successful response with a result, the callback updates the stored privacy
 * agreement URL and version, the cache mode, each offline zip whose major version is at least 2,
 * and the schema script URL. execute returns true at once, and a failed or empty response changes
 * nothing.
 */
package com.tmall.mmaster2.application.init;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.application.SchemaJsUpdater;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mmodule.webview.cache.MCacheManager;
import com.tmall.mmaster2.model.MsfConfigInit;

import mtopsdk.mtop.domain.MethodEnum;

public class AppZipUpgradeInitjob extends MAbsInitJob {

    public final static String JOB_NAME = "AppZipUpgradeInitjob";

    public static final String TAG = "AppZipUpgradeInitjob";

    @Override
    public boolean matchProcess(MProcess process) {
        return process == MProcess.Main;
    }

    @Override
    public boolean execute() {
        checkUpdate();
        return true;
    }

    private void checkUpdate() {
        Log.d(TAG, "checkUpdate");
        new MMtop<MtopResultPojo<MsfConfigInit>>()
                .api("mtop.supplychain.msf.config.init")
                .setResultType(new TypeReference<MtopResultPojo<MsfConfigInit>>() {}.getType())
                .requestMethod(MethodEnum.POST)
                .callback(new MtopConfigCallback())
                .request();
    }

    public static class MtopConfigCallback extends BaseMtopCallback<MtopResultPojo<MsfConfigInit>> {

        @Override
        public void onFinish(boolean success, MtopResultPojo<MsfConfigInit> response,
                             MMtop<MtopResultPojo<MsfConfigInit>>mmtopRequest, MtopException exception) {
            if (response != null && response.isSuccess()) {
                MsfConfigInit bean = response.getResult();
                if (bean != null) {
                    // privacyUrl
                    if (!TextUtils.isEmpty(bean.privacyUrl)) {
                        // The URL is written only when it differs from the stored one.
                        if (!TextUtils.equals(bean.privacyUrl, MBusinessConfig.getPrivacyAgreementUrl())) {
                            MBusinessConfig.setPrivacyAgreementUrl(bean.privacyUrl);
                        }
                        // The version is checked only when a privacy URL is present. A higher
                        // version, e.g. 3 over a stored 2, clears the agreement flag, so
                        // MasterApplication skips its privacy-gated setup on the next onCreate
                        // until the user agrees again.
                        if (bean.privacyVersion > MBusinessConfig.getPrivacyAgreementVersion()) {
                            // 更新隐私协议（未同意状态）
                            MBusinessConfig.setPrivacyAgreed(false);
                            MBusinessConfig.setPrivacyAgreementVersion(bean.privacyVersion);
                        }
                    }
                    // An empty cache mode keeps the stored mode.
                    if (!TextUtils.isEmpty(bean.cacheMode)) {
                        MBusinessConfig.setCacheMode(bean.cacheMode);
                    }
                    if (bean.zips != null && !bean.zips.isEmpty()) {
                        for (MsfConfigInit.ZipEntry zipEntry: bean.zips) {
                            // Only the leading digits of the version are parsed: "2.1.0" gives 2
                            // and is applied, "1.9" gives 1 and is skipped. A version without
                            // leading digits is skipped.
                            if (!TextUtils.isEmpty(zipEntry.version)
                                    && majorVersion(zipEntry.version) >= 2) {
                                // Each qualifying entry is passed on with its name, version and
                                // URL; entries are handled one by one in list order.
                                MCacheManager.instance()
                                        .updateZipCache(zipEntry.name, zipEntry.version, zipEntry.url);
                            }
                        }
                    }
                    if (bean.cdnAssets != null) {
                        // SchemaJsUpdater ignores a URL equal to the one already stored, so
                        // receiving the same config again does not download again.
                        SchemaJsUpdater.updateCache(bean.cdnAssets.SscCoreSDK);
                    }
                }
            }
        }

        /**
         * Returns the integer formed by the leading digits of version, or -1 when there are none
         * or they do not fit in an int; for example, "12345678901.0" gives -1.
         */
        private static int majorVersion(String version) {
            int end = 0;
            // Counts leading digit characters; "10.2" stops at the dot with end at 2.
            while (end < version.length() && Character.isDigit(version.charAt(end))) {
                end++;
            }
            try {
                return end == 0 ? -1 : Integer.parseInt(version.substring(0, end));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

}
