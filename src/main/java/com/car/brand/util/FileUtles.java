package com.car.brand.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Caches the car-model lists as JSON text, one file per key under the app's cache folder.
 */
public class FileUtles {
    private static final String CHARSET = "UTF-8";
    private final File dir;

    public FileUtles(Context context) {
        // Entries sit in the app cache; once the system clears it, getJsonByKey returns null
        // again.
        dir = new File(context.getCacheDir(), "car_brand");
    }

    /** The text cached under key, or null when there is none. */
    public String getJsonByKey(String key) {
        File file = new File(dir, key);
        // A missing entry, or a folder of that name, counts as no entry.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            // Decoded only after the whole file is read, so a UTF-8 character split across two
            // 1024-byte reads stays whole.
            return new String(bos.toByteArray(), CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Replaces what is cached under key with json; an empty json leaves an empty entry. */
    public void cache(String key, String json) {
        // Makes the folder on first write; if it cannot be made, nothing is written and nothing is
        // reported.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates, so new text fully replaces old.
            out = new FileOutputStream(new File(dir, key));
            out.write((json == null ? "" : json).getBytes(CHARSET));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
