package com.ab.util;

import android.content.Context;
import android.util.Log;

/**
 * Log output, silent until {@link #enable()} is called at start-up. The tag is the given string,
 * or the simple name of the given class or context.
 */
public class AbLogUtil {

    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void log(Class<?> clazz, String message) {
        log(clazz.getSimpleName(), message);
    }

    public static void log(Context context, String message) {
        log(context == null ? "AbLogUtil" : context.getClass().getSimpleName(), message);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void info(Class<?> clazz, String message) {
        info(clazz.getSimpleName(), message);
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
