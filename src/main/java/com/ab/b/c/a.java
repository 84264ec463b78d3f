package com.ab.b.c;

import java.util.Map;

/**
 * One cached response: its data, the headers it came with, and when it expires.
 */
public class a {

    /** The cached data. */
    public byte[] a;

    /** The response headers, null when none were kept. */
    public Map<String, String> b;

    /** Expiry time in milliseconds since the epoch; 0 never expires. */
    public long c;

    /**
     * True once the entry has expired.
     */
    public boolean a() {
        return c > 0 && c < System.currentTimeMillis();
    }
}
