/*
 * Static helpers used across the app, sharing no state except two stores. One is the private
 * preferences file behind getShare. The other is the SchemaCache entry "schema_js_content", which
 * getSscCoreSdkContent both reads and fills. The JSON helpers turn parse failures into null.
 * Uri2Path first asks the resolver for a path, then falls back to copying the content into the
 * cache dir. removeDuplicteMetaInfo relies on compareVersion to keep one entry per name.
 */
package com.tmall.mmaster2.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.BizUtils;
import com.tmall.mmaster2.schema.SchemaCache;
import com.tmall.mmaster2.webview.cache.MetaInfoNew;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Small helpers shared by the legacy web container and the app: logging, the app's key/value
 * store, package and process checks, content Uri to file path, the schema script, versions.
 */
public class BaseUtils {
    /**
     * getStringValue and saveStringValue both go through getShare, so they always hit this same
     * file.
     */
    private static final String SP_NAME = "msf_base_info";

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void mtopLogd(String tag, MtopResponse mtopResponse) {
        Log.d(tag, "mtop response: " + mtopResponse);
    }

    public static void mtopLoge(String tag, Exception e) {
        Log.e(tag, "mtop request failed", e);
    }

    /**
     * The key's value from the response's data object, or null.
     */
    public static String getMtopStringData(MtopResponse mtopResponse, String key) {
        // A null response, or one with no data object, yields null rather than an exception.
        if (mtopResponse == null || mtopResponse.getDataJsonObject() == null) {
            return null;
        }
        // The data object is turned back into text and re-parsed with fastjson; getString gives
        // null for an absent key and the text form of a non-string value.
        JSONObject data = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
        return data == null ? null : data.getString(key);
    }

    /**
     * Malformed text is logged together with the text itself and null is returned, so callers must
     * check for null.
     */
    public static JSONObject genParamsJSONObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            Log.e("BaseUtils", "genParamsJSONObject: " + json, e);
            return null;
        }
    }

    public static JSONArray genParamsJSONArray(String json) {
        try {
            return JSON.parseArray(json);
        } catch (Exception e) {
            Log.e("BaseUtils", "genParamsJSONArray: " + json, e);
            return null;
        }
    }

    public static String getStringValue(Context context, String key) {
        // A key never saved reads as the empty string, not null.
        return getShare(context).getString(key, "");
    }

    public static void saveStringValue(Context context, String key, String value) {
        // apply writes to disk in the background; the in-memory copy updates at once, so an
        // immediate read sees the new value.
        getShare(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences getShare(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isApkInDebug(Context context) {
        try {
            // Reads the manifest's debuggable flag of the running app; any failure counts as not
            // debuggable.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only NameNotFoundException means not installed; other exceptions propagate to the
            // caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether one of the app's activities is in front.
     */
    public static boolean isRunningForeground() {
        Context context = AppInfo.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, and the first such
            // process decides; a background or cached one gives false.
            if (TextUtils.equals(info.processName, context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * A file path for a file: or content: Uri. Media the resolver gives no path for are copied to
     * the cache dir, so the path is always readable.
     */
    public static String Uri2Path(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // The DATA column's path is used only when this process can actually read that file;
        // otherwise the code falls through to the copy.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.w("BaseUtils", "Uri2Path query: " + uri, e);
        }
        String name = uri.getLastPathSegment();
        // The file name joins a hash of the whole Uri with the last segment, in which characters
        // other than letters, digits, '_', '.' and '-' become '_'. For example, 'my photo.jpg'
        // becomes 'my_photo.jpg'. The same Uri therefore maps to the same file, which is
        // overwritten on each call.
        File dest = new File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()) + "_" + (name == null ? "" : name.replaceAll("[^\\w.-]", "_")));
        try (InputStream in = resolver.openInputStream(uri); FileOutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            Log.e("BaseUtils", "Uri2Path copy: " + uri, e);
            return null;
        }
    }

    /**
     * The SscCoreSDK script that turns work cards into views: what SchemaJsUpdater last stored,
     * else the downloaded file in the schema cache dir, else "".
     */
    public static String getSscCoreSdkContent(Context context) {
        // The disk is read only while no non-empty script is cached.
        String content = SchemaCache.getInstance().get("schema_js_content");
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        StringBuilder builder = new StringBuilder();
        // Only the first entry listFiles returns is read, and listFiles gives no defined order.
        File[] files = new File(MBusinessConfig.getSchemaJsCachePath()).listFiles();
        if (files != null && files.length > 0) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(files[0])))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are rejoined with CRLF whatever the file used, so the text may differ
                    // from the file byte for byte.
                    builder.append(line).append("\r\n");
                }
            } catch (Exception e) {
                // A read error keeps the lines read so far, so a partial script can be returned
                // and cached.
                Log.e("BaseUtils", "read SscCoreSdk fail", e);
            }
        }
        content = builder.toString();
        if (!TextUtils.isEmpty(content)) {
            SchemaCache.getInstance().put("schema_js_content", content);
        }
        return content;
    }

    public static String replaceAll(String regex, String input, String replacement) {
        // Null input gives an empty string. Otherwise String.replaceAll rules apply, so '$' and
        // '\' in the replacement are special.
        if (input == null) {
            return "";
        }
        return input.replaceAll(regex, replacement);
    }

    /**
     * Compares dotted versions part by part as numbers: &gt;0 when v1 is newer, 0 when equal.
     */
    public static int compareVersion(String v1, String v2) {
        return BizUtils.compareVersion(v1, v2);
    }

    /**
     * One entry per offline package name, the newest version kept, in first-seen order.
     */
    public static List<MetaInfoNew> removeDuplicteMetaInfo(ArrayList<MetaInfoNew> list) {
        // LinkedHashMap keeps a name at its first position even when a newer entry replaces it: [a
        // 1.0, b 2.0, a 1.2] gives [a 1.2, b 2.0].
        Map<String, MetaInfoNew> map = new LinkedHashMap<>();
        if (list != null) {
            for (MetaInfoNew info : list) {
                MetaInfoNew old = map.get(info.getName());
                // Only a strictly newer version replaces the entry; an equal one keeps the earlier
                // entry.
                if (old == null || compareVersion(info.getVersion(), old.getVersion()) > 0) {
                    map.put(info.getName(), info);
                }
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * The main page url used when the server gives none.
     */
    public static String initData() {
        return MBusinessConfig.getMainUrl();
    }
}
