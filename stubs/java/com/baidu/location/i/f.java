// Stand-in for the location SDK's request record that l.java posts (outside location service, not
// rebuilt): holds the address, body, form and reply; nothing is prepared or handed on.
package com.baidu.location.i;

import java.util.HashMap;
import java.util.Map;

class f {
    String h_3;
    String n;
    Map<String, Object> k_2 = new HashMap<String, Object>();
    String j_2;

    void a() {
    }

    void a(boolean success) {
    }

    static void access$4200(f request) {
    }
}
