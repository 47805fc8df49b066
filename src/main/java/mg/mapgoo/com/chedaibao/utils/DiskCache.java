package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A key-value cache kept as files in the app's cache folder, so values outlive the process.
 */
public class DiskCache {
    private static DiskCache instance;
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
        // The result is ignored: a folder that can't be made shows up as failed puts and null
        // gets.
        dir.mkdirs();
    }

    /** The cache in this context's cache folder. */
    public static synchronized DiskCache getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "disk_cache");
        // A context with another cache folder replaces the shared instance; the same folder keeps
        // it.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new DiskCache(dir);
        }
        return instance;
    }

    /** The string stored under the key, or null. */
    public String getAsString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public void put(String key, Serializable value) {
        // Overwrites any earlier value under the key; a failed write is only printed, and a partly
        // written file then reads back as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object stored under the key, or null when there is none or it can't be read. */
    public Object get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any read failure, including a stored class that no longer matches, gives null rather
            // than an exception.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void clear() {
        // Null when the folder is missing or can't be listed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The key is the file name as it stands, so it must be a valid name; toCacheKey makes such
        // keys.
        return new File(dir, key);
    }
}
