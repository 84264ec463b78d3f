package com.ab.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache of entries on disk, one file per key in the given directory: the expiry time, then the
 * data.
 */
public class DiskCache {

    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    /**
     * The entry stored under key, null when there is none or it cannot be read.
     */
    public synchronized CacheEntry get(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            CacheEntry entry = new CacheEntry();
            entry.expiresAt = in.readLong();
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException ex) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Stores the entry under key, replacing any earlier one.
     */
    public synchronized void put(String key, CacheEntry entry) {
        dir.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(new File(dir, key)));
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeLong(entry.expiresAt);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
