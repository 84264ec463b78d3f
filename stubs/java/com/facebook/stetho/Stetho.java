// Stand-in for the Stetho debug bridge (not served): `a` is its default initializer; it does nothing here.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void a(Context context) {
    }
}
