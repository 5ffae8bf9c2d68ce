package com.brisatix.voicepacket.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: JSON解析工具类
 */
public class JSONUtils {

    /**
     * An object gives one map of its keys to their values as text (nested objects and arrays as
     * their JSON text, numbers as their digits); an array gives one map per element, a plain
     * element under the key "". Anything else gives an empty list.
     */
    public static ArrayList<Map<String, String>> getListMapByJson(String json) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (Exception e) {
            return list;
        }
        if (element.isJsonObject()) {
            list.add(toMap(element.getAsJsonObject()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                if (item.isJsonObject()) {
                    list.add(toMap(item.getAsJsonObject()));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("", toText(item));
                    list.add(map);
                }
            }
        }
        return list;
    }

    private static Map<String, String> toMap(JsonObject object) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toText(entry.getValue()));
        }
        return map;
    }

    private static String toText(JsonElement value) {
        if (value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
