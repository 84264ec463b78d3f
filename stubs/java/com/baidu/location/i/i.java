// Stand-in for the location SDK's address holder (outside location service, not rebuilt): there is
// no backup address.
package com.baidu.location.i;

class i {
    static String d() {
        return null;
    }
}
