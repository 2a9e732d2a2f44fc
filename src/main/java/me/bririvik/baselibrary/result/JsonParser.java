/*
 * Maps JSON onto plain objects by reflection. fromJson parses the text, and parseObject creates an
 * instance and fills each declared field whose name matches a JSON key, chosen by the field's
 * type. List fields go through parseArray, which calls parseObject again for each object element,
 * passing the owning instance as parent. Errors are caught per field, so a bad value leaves only
 * that field at its default.
 */
package me.bririvik.baselibrary.result;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class JsonParser {
    /**
     * While false, most caught exceptions are dropped silently. Set it to true to print them.
     */
    private static boolean debug = false;

    /**
     * Throws JSONException only when jsonStr is not a JSON object. Field mismatches never throw.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) throws JSONException {
        return parseObject(new JSONObject(jsonStr), cls, null);
    }

    private static <T, V> T parseObject(JSONObject json, Class<T> cls, V parent) {
        T instance = null;
        try {
            // Calls without a parent, top-level classes and static nested classes are created
            // through their no-argument constructor.
            if (parent == null || !cls.isMemberClass() || Modifier.isStatic(cls.getModifiers()))
                instance = cls.newInstance();
            else {
                // List elements arrive with their parent object. A non-static inner
                // class is built with it, through its first declared constructor.
                Constructor<?> constructor = cls.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                instance = (T) constructor.newInstance(parent);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e(JsonParser.class.getSimpleName(), cls.toString() + " should provide a default constructor (a public constructor with no arguments)");
        } catch (Exception e) {
            if (debug)
                e.printStackTrace();
        }
        // Only fields declared in cls itself are filled, including private ones. Inherited fields
        // are not.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            Class<?> field_type = field.getType();
            String field_name = field.getName();
            // A missing key leaves the field as the constructor set it.
            if (!json.has(field_name))
                continue;
            if (field_type.getName().equals("java.lang.String")) {
                try {
                    String data = json.getString(field_name);
                    // JSON null and the literal text "null" both arrive here as "null" and are
                    // stored as "".
                    if (data != null && data.equals("null"))
                        data = "";
                    field.set(instance, data);
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                    try {
                        // A String field that cannot be read is set to "" rather than left
                        // unchanged.
                        field.set(instance, "");
                    } catch (Exception ex) {
                        if (debug)
                            ex.printStackTrace();
                    }
                }
            } else if (field_type.getName().equals("int") || field_type.getName().equals("java.lang.Integer")) {
                try {
                    field.set(instance, json.getInt(field_name));
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                }
            } else if (field_type.getName().equals("boolean") || field_type.getName().equals("java.lang.Boolean")) {
                try {
                    field.set(instance, json.getBoolean(field_name));
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                }
            } else if (field_type.getName().equals("float") || field_type.getName().equals("java.lang.Float")) {
                try {
                    // The value is read as text and then parsed: 1.5 becomes "1.5" and then 1.5f.
                    // Text such as "abc" throws inside the try and leaves the field unchanged.
                    field.set(instance, Float.valueOf(json.getString(field_name)));
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                }
            } else if (field_type.getName().equals("double") || field_type.getName().equals("java.lang.Double")) {
                try {
                    field.set(instance, json.getDouble(field_name));
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                }
            } else if (field_type.getName().equals("long") || field_type.getName().equals("java.lang.Long")) {
                try {
                    field.set(instance, json.getLong(field_name));
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                }
            } else if (field_type.getName().equals("java.util.List") || field_type.getName().equals("java.util.ArrayList")) {
                try {
                    Object data = json.get(field_name);
                    // 从泛型声明中取出列表元素的类型
                    Class elementClass = Class.forName(field.getGenericType().toString().replace("<", "").replace(field_type.getName(), "").replace(">", ""));
                    if (data instanceof JSONArray) {
                        // The instance is passed as parent so elements of a non-static inner class
                        // can be built. A value that is not an array leaves the field unchanged.
                        field.set(instance, parseArray((JSONArray) data, elementClass, instance));
                    }
                } catch (Exception e) {
                    if (debug)
                        e.printStackTrace();
                }
            }
        }
        return instance;
    }

    private static <T, V> ArrayList<T> parseArray(JSONArray array, Class<T> cls, V parent) {
        ArrayList<T> list = new ArrayList<T>(array.length());
        try {
            for (int i = 0; i < array.length(); i++) {
                // Object elements are parsed into cls. Other elements, such as strings and
                // numbers, are added as they are through an unchecked cast.
                if (array.get(i) instanceof JSONObject) {
                    list.add(parseObject(array.getJSONObject(i), cls, parent));
                } else {
                    list.add((T) array.get(i));
                }
            }
        } catch (Exception e) {
            if (debug)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Null input or input that is not an object returns null instead of throwing. The stack trace
     * is printed whether or not debug is set.
     */
    public static JSONObject toJsonObject(String str) {
        JSONObject jsonObject = null;
        if (str != null) {
            try {
                jsonObject = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
