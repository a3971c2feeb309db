/*
 * Stand-in for the app's server, which can't be had: the replacement that the mtop stand-in hands each
 * request to, in process. No host is contacted. Its data lives in one Store (seeded from seed.json,
 * persisted in the app's files dir); Api answers each mtop API name from the request and the store.
 * It also serves the content the app downloads under the base URL set by the system property
 * localserver.base (default http://localhost/msf-content/): the schema script SscCoreSDK
 * (schema.js), the offline zips, the upgrade package and uploaded images.
 */
package localserver;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class LocalServer {

    private LocalServer() {
    }

    /**
     * Answers one mtop request as the server would: the response JSON text {"api","v","ret":[..],"data":{..}}.
     * While the device has no network the request reaches no server: null, no answer.
     */
    public static String handle(Context context, String api, String version, String data) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() == null) {
            return null;
        }
        String ret = "SUCCESS::调用成功";
        JSONObject body = new JSONObject();
        if (context == null || context.getFilesDir() == null) {
            ret = "FAIL_SYS_SERVICE_NOT_AVAILABLE::服务不可用";
        } else {
            Store store = Store.of(context.getFilesDir());
            synchronized (store) {
                try {
                    body = Api.call(store, api, data);
                } catch (Api.Fail e) {
                    ret = e.code + "::" + e.getMessage();
                } catch (JSONException | RuntimeException e) {
                    ret = "FAIL_SYS_SERVICE_INNER_FAULT::" + e;
                }
            }
        }
        try {
            JSONObject response = new JSONObject().put("api", api).put("v", version)
                    .put("ret", new JSONArray().put(ret)).put("data", body);
            return response.toString().replace("{base}", Store.base());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in worker's account as JSON text {"userId","nick","sid"}, or null while the server has none. */
    public static String worker(Context context) {
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        JSONObject w = Store.of(context.getFilesDir()).obj("worker");
        if (w == null || w.optString("userId").isEmpty()) {
            return null;
        }
        try {
            return new JSONObject().put("userId", w.optString("userId")).put("nick", w.optString("nick"))
                    .put("sid", w.optString("sid")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the verify service tells the server when a user completes a verification: its certify record is verified. */
    public static void verify(Context context, String certifyId) {
        Store store = Store.of(context.getFilesDir());
        synchronized (store) {
            JSONObject c = store.obj("certifies").optJSONObject(certifyId == null ? "" : certifyId);
            if (c != null) {
                try {
                    c.put("verified", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                store.save();
            }
        }
    }

    /** The served path under the base URL (no query), or null for a URL not under it. */
    private static String path(String url) {
        if (url == null) {
            return null;
        }
        String base = Store.base().replaceFirst("^https?:", "");
        String u = url.replaceFirst("^https?:", "");
        int q = u.indexOf('?');
        return u.startsWith(base) ? (q < 0 ? u : u.substring(0, q)).substring(base.length()) : null;
    }

    /** Whether this URL is content the server serves (schema script, offline zips, upgrade file, uploads). */
    public static boolean serves(String url) {
        String p = path(url);
        return p != null && (p.equals("ssc/SscCoreSDK.js") || p.matches("zip/[\\w-]+-[\\d.]+\\.zip")
                || p.matches("upgrade/mmaster-[\\d.]+\\.apk") || p.matches("uploads/\\w+\\.(jpg|png)"));
    }

    /** The content at url, or null when the server has none. */
    public static InputStream open(Context context, String url) {
        if (!serves(url)) {
            return null;
        }
        String p = path(url);
        Store store = Store.of(context.getFilesDir());
        try {
            if (p.equals("ssc/SscCoreSDK.js")) {
                return new ByteArrayInputStream(Store.resource("schema.js").getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("zip/")) {
                // only the packages config.init offers
                JSONArray zips = store.obj("config").optJSONArray("zips");
                for (int i = 0; zips != null && i < zips.length(); i++) {
                    JSONObject z = zips.optJSONObject(i);
                    if (p.equals("zip/" + z.optString("name") + "-" + z.optString("version") + ".zip")) {
                        return new ByteArrayInputStream(Api.offlineZip(z.optString("name"), z.optString("version")));
                    }
                }
                return null;
            } else if (p.startsWith("upgrade/")) {
                String version = store.obj("upgrade").optString("version");
                return p.equals("upgrade/mmaster-" + version + ".apk") ? new ByteArrayInputStream(Api.upgradeFile(version)) : null;
            }
            File file = new File(store.dir, p);
            return file.exists() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
