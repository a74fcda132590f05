package com.qubian.mob.utils;

import java.util.List;
import java.util.Map;

/**
 * Lenient reading of the server's JSON values: numbers may come as numbers or as text, and a
 * missing or unreadable value gives the default.
 */
public class ValueUtils {

    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    public static int getInt(Object value, int def) {
        return (int) getLong(value, def);
    }

    public static long getLong(Object value) {
        return getLong(value, 0L);
    }

    public static long getLong(Object value, long def) {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Boolean) return (Boolean) value ? 1L : 0L;
        try {
            return (long) Double.parseDouble(getString(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float getFloat(Object value) {
        if (value instanceof Number) return ((Number) value).floatValue();
        try {
            return Float.parseFloat(getString(value).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** true, "true" (any case) or a non-zero number. */
    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        return "true".equalsIgnoreCase(getString(value).trim()) || getLong(value, 0L) != 0;
    }

    /** Never null: a missing value gives "". */
    public static String getString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The value when it has the default's type (any map for a map, any list for a list), else the default. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object value, T def) {
        if (def instanceof Map) return value instanceof Map ? (T) value : def;
        if (def instanceof List) return value instanceof List ? (T) value : def;
        return def != null && def.getClass().isInstance(value) ? (T) value : def;
    }
}
