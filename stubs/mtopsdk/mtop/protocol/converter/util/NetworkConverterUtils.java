/*
 * Stand-in for the mtop SDK's URL builder: the base URL with the parameters appended as a URL-encoded
 * query, in the map's order. A URL that can't be built gives null.
 */
package mtopsdk.mtop.protocol.converter.util;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class NetworkConverterUtils {

    private NetworkConverterUtils() {
    }

    public static URL initUrl(String baseUrl, Map<String, String> params) {
        if (baseUrl == null) {
            return null;
        }
        try {
            StringBuilder url = new StringBuilder(baseUrl);
            if (params != null && !params.isEmpty()) {
                char sep = baseUrl.indexOf('?') >= 0 ? '&' : '?';
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    url.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                    if (entry.getValue() != null) {
                        url.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    sep = '&';
                }
            }
            return new URL(url.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
