package com.ab.b;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache of entries on disk, one file per key in the given directory: the expiry time, then the
 * data. (Named b_2 because the package com.ab.b.b would take the name b.)
 */
public class b_2 {

    private final File dir;

    public b_2(File dir) {
        this.dir = dir;
    }

    /**
     * The entry stored under key, null when there is none or it cannot be read.
     */
    public synchronized com.ab.b.c.a a(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            com.ab.b.c.a entry = new com.ab.b.c.a();
            entry.c = in.readLong();
            entry.a = new byte[in.readInt()];
            in.readFully(entry.a);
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
    public synchronized void a(String key, com.ab.b.c.a entry) {
        dir.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(new File(dir, key)));
            byte[] data = entry.a == null ? new byte[0] : entry.a;
            out.writeLong(entry.c);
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
