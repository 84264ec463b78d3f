package com.ab.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * JSON conversion with Gson. Parsing returns null for null or malformed input.
 */
public class h {

    private static final Gson GSON = new Gson();

    public static <T> T a(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static <T> T a(String json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static <T> T a(JsonElement json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static String a(Object object) {
        return GSON.toJson(object);
    }

    public static JsonElement b(Object object) {
        return GSON.toJsonTree(object);
    }
}
