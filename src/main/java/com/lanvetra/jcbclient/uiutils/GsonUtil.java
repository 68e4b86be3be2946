/*
 * Wraps one shared Gson instance, built with default settings in a static block, to convert
 * between objects, JSON strings, Gson's JsonObject and JsonArray trees, lists and maps. Several
 * methods call one another: BeanToJsonObject serializes with ObjectToString and parses the result
 * back as a tree, and the list readers hand each array element to JsonObjectToBean. Every method
 * uses the public static gson field, so replacing that field changes all conversions.
 */
package com.lanvetra.jcbclient.uiutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    public static Gson gson = null;

    static {
        if (gson == null) {
            // A GsonBuilder with no options behaves like new Gson(): null fields are left out and
            // HTML characters are escaped.
            gson = new GsonBuilder().create();
        }
    }

    /**
     * 将对象转成json格式
     *
     * @param object
     * @return String
     */
    public static String ObjectToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * 将Array<String> 转成json格式
     *
     * @param objects
     * @return String
     */
    public static <T> String ArrayListToString(List<T> objects) {
        JsonArray jsonArray = new JsonArray();
        for (T object : objects) {
            // Each element becomes a tree using its runtime type, and the whole array is then
            // written in one call.
            JsonElement gsonElement = gson.toJsonTree(object);
            jsonArray.add(gsonElement);
        }

        return gson.toJson(jsonArray);
    }

    /**
     * 将Object对象转化成JsonObject
     *
     * @param object
     * @return String
     */
    public static JsonObject BeanToJsonObject(Object object) {
        // Serializing and then parsing again turns the object's fields into a JsonObject tree.
        return gson.fromJson(ObjectToString(object), new TypeToken<JsonObject>() {
        }.getType());
    }

    /**
     * 将json格式转换成bean对象
     *
     * @param jsonObjectString
     * @param cla
     * @return
     */
    public static <T> T JsonObjectStringToBean(String jsonObjectString, Class<T> cla) {
        return gson.fromJson(jsonObjectString, cla);
    }

    /**
     * 将json格式转换成bean对象
     *
     * @param jsonObject
     * @param cls
     * @return
     */
    public static <T> T JsonObjectToBean(JsonObject jsonObject, Class<T> cls) {
        return gson.fromJson(jsonObject, cls);
    }

    /**
     * 转成list 中有泛型是常用方法
     *
     * @param jsonArrayString
     * @param cls
     * @return List<T>
     */
    public static <T> List<T> jsonArrayStringToList(String jsonArrayString, Class<T> cls) {
        // Each element must be a JSON object, because getAsJsonObject throws IllegalStateException
        // for anything else. For example, [{"a":1}] gives one bean, while [1,2] throws.
        JsonArray jsonArray = gson.fromJson(jsonArrayString, new TypeToken<JsonArray>() {
        }.getType());
        List<T> list = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            JsonObject jsonObject = element.getAsJsonObject();
            T t = JsonObjectToBean(jsonObject, cls);
            list.add(t);
        }
        return list;
    }

    /**
     * jsonArrayStringToJsonArray
     *
     * @param jsonArrayString
     * @return
     */
    public static JsonArray jsonArrayStringToJsonArray(String jsonArrayString) {
        return gson.fromJson(jsonArrayString, new TypeToken<JsonArray>() {
        }.getType());
    }

    /**
     * jsonArrayStringToList1
     *
     * @param jsonArrayString
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> List<T> jsonArrayStringToList1(String jsonArrayString, Class<T[]> cls) {

        // Reads directly into an array type such as Foo[].class, which keeps the element type
        // without a TypeToken. The list that comes back has a fixed size and is backed by that
        // array.
        T[] bean2s = gson.fromJson(jsonArrayString, cls);

        return Arrays.asList(bean2s);
    }

    /**
     * 转成list 中有泛型是常用方法
     *
     * @param jsonArray
     * @param cls
     * @return List<T>
     */
    public static <T> List<T> GsonToList(JsonArray jsonArray, Class<T> cls) {
        // Does the same per-element conversion as jsonArrayStringToList, but for an array that is
        // already parsed.
        List<T> list = new ArrayList<T>();
        for (JsonElement element : jsonArray) {
            JsonObject jsonObject = element.getAsJsonObject();
            T t = JsonObjectToBean(jsonObject, cls);
            list.add(t);
        }
        return list;
    }

    /**
     * 转成list中套有map是常用方法
     *
     * @param gsonString
     * @return List<Map<String,T>>
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        // T is erased at runtime, so Gson fills the maps with its default types whatever T is:
        // numbers come back as Double and nested objects as maps.
        List<Map<String, T>> list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
        }.getType());
        return list;
    }

    /**
     * 转成map中有泛型是常用方法
     *
     * @param gsonString
     * @return Map<String,T>
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        // As in GsonToListMaps, T does not steer parsing: values get Gson's default types, such as
        // Double for numbers.
        Map<String, T> map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
        }.getType());
        return map;
    }

}
