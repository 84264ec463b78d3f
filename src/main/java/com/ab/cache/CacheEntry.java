package com.ab.cache;

import java.util.Map;

/**
 * One cached response: its data, the headers it came with, and when it expires.
 */
public class CacheEntry {

    /** The cached data. */
    public byte[] data;

    /** The response headers, null when none were kept. */
    public Map<String, String> headers;

    /** Expiry time in milliseconds since the epoch; 0 never expires. */
    public long expiresAt;

    /**
     * True once the entry has expired.
     */
    public boolean isExpired() {
        return expiresAt > 0 && expiresAt < System.currentTimeMillis();
    }
}
