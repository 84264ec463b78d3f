package com.ab.b.a;

import com.ab.util.j;

/**
 * Turns a cache key into a file name: the MD5 hex digest of the key.
 */
public class a {

    private static a instance;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public String a(String key) {
        return j.a(key);
    }
}
