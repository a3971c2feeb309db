/*
 * Uploads local content URIs to an OSS bucket and keeps one database row per upload. upload opens
 * and processes the bytes on the caller's thread and tracks the job with an OSSUploaderMonitor. On
 * a background thread it then fetches short-lived STS credentials through an MMtop request and
 * starts an asynchronous put whose callbacks go to that monitor. The monitor's getOssUrl() keys
 * the database row, so handlePicUploader retries failed rows by passing back their stored fileName
 * and ossUrl. The singleton constructor marks rows left mid-upload as failed, and delOriginalPics
 * prunes old rows, app-owned files and send records.
 */
package com.tmall.mmaster2.mbase.uploader;

import android.app.RecoverableSecurityException;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.analytics.utils.MD5Utils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDao;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.mbase.db.record.PicRecordDao;
import com.tmall.mmaster2.mbase.db.record.PicRecordDatabase;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.IStreamProcess;
import com.tmall.mmaster2.mbase.utils.ImageStreamProcess;
import com.tmall.mmaster2.mbase.utils.ImgUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OSSUploader {

    private static final String TAG = "OSSUploader";

    /**
     * Holder idiom: INSTANCE is built on the first instance() call through class initialization.
     * The constructor's database work therefore runs then, on whichever thread calls first.
     */
    private static class SingletonHolder {
        private static final OSSUploader INSTANCE = new OSSUploader();
    }

    public static OSSUploader instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Mixed into the hashed key in generateFileName, so it affects only names generated from now
     * on.
     */
    private static final String UPLOADER_PERFIX = "mmaster_image_";

    // sts 凭证服务 mtop api 的配置;
    private static final String MTOP_API_OSS_STS = "mtop.supplychain.msf.oss.sts.token.get";
    private static final String MMASTER_SCENECODE = "msfAppUploadFile";

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////
    /////    OSS 的配置
    /////

    static final String OSS_ENDPOINT_PROTOCAL = "https://";
    static final String OSS_ENDPOINT_HOST = "oss-cn-hangzhou.aliyuncs.com";

    /**
     * The host part is also used on its own by OSSUploaderMonitor.onSuccess to build the public
     * URL, so both must name the same endpoint.
     */
    public static String getOssEndPoint() {
        return OSS_ENDPOINT_PROTOCAL + OSS_ENDPOINT_HOST;
    }


    /**
     * The bucket name is also part of the success URL built by OSSUploaderMonitor, and objects are
     * stored under OSS_BUCKET_DIR + "/" + the server-assigned name.
     */
    public static final String OSS_BUCKET_NAME = "msf-app-bucket01";
    public static final String OSS_BUCKET_DIR = "msf-files";

    // 网络配置
    public static int CONNECT_TIMEOUT = 60 * 1000; // 超时时间
    /**
     * The timeout, concurrency and retry statics are read only when the singleton's
     * mClientConfiguration is built, so assigning them after the first instance() call changes
     * nothing.
     */
    public static int SOCKET_TIMEOUT = 10 * 60 * 1000; // scoket 超时时间
    public static int MAX_CONCURRENT_REQUEST = 5;   // 最大并发数
    public static int MAX_ERROR_RETRY = 5;        // 错误重试次数

    /**
     * Instance-initializer subclass. This one configuration is shared by every OSSClient that
     * _upload creates.
     */
    private final ClientConfiguration mClientConfiguration = new ClientConfiguration() {
        {
            setConnectionTimeout(CONNECT_TIMEOUT);
            setSocketTimeout(SOCKET_TIMEOUT);
            setMaxConcurrentRequest(MAX_CONCURRENT_REQUEST);
            setMaxErrorRetry(MAX_ERROR_RETRY);
        }
    };

    /**
     * Set from outside and read only by generateFileName; when empty, a timestamp is used instead.
     */
    public static String userId;


    /**
     * Rows still in the uploading state when the singleton is created belong to uploads that can
     * no longer report back. They are turned into failures with failCount raised, so
     * handlePicUploader can pick them up.
     */
    private OSSUploader() {
        PicUploaderDao dao = PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao();
        List<PicUploaderEntity> datas = dao.getAllLoadingPics();
        if (datas != null && datas.size() > 0) {
            for (PicUploaderEntity data : datas) {
                data.state = OSSUploaderMonitor.OSS_UPLOADER_STATUS_FAIL;
                data.failCount++;
                dao.updatePic(data);
            }
        }
    }

    /**
     * 进行上传操作
     *
     * @param originUri
     * @param processer
     * @param monitor   需要先行创建
     * @throws MtopException
     */
    private void _upload(final OSSUploaderMonitor monitor, final Uri originUri, final IStreamProcess processer) throws MtopException {

        // Runs on a background thread started by upload, so monitor.fileBytes is already filled.
        // Each call fetches fresh credentials plus a server-assigned object name and builds a new
        // OSSClient. Any exception, including a NullPointerException from a missing result,
        // propagates to upload's runnable, which marks the monitor failed.
        JSONObject data = null;
        // 从MTOP 拿 sts 凭证
        MMtop<MtopResultPojo<JSONObject>> mmtop = new MMtop<>();
        mmtop.api(MTOP_API_OSS_STS)
                .data("sceneCode", MMASTER_SCENECODE)
                .needEcode(true)
                .needSession(true)
                .setResultType(new TypeReference<MtopResultPojo<JSONObject>>() {
                }.getType());

        // Blocks until the response arrives, which is why upload only calls this off the caller's
        // thread.
        MtopResultPojo<JSONObject> result = mmtop.syncRequest();
        data = result.getResult();
        // The remote key comes from this response, not from the monitor's fileName, so the
        // database file name and the stored object name can differ.
        String ossFileKey = data.getString("fileName");


        // sts 账号
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider
                (data.getString("accessKeyId"), data.getString("accessKeySecret"), data.getString("stsToken"));

        // oss 鉴权
        String ossEndPoint = getOssEndPoint();
        OSSClient ossClient = new OSSClient(AppInfo.getApplication(), ossEndPoint, credentialProvider, mClientConfiguration);
        PutObjectRequest putReq = new PutObjectRequest(OSS_BUCKET_NAME, OSS_BUCKET_DIR + "/" + ossFileKey, monitor.fileBytes);
        // The monitor receives progress ticks and retry notices as well as the completion callback
        // below.
        putReq.setProgressCallback(monitor);
        putReq.setRetryCallback(monitor);

        ObjectMetadata metadata = new ObjectMetadata();
        // A public-read object can be fetched through the plain URL that onSuccess builds, without
        // signing.
        metadata.setHeader("x-oss-object-acl", "public-read");
        putReq.setMetadata(metadata);

        // Returns at once; storing the task is what lets monitor.cancel() stop the transfer, and
        // the outcome arrives later in onSuccess or onFailure.
        monitor.ossTask = ossClient.asyncPutObject(putReq, monitor);

    }

    /**
     * Returns the monitor right away; the network result arrives later through its callbacks. An
     * empty fileName gets a generated one, and a non-empty ossUrl reuses a cached monitor so a
     * retry continues the same record. Synchronized, so concurrent callers serialize the
     * open-and-process step.
     */
    public synchronized OSSUploaderMonitor upload(final Uri originUri, String fileName, String ossUrl, final IStreamProcess processer) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = generateFileName(originUri);
        }
        OSSUploaderMonitor monitorUploader = null;
        if (!TextUtils.isEmpty(ossUrl)) {
            monitorUploader = OSSMonitorCache.instance().getOSSUploaderMonitor(ossUrl);
        }

        if (monitorUploader == null) {
            monitorUploader = new OSSUploaderMonitor(fileName, originUri, ossUrl);
        }

        // This first status write inserts the database row if none exists under getOssUrl(). That
        // happens before the read, so even a failed open leaves a row for handlePicUploader.
        monitorUploader.updateStatus(OSSUploaderMonitor.OSS_UPLOADER_STATUS_UPLOADING);

        InputStream is = null;
        try {
            // On Android 10 and later, reading media owned by another app can throw
            // RecoverableSecurityException. The consent dialog is launched with request code 99,
            // but is stays null, so this attempt fails and only a later upload can succeed after
            // consent.
            try {
                is = AppInfo.getApplication().getContentResolver().openInputStream(originUri);
            } catch (final Exception e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();

                    try {
                        // With no foreground activity, the consent prompt is skipped silently and
                        // the upload still ends as failed.
                        if (AppStateManager.getInstance().getForegroundActivity() != null) {
                            AppStateManager.getInstance().getForegroundActivity().startIntentSenderForResult(
                                    intentSender,
                                    99,
                                    null,
                                    0,
                                    0,
                                    0,
                                    null
                            );
                        }
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                    }
                }
            }

            if (is != null) {
                // Processing runs synchronously here, under the method lock; null or zero-length
                // output counts as a failure without any network call.
                monitorUploader.fileBytes = processer.process(is);
                if (monitorUploader.fileBytes != null && monitorUploader.fileBytes.length > 0) {
                    // Effectively final copy so the anonymous Runnable can capture the monitor.
                    final OSSUploaderMonitor monitor2 = monitorUploader;
                    Async.runOnBgThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                _upload(monitor2, originUri, processer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                monitor2.updateStatus(OSSUploaderMonitor.OSS_UPLOADER_STATUS_FAIL);
                            }
                        }
                    });
                } else {
                    monitorUploader.updateStatus(OSSUploaderMonitor.OSS_UPLOADER_STATUS_FAIL);
                }
            } else {
                // 这种情况 可能是已经被删除了
                monitorUploader.updateStatus(OSSUploaderMonitor.OSS_UPLOADER_STATUS_FAIL);
            }

        } catch (final Exception e) {
            // Any processing exception marks the monitor failed, so upload itself never throws;
            // the finally block below closes the stream on every path.
            e.printStackTrace();
            monitorUploader.updateStatus(OSSUploaderMonitor.OSS_UPLOADER_STATUS_FAIL);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return monitorUploader;
    }


    /**
     * Each URI is uploaded independently and the results keep input order; one failure does not
     * stop the rest because upload catches its own errors. Null fileName and ossUrl mean each file
     * gets a new name and a new monitor.
     */
    public OSSUploaderMonitor[] batchUpload(final Uri[] originUri, final IStreamProcess processer) {
        OSSUploaderMonitor[] monitors = new OSSUploaderMonitor[originUri.length];
        for (int i = 0; i < originUri.length; i++) {
            monitors[i] = upload(originUri[i], null, null, processer);
        }
        return monitors;
    }

    /**
     * Same as the overload above, but each URI gets its own ImageStreamProcess.
     */
    public OSSUploaderMonitor[] batchUpload(final Uri[] originUri) {
        OSSUploaderMonitor[] monitors = new OSSUploaderMonitor[originUri.length];
        for (int i = 0; i < originUri.length; i++) {
            monitors[i] = upload(originUri[i], null, null, new ImageStreamProcess(originUri[i], 0));
        }
        return monitors;
    }

    /**
     * Builds an MD5 hex name plus an extension. A last segment "IMG_1.jpg" gives ".jpg"; a segment
     * "1234" whose resolver type is image/png gives ".png"; any other type keeps "unknow". Because
     * the current time is hashed in, uploading the same URI twice yields different names.
     */
    private String generateFileName(Uri originUri) {
        String userId = OSSUploader.userId;
        if (TextUtils.isEmpty(userId)) {
            userId = String.valueOf(System.currentTimeMillis());
        }

        String originFileName = originUri.getLastPathSegment();
        String fileFormat = "unknow";
        if (originFileName.contains(".")) {
            // lastIndexOf keeps the dot and only the final suffix, e.g. "a.b.jpeg" gives ".jpeg".
            fileFormat = originFileName.substring(originFileName.lastIndexOf("."));
        } else {
            try {
                String type = AppInfo.getApplication().getContentResolver().getType(originUri);
                Log.d(TAG, "fileType:" + type);
                if ("image/jpeg".equals(type)) {
                    fileFormat = ".jpg";
                } else if ("image/png".equals(type)) {
                    fileFormat = ".png";
                } else if ("image/gif".equals(type)) {
                    fileFormat = ".gif";
                } else if ("image/webp".equals(type)) {
                    fileFormat = ".webp";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hashing gives a fixed-length hex name whatever characters the URI contains.
        String key = UPLOADER_PERFIX + userId + System.currentTimeMillis() + originUri.toString();
        key = MD5Utils.getMd5Hex(key.getBytes());
        return key + fileFormat;
    }

    /**
     * Retries failed rows whose failCount is below 5. Every failure raises failCount in
     * updateDBState, so each file gets a bounded number of attempts. Passing the stored fileName
     * and ossUrl makes the retry update the same row instead of creating one.
     */
    public void handlePicUploader() {
        PicUploaderDao dao = PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao();
        List<PicUploaderEntity> datas = dao.getAllFailPics();
        if (datas != null && datas.size() > 0) {
            Uri originUri = null;
            for (PicUploaderEntity data : datas) {
                if (data != null && data.failCount < 5) {
                    originUri = Uri.parse(data.originUri);
                    OSSUploader.instance().upload(originUri, data.fileName, data.ossUrl, new ImageStreamProcess(originUri, 0));
                }
            }
        }
    }

    public void delOriginalPics() {
        PicUploaderDao dao = PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao();
        // 默认清理15天前的数据
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Cutoff is 15 days before now in epoch millis; the DAO query decides which rows count as
        // older.
        cal.add(Calendar.DATE, -15);

        // 根据原始路径删除对应文件
        List<PicUploaderEntity> datas = dao.getAllExpiredPics(cal.getTimeInMillis());
        if (datas != null && datas.size() > 0) {
            String tmp = null;
            Uri originUri = null;
            for (PicUploaderEntity data : datas) {
                tmp = data.originUri;
                // Rows with an empty originUri are neither deleted nor touched.
                if (!TextUtils.isEmpty(tmp)) {
                    originUri = Uri.parse(tmp);

                    // 删除具体文件
                    if (originUri.toString().contains("com.tmall.mmaster2")) {
                        ImgUtils.deleteUri(AppInfo.getApplication(), originUri);
                    }

                    // 删除表记录
                    dao.delete(data);
                }
            }
        }

        // 删除发送记录
        try {
            // Send records use a separate 30-day cutoff. A failure here is swallowed, so the
            // cleanup above stays done.
            PicRecordDatabase picRecordDatabase = PicRecordDatabase.getInstance(AppInfo.getApplication());
            PicRecordDao recordDao = picRecordDatabase.getPicRecordDao();
            Date recordDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(recordDate);
            calendar.add(Calendar.DATE, -30);
            recordDao.deleteAllPic(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
