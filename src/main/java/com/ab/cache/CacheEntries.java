package com.ab.cache;

import java.util.Map;

/**
 * Makes cache entries.
 */
public class CacheEntries {

    /**
     * An entry holding data that expires ttl milliseconds from now; a ttl of 0 never expires.
     */
    public static CacheEntry create(Map<String, String> headers, byte[] data, long ttl) {
        CacheEntry entry = new CacheEntry();
        entry.data = data;
        entry.headers = headers;
        entry.expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl : 0L;
        return entry;
    }
}
