/*
 * Stand-in for the object storage client. No storage service is contacted: the app's storage acts as the
 * bucket. An upload writes the object to <files dir>/oss/<bucket>/<object key> on a background pool (as
 * many at once as the configuration allows), reports progress while writing, retries a failed write up to
 * the configured count, and answers the object's URL (file://) with its ETag. Without credentials from the
 * provider (no access key id) the upload fails, as the service would refuse it.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the real OSS client, which sends each object over the network to the endpoint, this stub
 * writes the object under the app's files directory and uses the endpoint only in the
 * no-credentials error message.
 */
public class OSSClient {

    private static final int CHUNK = 64 * 1024;

    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;
    private final ExecutorService pool;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
        pool = Executors.newFixedThreadPool(Math.max(1, this.configuration.getMaxConcurrentRequest()), r -> {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        });
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.setFuture(pool.submit(() -> {
            PutObjectResult result = null;
            ClientException error = null;
            try {
                result = putObject(request, task);
            } catch (ClientException e) {
                error = e;
            }
            task.setCompleted();
            if (callback != null) {
                if (result != null) {
                    callback.onSuccess(request, result);
                } else {
                    callback.onFailure(request, error, null);
                }
            }
        }));
        return task;
    }

    private PutObjectResult putObject(PutObjectRequest request, OSSAsyncTask<PutObjectResult> task)
            throws ClientException {
        OSSFederationToken token = credentialProvider == null ? null : credentialProvider.getFederationToken();
        if (token == null || token.getTempAK() == null || token.getTempAK().isEmpty()) {
            throw new ClientException("no credentials for " + endpoint);
        }
        byte[] data = request.getUploadData();
        if (request.getBucketName() == null || request.getObjectKey() == null || data == null) {
            throw new ClientException("bucket, object key and data are required");
        }
        File bucket = new File(new File(context.getFilesDir(), "oss"), request.getBucketName());
        File target = new File(bucket, request.getObjectKey());
        if (!target.getAbsolutePath().startsWith(bucket.getAbsolutePath() + File.separator)) {
            throw new ClientException("bad object key " + request.getObjectKey());
        }
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        for (int attempt = 0; ; attempt++) {
            try {
                File dir = target.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("can't create " + dir);
                }
                File tmp = new File(dir, target.getName() + ".part");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    int off = 0;
                    do {
                        if (task.isCanceled()) {
                            tmp.delete();
                            throw new ClientException("upload cancelled");
                        }
                        int n = Math.min(CHUNK, data.length - off);
                        out.write(data, off, n);
                        off += n;
                        if (progress != null) {
                            progress.onProgress(request, off, data.length);
                        }
                    } while (off < data.length);
                }
                if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                    throw new IOException("can't store " + target);
                }
                // No server answers here, so the ETag is computed locally as the upper-case hex
                // MD5 of the uploaded bytes.
                return new PutObjectResult(Uri.fromFile(target).toString(), md5(data));
            } catch (IOException e) {
                // Only local file errors are retried here, as maxErrorRetry extra attempts (the
                // default 2 gives three writes in all); a cancel throws ClientException and ends
                // the upload at once.
                if (attempt >= configuration.getMaxErrorRetry()) {
                    throw new ClientException("upload failed: " + e.getMessage(), e);
                }
                if (request.getRetryCallback() != null) {
                    request.getRetryCallback().onRetryCallback();
                }
            }
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
