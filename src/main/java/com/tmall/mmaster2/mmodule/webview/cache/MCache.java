package com.tmall.mmaster2.mmodule.webview.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.tmall.mmaster2.webview.cache.MetaInfo;

import java.io.File;

/**
 * One unpacked offline package (one app, one version): answers urls listed in its meta.json with
 * the file from the package.
 */
public class MCache {
    private final String name;
    private final String version;
    private final File dir;
    private final MetaInfo metaInfo;

    MCache(File dir, MetaInfo metaInfo) {
        this.dir = dir;
        this.metaInfo = metaInfo;
        this.name = metaInfo.getName();
        this.version = metaInfo.getVersion();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The cached file for the url (matched as "//host/path"), or null when the package has none.
     */
    public File getCache(String url) {
        if (TextUtils.isEmpty(url) || metaInfo.getMapping() == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        MetaInfo.ResMetaInfo res = metaInfo.getMapping().get("//" + uri.getHost() + uri.getPath());
        if (res == null || TextUtils.isEmpty(res.getPath())) {
            return null;
        }
        File file = new File(dir, res.getPath());
        return file.isFile() ? file : null;
    }
}
