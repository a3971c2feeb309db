/*
 * Keeps a static in-memory index of offline web packages unpacked on disk, and answers URL lookups
 * from it. One map holds two kinds of entries: a "//host/path" key mapped to an absolute file path
 * for each resource, and a package name mapped to its registered version, which isNewVersion
 * compares against. init fills the index from the preset directory, the bundled asset package and
 * the network directory, in that order. loadRemoteZips later downloads newer packages and
 * registers them the same way. A scanned package folder that is not newer than the registered one
 * is deleted from disk.
 */
package com.tmall.mmaster2.webview.zip;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.DefaultEnLoaderListener;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.tmall.mmaster2.network.dto.MsfConfigInitDTO;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.IOUtils;
import com.tmall.mmaster2.utils.UtUtils;
import com.tmall.mmaster2.webview.cache.MetaInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZipAdmin {
    private static final String TAG = ZipAdmin.class.getSimpleName();
    private static final String CACHE_PATH = "web_cache";
    /**
     * Because it is static, one index serves every fragment in the process; it is only cleared in
     * initPresetZip.
     */
    private static final HashMap<String, String> filesMap = new HashMap<>();

    /**
     * When offline packages are switched off, nothing is indexed and every readCacheByUrl lookup
     * misses.
     */
    public static void init(Context mContext) {
        //选择性开启使用离线包
        if (GlobalConfig.getAppInfo().isUseZip()) {
            //先加载已解压的预置包目录
            convertZips2Cache(new File(GlobalConfig.getAppInfo().getPresetZipPath()));
            //再加载预置包，如果版本比上面的新，会把上面的删除
            initPresetZip(mContext);
            //再加载环境残留的网络包，防止网络包下载线程被杀掉而没有加载
            convertZips2Cache(new File(GlobalConfig.getAppInfo().getNetworkZipPath()));
        }
    }

    /**
     * 加载远程离线包
     * @param lstZips
     */
    public static void loadRemoteZips(List<MsfConfigInitDTO.MsfConfigDTO.ZipInfo> lstZips) {
        if (!GlobalConfig.getAppInfo().isUseZip()) {
            BaseUtils.logd(TAG, "处理网络包退出，因为关闭了离线包");
            return;
        }
        if (lstZips != null) {
            for (int i = 0; i < lstZips.size(); i++) {
                final MsfConfigInitDTO.MsfConfigDTO.ZipInfo zipInfo = lstZips.get(i);
                // This check uses the index as it stands when the list arrives; the downloaded
                // package is checked again against its own meta.json in convertZip2Cache before it
                // is registered.
                Boolean isNew = isNewVersion(zipInfo.getName(), zipInfo.getVersion());
                BaseUtils.logd(TAG, "接口返回离线包，isNew=" + isNew + " ,name=" + zipInfo.getName() + ", version=" + zipInfo.getVersion());
                if (isNew) {
                    DLFactory.getInstance().getRequestQueue().add(
                            new Request.Build().setUrl(zipInfo.getUrl())
                                    .setListener(new DefaultEnLoaderListener() {
                                        @Override
                                        public void onCompleted(boolean cache, long size, String path) {
                                            super.onCompleted(cache, size, path);
                                            BaseUtils.logd(TAG, "离线包下载成功，存储地址=" + path);
                                            try {
                                                File target = new File(path);
                                                Uri uri = Uri.parse(zipInfo.getUrl());
                                                String zipName = uri.getLastPathSegment();
                                                // The archive is unpacked under the URL's file name
                                                // minus its extension, so .../pkg-1.2.zip becomes
                                                // folder pkg-1.2. A name with no dot makes substring
                                                // throw, and the IndexOutOfBoundsException branch
                                                // logs and reports it.
                                                File parentFile = new File(GlobalConfig.getAppInfo().getNetworkZipPath(), zipName.substring(0, zipName.lastIndexOf(".")));
                                                InputStream in = new BufferedInputStream(new FileInputStream(target));
                                                unzipStream(in, parentFile);
                                                target.delete();
                                                IOUtils.closeQuiet(in);
                                                // The package is registered only if its meta.json
                                                // version beats the indexed one; otherwise the fresh
                                                // folder is deleted.
                                                convertZip2Cache(parentFile);
                                            } catch (FileNotFoundException | IndexOutOfBoundsException e) {
                                                BaseUtils.loge(TAG, "processRemoteZipFail", e);
                                                utRecord("processRemoteZipFail", e.getMessage());
                                            }
                                        }
                                    })
                                    .build()
                    );
                }
            }
        }
    }

    public static File readCacheByUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String key = "//" + uri.getHost() + uri.getPath();
            if (filesMap.containsKey(key)) {
                File file = new File(filesMap.get(key));
                if (file != null && file.exists()) {
                    BaseUtils.logd(TAG, "url=" + filesMap.get(key) + "，离线包资源匹配");
                    return file;
                }
            }
        }
        BaseUtils.logd(TAG, "url=" + url + "，未命中");
        return null;
    }

    /**
     * 把zips目录下的网站级zip包解析到filesMap<br/>
     * <p>
     * 在解析前：
     *
     * <code>
     * - web_cache/
     * &nbsp;&nbsp;&nbsp;&nbsp;- xxx-mtb-1.0.0.1/
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- meta.json
     * </code>
     * <p>
     * 解析后：
     * <code>
     * - filesMap.add({"xxx-mtb": "1.0.0.1"})
     * </code>
     *
     * @param zipsDir zips路径
     */
    private static void convertZips2Cache(File zipsDir) {
        if (zipsDir == null || !zipsDir.isDirectory()) {
            BaseUtils.logd(TAG, "加载离线包退出，因为目录为空 " + zipsDir.getPath());
            return;
        }
        // Each direct child is treated as one package folder; a plain file here reaches
        // convertZip2Cache and stops there because meta.json cannot be opened under it.
        File[] zips = zipsDir.listFiles();
        if (zips != null) {
            for (File zip : zips) {
                convertZip2Cache(zip);
            }
        }
    }

    /**
     * 把一个zip目录下的文件解析到filesMap<br/>
     * <p>
     * 在解析前：
     *
     * <code>
     * - xxx-mtb-1.0.0.1/
     * &nbsp;&nbsp;&nbsp;&nbsp;- meta.json
     * </code>
     * <p>
     * 解析后：
     * <code>
     * - filesMap.add({"xxx-mtb": "1.0.0.1"})
     * </code>
     *
     * @param zipDir web_cache下的一个网站级包目录 xxx-mtb-1.0.0.1/
     */
    private static void convertZip2Cache(File zipDir) {
        BaseUtils.logd(TAG, "准备加载离线包目录 " + zipDir.getPath());
        MetaInfo metaInfo = null;
        try {
            // Any read or parse failure leaves metaInfo null, so the folder stays on disk and
            // nothing is indexed.
            metaInfo = readMetaInfo(new File(zipDir, "meta.json"));
        } catch (Exception e) {
            BaseUtils.loge(TAG, "读取离线包meta.json失败", e);
            utRecord("parseMetaFileFail", e.getMessage());
        }
        if (metaInfo == null) {
            BaseUtils.logd(TAG, "meta.json为空，无法继续加载离线包 " + zipDir.getPath());
            return;
        }
        Boolean isNew = isNewVersion(metaInfo.getName(), metaInfo.getVersion());
        if (!isNew) {
            //是历史版本，删除
            IOUtils.deleteDir(zipDir);
            BaseUtils.logd(TAG, "删除旧版本离线包 " + zipDir.getPath());
        } else {
            //是新的，更新filesMap
            BaseUtils.logd(TAG, "加载离线包目录  ["
                    + metaInfo.getName() + " "
                    + metaInfo.getVersion() + " "
                    + zipDir.getPath() + "]");

            Map<String, MetaInfo.ResMetaInfo> mapping = metaInfo.getMapping();
            // Mapping paths are relative to the package folder: with basePath /data/web/pkg-1.0/,
            // ./js/app.js becomes /data/web/pkg-1.0/js/app.js. Every ./ in the path is replaced,
            // not just the leading one.
            String basePath = zipDir.getAbsolutePath() + "/";
            for (String key : mapping.keySet()) {
                filesMap.put(key, mapping.get(key).getPath().replace("./", basePath));
            }
            // Recording the version lets later packages with the same name be compared against
            // this one. Resource keys from an earlier version that this mapping lacks stay in the
            // map.
            filesMap.put(metaInfo.getName(), metaInfo.getVersion());
        }
    }

    /**
     * 处理预置包
     * @param mContext context
     */
    private static void initPresetZip(Context mContext) {
        BaseUtils.logd(TAG, "执行预置离线包初始化处理");
        File zipsPath = new File(GlobalConfig.getAppInfo().getPresetZipPath());
        if (!zipsPath.exists()) {
            zipsPath.mkdir();
        }
        String[] cacheFileList = null;
        try {
            cacheFileList = mContext.getAssets().list(CACHE_PATH);
        } catch (Exception e) {
            BaseUtils.loge(TAG, "listPresetCacheFail", e);
            utRecord("listPresetCacheFail", e.getMessage());
        }
        //web_cache 下有且只能有一个离线包
        if (cacheFileList != null && cacheFileList.length == 1) {
            String cacheFilename = cacheFileList[0];
            //取一下包名(xxx-mtb)和版本(1.0.0.0)
            Pattern regex = Pattern.compile("^([\\w\\-]+)\\-([\\d\\.]+)\\-");
            Matcher matcher = regex.matcher(cacheFilename);
            if (matcher.find() && matcher.groupCount() == 2) {
                String name = matcher.group(1);
                String version = matcher.group(2);
                Boolean isNew = isNewVersion(name, version);
                if (!isNew) {
                    //非新版本
                    BaseUtils.logd(TAG, "预置离线包版本非新版本，不做处理");
                    return;
                }
            } else {
                //预置包名不符合规则，弃用
                utRecord("presetPackageNameError", cacheFilename);
                return;
            }

            InputStream is = null;
            try {
                is = mContext.getAssets().open(String.format("%s/%s", CACHE_PATH, cacheFilename));
            } catch (Exception e) {
                BaseUtils.loge(TAG, "openPresetStreamFail", e);
                utRecord("openPresetStreamFail", e.getMessage());
            }
            if (is == null) {
                BaseUtils.logd(TAG, "读取预置离线包zip stream为空");
                return;
            }
            String dirName = cacheFilename.substring(0, cacheFilename.lastIndexOf("."));
            File parentFile = new File(GlobalConfig.getAppInfo().getPresetZipPath(), dirName);
            unzipStream(is, parentFile);
            IOUtils.closeQuiet(is);
            //清空filesMap，重新读取解压后的目录
            filesMap.clear();
            convertZip2Cache(parentFile);

            File zipsDir = parentFile.getParentFile();
            //同zips目录下的zip文件检索，发现非本版本，删除
            String[] subZips = zipsDir.list();
            if (subZips != null) {
                for (String subZip : subZips) {
                    if (!subZip.equals(dirName)) {
                        File zip = new File(zipsDir, subZip);
                        IOUtils.deleteDir(zip);
                    }
                }
            }

            BaseUtils.logd(TAG, "预置离线包版本更新，重新加载成功 " + dirName);
            utRecord("loadNewPresetZip", dirName);
        }
    }

    /**
     * 解压离线包文件到指定的目录
     */
    private static void unzipStream(InputStream is, File target) {
        if (target == null) {
            BaseUtils.logd(TAG, "unzipStream退出, target=" + target.getPath());
            return;
        }
        try {
            // The stream is marked at its start so the reset below returns to it;
            // BufferedInputStream supplies mark support when the source lacks it.
            if (!is.markSupported()) {
                is = new BufferedInputStream(is);
            }
            is.mark(is.available() + 1);
        } catch (IOException e) {
            BaseUtils.loge(TAG, "unzipStream", e);
            utRecord("markZipStreamFail", e.getMessage());
        }
        // Earlier content in target is wiped first, so files from a previous unpack cannot mix in.
        IOUtils.deleteDir(target);
        target.mkdirs();
        try {
            is.reset();
            IOUtils.unZip(is, target.getPath());
            BaseUtils.logd(TAG, "解压离线包到指定目录 " + target.getPath());
            utRecord("unzipStreamSuccess", "unzip to " + target.getPath());
        } catch (Exception e) {
            // A failed unpack removes the partial folder, so the following convertZip2Cache finds
            // no meta.json and registers nothing.
            IOUtils.deleteDir(target);
            BaseUtils.loge(TAG, "unzipStream", e);
            utRecord("unZipFail", e.getMessage());
        } finally {
            IOUtils.closeQuiet(is);
        }
    }

    /**
     * 读取一个Meta信息
     *
     * @param metaFile meta.json文件目录
     * @return meta信息
     */
    private static MetaInfo readMetaInfo(File metaFile) throws Exception {
        MetaInfo ret = null;
        InputStream is = null;
        try {
            is = new FileInputStream(metaFile);
            // The whole file is read into memory and parsed by fastjson into MetaInfo. Any
            // failure, including a missing file, is rethrown wrapped in a plain Exception.
            byte[] bytes = IOUtils.read(is);
            ret = JSONObject.parseObject(bytes, MetaInfo.class);
        } catch (Exception e) {
            BaseUtils.loge(TAG, "readMetaInfoFail", e);
            throw new Exception(e);
        } finally {
            IOUtils.closeQuiet(is);
        }
        return ret;
    }

    /**
     * 判断是否新版本
     */
    private static boolean isNewVersion(String name, String version) {
        //新的包优先级更高
        if (filesMap.containsKey(name)) {
            // A name with no recorded version always counts as new. Otherwise only a positive
            // compareVersion result, with the candidate version as the first argument, counts as
            // new.
            int compare = BaseUtils.compareVersion(version, filesMap.get(name));
            return compare > 0;
        } else {
            return true;
        }
    }

    /**
     * Sends a custom tracking event named by method, tagged with TAG, carrying the message as its
     * single payload entry.
     */
    private static void utRecord(String method, String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("message", message);
        UtUtils.sendCustomEvent(method, TAG, map);
    }
}
