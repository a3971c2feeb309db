/*
 * Stand-in for the download queue. Each request really downloads, on a small thread pool: a URL the
 * replacement server serves (LocalServer.serves) is copied from LocalServer.open, any other URL is fetched
 * with HttpURLConnection. The file goes to the request's cache folder (default: the app's cache dir
 * "downloader") under its name (default: the URL's last path segment), through a temporary file; an
 * expected MD5 is checked. With useCache, a file already there that matches is answered at once.
 */
package com.taobao.downloader.api;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.LocalServer;

public class RequestQueue {

    public static final int ERROR_IO = -1;
    public static final int ERROR_HTTP = -2;
    public static final int ERROR_MD5 = -3;
    public static final int ERROR_NOT_FOUND = -4;

    private final Context context;
    private final ExecutorService pool;

    RequestQueue(Context context, QueueConfig config) {
        this.context = context;
        pool = Executors.newFixedThreadPool(Math.max(1, config.threadPoolSize), r -> {
            Thread t = new Thread(r, "downloader");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final Request request) {
        pool.execute(() -> run(request));
    }

    private void run(Request request) {
        File dir = new File(request.cachePath != null ? request.cachePath
                : new File(context.getCacheDir(), "downloader").getPath());
        String name = request.name;
        if (name == null || name.isEmpty()) {
            name = Uri.parse(request.url).getLastPathSegment();
            if (name == null || name.isEmpty()) {
                name = md5Hex(request.url.getBytes());
            }
        }
        File target = new File(dir, name);
        try {
            if (request.useCache && target.isFile() && matches(request, target)) {
                if (!request.stopped) {
                    request.listener.onCompleted(true, target.length(), target.getAbsolutePath());
                }
                return;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            File tmp = new File(dir, name + ".download");
            long total = request.size;
            InputStream in;
            HttpURLConnection connection = null;
            if (LocalServer.serves(request.url)) {
                in = LocalServer.open(context, request.url);
                if (in == null) {
                    fail(request, ERROR_NOT_FOUND, "not found: " + request.url);
                    return;
                }
            } else {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    connection.disconnect();
                    fail(request, ERROR_HTTP, "HTTP " + code + " " + request.url);
                    return;
                }
                if (connection.getContentLengthLong() > 0) {
                    total = connection.getContentLengthLong();
                }
                in = connection.getInputStream();
            }
            long done = 0;
            try (InputStream input = in; OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    if (request.stopped) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    request.listener.onProgress(done, total > 0 ? total : done);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (request.stopped) {
                tmp.delete();
                return;
            }
            if (request.md5 != null && !request.md5.isEmpty() && !request.md5.equalsIgnoreCase(fileMd5(tmp))) {
                tmp.delete();
                fail(request, ERROR_MD5, "md5 mismatch: " + request.url);
                return;
            }
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                throw new IOException("can't move the download to " + target);
            }
            request.listener.onCompleted(false, target.length(), target.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            fail(request, ERROR_IO, String.valueOf(e));
        }
    }

    private static void fail(Request request, int code, String message) {
        android.util.Log.w("Downloader", message);
        if (!request.stopped) {
            request.listener.onError(code, message);
        }
    }

    private static boolean matches(Request request, File file) throws IOException {
        if (request.md5 != null && !request.md5.isEmpty()) {
            return request.md5.equalsIgnoreCase(fileMd5(file));
        }
        return request.size <= 0 || request.size == file.length();
    }

    private static String fileMd5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
