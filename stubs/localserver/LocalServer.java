/*
 * Stand-in for the app's server, which can't be had: the replacement that the mtop stand-in hands each
 * request to, in process. No host is contacted.
 * (Seam only: every API answers "no such API" until the replacement server is written.)
 */
package localserver;

import android.content.Context;

import java.io.InputStream;

public final class LocalServer {

    private LocalServer() {
    }

    /** Answers one mtop request as the server would: the response JSON text {"api","v","ret":[..],"data":{..}}. */
    public static String handle(Context context, String api, String version, String data) {
        return "{\"api\":\"" + api + "\",\"v\":\"" + version
                + "\",\"ret\":[\"FAIL_SYS_API_NOT_FOUNDED::API not found\"],\"data\":{}}";
    }

    /** The signed-in worker's account as JSON text {"userId","nick","sid"}, or null while the server has none. */
    public static String worker(Context context) {
        return null;
    }

    /** Whether this URL is content the server serves (schema script, offline zips, upgrade file). */
    public static boolean serves(String url) {
        return false;
    }

    /** The content at url, or null when the server has none. */
    public static InputStream open(Context context, String url) {
        return null;
    }
}
