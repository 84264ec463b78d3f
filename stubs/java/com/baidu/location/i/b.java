// Stand-in for the location SDK's settings that l.java reads (outside location service, not rebuilt):
// log tag and connect/read timeouts in milliseconds.
package com.baidu.location.i;

class b {
    static String a = "location";
    static int b = 12000;
    static int c = 12000;
}
