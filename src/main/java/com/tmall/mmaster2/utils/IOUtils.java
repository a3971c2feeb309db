/*
 * Byte-stream and file helpers. read drains a stream into memory. unZip expands a zip stream into
 * a directory and rejects any entry whose canonical path escapes it. deleteDir removes a tree
 * depth-first, and closeQuiet closes while swallowing IOException. read and unZip share the copy
 * loop, which closes neither stream.
 */
package com.tmall.mmaster2.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stream and file helpers of the offline packages.
 */
public class IOUtils {

    public static void closeQuiet(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Deletes the file, or the directory with everything under it.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles gives null for a plain file, which ends the recursion there.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children are deleted first so the directory is empty by now; a failed delete is not
        // reported.
        dir.delete();
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Unpacks the zip stream under dir (created if missing). An entry that would land outside dir
     * is an error. The stream is left open.
     */
    public static void unZip(InputStream in, String dir) throws IOException {
        File root = new File(dir);
        root.mkdirs();
        // The trailing separator stops a sibling such as /a/outx from passing the prefix test for
        // the root /a/out.
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry entry;
        int count = 0;
        while ((entry = zis.getNextEntry()) != null) {
            count++;
            File file = new File(root, entry.getName());
            // Canonical paths resolve '..', so an entry like ../x is caught before it is written;
            // files from earlier entries remain.
            if (!file.getCanonicalPath().startsWith(rootPath)) {
                throw new IOException("zip entry outside target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zis, out);
                }
            }
            zis.closeEntry();
        }
        // Input with no entries, as non-zip data reads, is treated as an error.
        if (count == 0) {
            throw new IOException("not a zip or empty zip");
        }
    }
}
