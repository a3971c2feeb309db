/*
 * Unpacks zip packages bundled under the web_cache assets folder into per-package directories
 * under the preset cache path, and reads each package's meta.json. initPresetPackage walks the
 * assets and passes each stream to checkAndUnzip, which clears the target directory and extracts
 * into it. parseMetaInfo is called separately on a returned directory to load and check the
 * metadata, and deletes the directory when the metadata is unusable.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.constants.GlobalConstants;
import com.tmall.mmaster2.webview.cache.MetaInfo;
import com.tmall.mmaster2.webview.webkit.ZipCacheException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

public class ZipUtils {
    private static final String CACHE_PATH = "web_cache";

    public static void initPresetPackage(Context mContext) {
        try {
            String[] names = mContext.getAssets().list(CACHE_PATH);
            if (names == null || names.length == 0) {
                return;
            }
            for (String assetName : names) {
                // The target folder is the asset name without its last extension, so "home.zip"
                // unpacks into a folder named "home".
                String folder = assetName.substring(0, assetName.lastIndexOf("."));
                InputStream is = null;
                try {
                    is = mContext.getAssets().open(String.format("%s/%s", CACHE_PATH, assetName));
                    checkAndUnzip(is, folder);
                } catch (ZipCacheException e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuiet(is);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File checkAndUnzip(InputStream is, String folder) throws ZipCacheException {
        try {
            is = is.markSupported() ? is : new BufferedInputStream(is);
            is.mark(is.available() + 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File cacheDir = new File(GlobalConstants.CACHE_PRESET_PATH, folder);
        // An existing directory from an earlier unpack is removed first, so its old files do not
        // mix with the new contents.
        if (cacheDir.exists()) {
            IOUtils.deleteDir(cacheDir);
        } else {
            cacheDir.mkdirs();
        }
        try {
            is.reset();
            IOUtils.unZip(is, cacheDir.getPath());
            return cacheDir;
        } catch (IOException e) {
            // On an extraction error the partial output is removed and the failure is reported as
            // ZipCacheException.
            IOUtils.deleteDir(cacheDir);
            throw new ZipCacheException("ERROR_INVALID_ZIP");
        }
    }

    public static MetaInfo parseMetaInfo(File cacheDir) throws ZipException {
        MetaInfo metaInfo = null;
        try {
            metaInfo = readMetaInfo(new File(cacheDir, "meta.json"));
        } catch (IOException e) {
            IOUtils.deleteDir(cacheDir);
            throw new ZipException("ERROR_NO_META");
        }
        // Metadata needs a non-empty name, version and mapping. Otherwise the unpacked package is
        // deleted along with the error.
        if (metaInfo == null
                || TextUtils.isEmpty(metaInfo.getName())
                || TextUtils.isEmpty(metaInfo.getVersion())
                || metaInfo.getMapping() == null
                || metaInfo.getMapping().isEmpty()) {
            IOUtils.deleteDir(cacheDir);
            throw new ZipException("ERROR_INVALID_META");
        }
        return metaInfo;
    }

    private static MetaInfo readMetaInfo(File file) throws IOException {
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            byte[] metaBytes = IOUtils.read(inStream);
            return JSONObject.parseObject(metaBytes, MetaInfo.class);
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            IOUtils.closeQuiet(inStream);
        }
    }

}
