/*
 * Static helpers that read typed values from an org.json object and return a fallback instead of
 * failing when a key is absent. Implementing ParserConstants lets subclasses use the key names
 * unqualified.
 */
package com.jalrotec.tac.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParserCommon implements ParserConstants {

    private static final String EMPTY_STRING = "";

    static String getValue(JSONObject obj, String key) throws JSONException {
        return getValue(obj, key, EMPTY_STRING);
    }

    private static String getValue(JSONObject obj, String key, String defaultValue) throws JSONException {
        // Any present value is stringified, so the number 12 gives "12" and a boolean gives
        // "true".
        return obj.has(key) ? obj.get(key).toString() : defaultValue;
    }

    static String getStringValue(JSONObject obj, String key) throws JSONException {
        // Only this overload tolerates a null object.
        if (obj == null) return null;
        return getValue(obj, key);
    }

    public static String getStringValue(JSONObject obj, String key, String defaultValue) throws JSONException {
        return getValue(obj, key, defaultValue);
    }

    static int getIntValue(JSONObject obj, String key) {
        try {
            // Absent keys and values that cannot be coerced both give 0; a numeric string such as
            // "7" coerces to 7.
            return obj.has(key) ? obj.getInt(key) : 0;
        } catch(JSONException e){
            e.printStackTrace();
        }
        return 0;
    }

    public static long getLongValue(JSONObject obj, String key) {
        try {
            return obj.has(key) ? obj.getLong(key) : 0;
        } catch(JSONException e){
            e.printStackTrace();
        }
        return 0;
    }

    static boolean getBooleanValue(JSONObject obj, String key) throws JSONException {
        if (obj == null) return false;
        String value = getValue(obj, key);
        // Matching happens after stringifying, so JSON true and 1 give true, but 1.0 becomes "1.0"
        // and gives false; a missing key reads as empty and gives false.
        return value.equals("1") || value.equalsIgnoreCase("y")
                || value.equalsIgnoreCase("YES")
                || value.equalsIgnoreCase("true") ? true : false;
    }

    static boolean getBooleanValue(JSONObject obj, String key, boolean defaultValue) throws JSONException {
        // The default applies only to an absent key; a present but unrecognized value such as "no"
        // gives false even when the default is true.
        return obj.has(key) ? getBooleanValue(obj, key) : defaultValue;
    }

    public static float getFloatValue(JSONObject obj, String key) {
        try {
            // Narrowed from double, so very precise values lose digits.
            return obj.has(key) ? (float) obj.getDouble(key) : 0.0f;
        } catch(JSONException e){
            e.printStackTrace();
        }
        return 0.0f;
    }

    static double getDoubleValue(JSONObject obj, String key) {
        try {
            return obj.has(key) ? obj.getDouble(key) : 0.0;
        } catch(JSONException e){
            e.printStackTrace();
        }
        return 0.0;
    }

    public static JSONObject getJSONValue(JSONObject obj, String key) {
        JSONObject child = null;
        try {
            // Returns null when the key is absent, when the value is not an object, or when obj is
            // null, because every Exception is caught.
            if (obj.has(key)) {
                child = obj.getJSONObject(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return child;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray jsonArray = null;
        try {
            if (obj.has(key)) {
                jsonArray = obj.getJSONArray(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
