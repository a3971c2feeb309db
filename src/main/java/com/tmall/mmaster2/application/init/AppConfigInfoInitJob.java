/*
 * Fetches the theme configuration in the main process and applies it to MsfThemeConfigStyle.
 * execute fires the request and returns true at once without waiting. The callback updates the
 * shared theme style only when the response reports success and carries a non-null result;
 * otherwise the current style stays.
 */
package com.tmall.mmaster2.application.init;

import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;

public class AppConfigInfoInitJob extends MAbsInitJob {

    public final static String JOB_NAME = "AppConfigInfoInitJob";

    public static final String TAG = "AppConfigInfoInitJob";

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
        // Cached responses are allowed, and the request asks for session and ecode handling.
        new MMtop<MtopResultPojo<MsfConfigInfoBean>>()
                .api("mtop.supplychain.msf.config.type")
                .useCache(true)
                .needEcode(true)
                .needSession(true)
                .callback(new MtopConfigCallback())
                .setResultType(new TypeReference<MtopResultPojo<MsfConfigInfoBean>>() {
                }.getType())
                .request();
    }

    public static class MtopConfigCallback extends BaseMtopCallback<MtopResultPojo<MsfConfigInfoBean>> {

        @Override
        public void onFinish(boolean success, MtopResultPojo<MsfConfigInfoBean> response,
                             MMtop<MtopResultPojo<MsfConfigInfoBean>>mmtopRequest, MtopException exception) {
            // Only the response's own success flag is checked; the success argument and the
            // exception are not used.
            if (response != null && response.isSuccess()) {
                MsfConfigInfoBean bean = response.getResult();
                if (bean != null) {
                    MsfThemeConfigStyle.getInstance().setMsfThemeConfig(bean);
                }
            }
        }
    }

}
