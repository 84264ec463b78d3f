package com.ab.cache;

import com.ab.util.Md5Utils;

/**
 * Turns a cache key into a file name: the MD5 hex digest of the key.
 */
public class CacheKeys {

    private static CacheKeys instance;

    public static synchronized CacheKeys getInstance() {
        if (instance == null) {
            instance = new CacheKeys();
        }
        return instance;
    }

    public String toFileName(String key) {
        return Md5Utils.md5(key);
    }
}
