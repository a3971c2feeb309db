/*
 * Queues one download with the shared downloader and unpacks the result once the downloader
 * reports it complete. The url, dir and fileName fields are fixed at construction, and the
 * completion listener and unzip both read them. execute is the only entry point; unzip runs later
 * on the IO thread.
 */
package com.tmall.mmaster2.utils;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.DefaultEnLoaderListener;
import com.tmall.mmaster2.mbase.thread.Async;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Downloads one offline package zip into dir and unpacks it to dir/&lt;name without .zip&gt;/,
 * where the legacy web container looks for meta.json.
 */
public class ZipDownLoadUtils {
    private static final String TAG = "ZipDownLoadUtils";
    private final String url;
    private final String dir;
    private final String fileName;

    public ZipDownLoadUtils(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public void execute() {
        new File(dir).mkdirs();
        Request request = new Request.Build().setUrl(url).setName(fileName).setCachePath(dir)
                .setListener(new DefaultEnLoaderListener() {
                    @Override
                    public void onCompleted(boolean isCache, long size, final String path) {
                        super.onCompleted(isCache, size, path);
                        // Unpacking is handed to the IO thread instead of running inside the
                        // listener callback, since it reads and writes the whole package.
                        Async.runOnIoThread(() -> unzip(new File(path)));
                    }
                })
                .build();
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    private void unzip(File zip) {
        int dot = fileName.lastIndexOf('.');
        // A name with no dot, or with only a leading dot, gets "_dir" appended: "pkg.zip" unpacks
        // to dir/pkg, "pkg" to dir/pkg_dir and ".zip" to dir/.zip_dir.
        File target = new File(dir, dot > 0 ? fileName.substring(0, dot) : fileName + "_dir");
        InputStream in = null;
        try {
            in = new FileInputStream(zip);
            // An earlier unpacked copy is removed first so that files from an older package do not
            // mix with the new ones.
            IOUtils.deleteDir(target);
            IOUtils.unZip(in, target.getPath());
            BaseUtils.logd(TAG, "离线包解压完成 " + target.getPath());
        } catch (Exception e) {
            // On failure the target is removed so that a partly unpacked package is not left
            // behind.
            IOUtils.deleteDir(target);
            BaseUtils.loge(TAG, "unZipFail", e);
        } finally {
            IOUtils.closeQuiet(in);
            // The zip is deleted whether unpacking worked or not, so a retry needs a new download.
            zip.delete();
        }
    }
}
