/*
 * Wraps one shared Gson instance. The three fromJson overloads read text or an already parsed tree
 * into a class or a generic type, and turn any runtime exception into null, while toJson and
 * toJsonTree write the other way without catching anything.
 */
package com.ab.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * JSON conversion with Gson. Parsing returns null for null or malformed input.
 */
public class JsonUtils {

    /**
     * One Gson is reused for every call, which the library supports across threads because it
     * keeps no per-call state.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        try {
            // getType() keeps the full generic type, such as List<String>, which a Class argument
            // would lose.
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        return GSON.toJsonTree(object);
    }
}
