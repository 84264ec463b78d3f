package com.ab.b;

import java.util.Map;

/**
 * Makes cache entries. (Named a_2 because the package com.ab.b.a takes the name a.)
 */
public class a_2 {

    /**
     * An entry holding data that expires ttl milliseconds from now; a ttl of 0 never expires.
     */
    public static com.ab.b.c.a a(Map<String, String> headers, byte[] data, long ttl) {
        com.ab.b.c.a entry = new com.ab.b.c.a();
        entry.a = data;
        entry.b = headers;
        entry.c = ttl > 0 ? System.currentTimeMillis() + ttl : 0L;
        return entry;
    }
}
