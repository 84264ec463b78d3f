package com.ab.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * Parameters sent as a JSON body. The a(key, value) calls build an object, b(value) builds an
 * array; setJson replaces both with ready-made JSON text. A null value is sent as JSON null.
 */
public class JsonParams extends RequestParams {

    private JsonObject object = new JsonObject();
    private JsonArray array;
    private String rawJson;

    public JsonParams put(String key, String value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, int value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, double value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, boolean value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, Integer value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, Double value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, Boolean value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonParams put(String key, JsonElement value) {
        object.add(key, value == null ? JsonNull.INSTANCE : value);
        return this;
    }

    /**
     * Nests another parameter set: an object, or an array when it was built with b.
     */
    public JsonParams put(String key, JsonParams value) {
        object.add(key, value == null ? JsonNull.INSTANCE : value.toJsonElement());
        return this;
    }

    /**
     * Rounds half up to the given number of decimals, e.g. 106.5123456 with 6 gives 106.512346.
     */
    public JsonParams put(String key, double value, int scale) {
        object.add(key, new JsonPrimitive(new BigDecimal(Double.toString(value))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)));
        return this;
    }

    /**
     * Appends a value, turning these parameters into a JSON array.
     */
    public JsonParams add(String value) {
        if (array == null) {
            array = new JsonArray();
        }
        array.add(value);
        return this;
    }

    public void setJson(String json) {
        rawJson = json;
    }

    private JsonElement toJsonElement() {
        return array != null ? array : object;
    }

    public String toJsonString() {
        if (rawJson != null) {
            return rawJson;
        }
        return toJsonElement().toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
