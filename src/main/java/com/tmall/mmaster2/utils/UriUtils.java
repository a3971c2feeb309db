/*
 * Network and URL helpers: a connectivity check, image URL rewriting before a Uri is created, and
 * splitting a URL into path and query.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Pair;

import com.taobao.tao.util.ImageStrategyDecider;

public class UriUtils {

    /**
     * True only when an active network exists, reports connected and has state CONNECTED; a
     * missing service gives false, and any exception is logged and also gives false.
     */
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {

                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            BaseUtils.log("error", e.toString());
        }
        return false;
    }

    /**
     * Rewrites the URL in two steps: crossImage resizes alicdn images to size by size, then
     * makeFullUrl adds a scheme to protocol-relative URLs. Both are logged when the result differs
     * from the input. url must not be null.
     */
    public static Uri fromURLString(String url, int size) {
        String dest = crossImage(url, size);
        dest = makeFullUrl(dest);
        if (!dest.equals(url)) {
            BaseUtils.log("UriUtils", "source img="+url);
            BaseUtils.log("UriUtils", "dest img="+dest);
        }
        return Uri.parse(dest);
    }

    private static String crossImage(String url, int size){
        // Only URLs containing .alicdn.com go to ImageStrategyDecider, with size used as both
        // width and height.
        if (url.contains(".alicdn.com")) {
            url = ImageStrategyDecider.decideUrl(url, size, size, null);
        }
        return url;
    }

    public static String makeFullUrl(String url) {
        return url.startsWith("//") ? "http:" + url : url;
    }

    public static Pair<String, String> parseUrl(String origUrl) {
        // A URL containing ?? is returned whole with no query part.
        if (origUrl.contains("??")) {
            return new Pair<>(origUrl, null);
        }

        try {
            int index = origUrl.indexOf("?");
            // Splits at the first ?, e.g. a/b?x=1 gives (a/b, x=1); a leading ? or no ? at all
            // keeps the whole URL with a null query.
            if (index > 0) {
                return new Pair<>(origUrl.substring(0, index), origUrl.substring(index + 1));
            } else {
                return new Pair<>(origUrl, null);
            }
        } catch (Exception e) {
            return new Pair<>(origUrl, null);
        }
    }

}
