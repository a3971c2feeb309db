/*
 * Part of the stand-in for the app's server: its one data store. The first start reads the seed
 * shipped as the class-path resource /localserver/seed.json (its {d+N}/{t+N} tokens become dates N
 * days/hours after that start); the store is then kept as JSON in <files dir>/localserver/store.json
 * and written back after every change, so changes survive a restart.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    private static final Map<String, Store> OPEN = new HashMap<>();

    final File dir;
    final JSONObject root;

    private Store(File dir) throws IOException, JSONException {
        this.dir = dir;
        File file = new File(dir, "store.json");
        String text = file.exists() ? read(new FileInputStream(file)) : seed(resource("seed.json"), System.currentTimeMillis());
        root = new JSONObject(text);
        if (!file.exists()) {
            save();
        }
    }

    /** The store kept under this files dir (one per dir, loaded once). */
    static synchronized Store of(File filesDir) {
        File dir = new File(filesDir, "localserver");
        Store store = OPEN.get(dir.getAbsolutePath());
        if (store == null) {
            try {
                dir.mkdirs();
                store = new Store(dir);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("local server store unreadable: " + dir, e);
            }
            OPEN.put(dir.getAbsolutePath(), store);
        }
        return store;
    }

    synchronized void save() {
        File tmp = new File(dir, "store.json.tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("local server store not written", e);
        }
        if (!tmp.renameTo(new File(dir, "store.json"))) {
            throw new IllegalStateException("local server store not replaced");
        }
    }

    JSONObject obj(String key) {
        return root.optJSONObject(key);
    }

    JSONArray arr(String key) {
        return root.optJSONArray(key);
    }

    /** Content base URL: the setting localserver.base, always ending with '/'. */
    static String base() {
        String base = System.getProperty("localserver.base", "http://localhost/msf-content/");
        return base.endsWith("/") ? base : base + "/";
    }

    static String resource(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/localserver/" + name);
        if (in == null) {
            throw new IOException("missing resource /localserver/" + name);
        }
        return read(in);
    }

    static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Turns the seed's relative {d+N} (date) and {t+N} (hours) tokens into dates from now. */
    static String seed(String text, long now) {
        Matcher m = Pattern.compile("\\{([dt])([+-]\\d+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long n = Long.parseLong(m.group(2).replace("+", ""));
            String value = "d".equals(m.group(1)) ? day(now + n * 86400000L) : time(now + n * 3600000L);
            m.appendReplacement(sb, value);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(ZONE);
        f.setLenient(false);
        return f;
    }

    static String day(long millis) {
        return format("yyyy-MM-dd").format(new Date(millis));
    }

    static String time(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Millis of "yyyy-MM-dd[ HH:mm[:ss]]", or -1 when the text is no such date. */
    static long parse(String text) {
        if (text == null) {
            return -1;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            if (text.length() == p.length()) {
                try {
                    return format(p).parse(text).getTime();
                } catch (ParseException ignored) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
