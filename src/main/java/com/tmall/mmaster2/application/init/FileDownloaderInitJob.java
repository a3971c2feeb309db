/*
 * Initializes the file download SDK in the main process only. execute calls initFileDownloader,
 * which gives DLFactory the Application and a queue configuration built inline.
 */
package com.tmall.mmaster2.application.init;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.QueueConfig;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MProcess;

public class FileDownloaderInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "FileDownloaderInitJob";
    static final public String TAG = JOB_NAME;

    @Override
    public boolean execute() {
        initFileDownloader();
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        // Any process other than MProcess.Main returns false, so other processes skip the
        // downloader.
        return MProcess.Main == process;
    }


    private void initFileDownloader(){
        //init file downloader sdk
        DLFactory.getInstance().init(
                AppInfo.getApplication(),
                new QueueConfig.Build().setAllowStop(false).setAutoResumeLimitReq(true).build());
    }
}
