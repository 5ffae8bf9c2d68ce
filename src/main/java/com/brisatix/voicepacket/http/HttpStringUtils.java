/*
 * Static, stateless helpers for null-tolerant array, list and string work, and for reading URL
 * strings: host part, path part and query parameters, plus building query strings from sorted
 * maps. The methods do not depend on one another, except that getParam uses split and arraySize,
 * and they share no state.
 */
package com.brisatix.voicepacket.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @description: 字符串工具类
 */
public class HttpStringUtils {

    /**
     * When one side is null, the other array itself is returned rather than a copy, and two nulls
     * give an empty array; for example {"a"} and {"b","c"} give {"a","b","c"}.
     */
    public static String[] join(String[] a, String[] b) {
        String[] result;
        if (a == null) {
            result = b == null ? new String[0] : b;
        } else if (b == null) {
            result = a;
        } else {
            result = new String[a.length + b.length];
            System.arraycopy(a, 0, result, 0, a.length);
            System.arraycopy(b, 0, result, a.length, b.length);
        }
        return result;
    }

    /**
     * 获取列表的大小
     *
     * @param a
     * @return
     */
    public static int listSize(List<? extends Object> a) {
        // A null list gives -1, so callers can tell null apart from an empty list, which gives 0.
        int size;
        if (a != null)
            size = a.size();
        else
            size = -1;

        return size;
    }

    /**
     * 获取数组的大小
     *
     * @param a
     * @return
     */
    public static int arraySize(Object a[]) {
        int size;
        if (a != null)
            size = a.length;
        else
            size = -1;

        return size;
    }

    /**
     * 获取元素下标
     *
     * @param a
     * @param b
     * @return
     */
    public static int getItemIndex(Object[] a, Object b) {
        // Unlike search, a must not be null or the loop throws NullPointerException; a null b
        // matches the first null slot, and any other b is compared with equals.
        if (b == null) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < a.length; i++) {
                if (b.equals(a[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 安全的检索String长度函数
     *
     * @param str
     * @param nullSize
     * @return
     */
    public static int length(String str, int nullSize) {
        int size;
        if (str != null)
            size = str.length();
        else
            size = nullSize;
        return size;
    }

    /**
     * 安全的检索String长度函数,去空格
     *
     * @param str
     * @param nullSize
     * @return
     */
    public static int lengthTrim(String str, int nullSize) {
        // trim drops only leading and trailing whitespace, so "  ab " counts as 2.
        int size;
        if (str != null)
            size = str.trim().length();
        else
            size = nullSize;
        return size;
    }

    /**
     * 分割字符串
     *
     * @param a
     * @param b
     * @return
     */
    public static ArrayList<String> split(String a, String b) {
        ArrayList<String> array = new ArrayList<String>();
        if (a != null) {
            // b is a regular expression, so "." or "|" must be escaped; empty pieces are dropped,
            // so "a,,b," split on "," gives [a, b].
            String[] str = a.split(b);
            for (String s : str) {
                if (!TextUtils.isEmpty(s))
                    array.add(s);
            }
        }
        return array;
    }

    /**
     * 给数组添加数据
     *
     * @param array
     * @param index
     * @param element
     */
    public static void setList(List array, int index, Object element) {
        // The list is padded with nulls until index is valid: with size 2 and index 4, three nulls
        // are added (size 5), then slot 4 is set; a negative index makes set throw.
        if (index >= array.size()) {
            array.addAll(Arrays.asList(new Object[index - array.size() + 1]));
        }
        array.set(index, element);
    }

    /**
     * 检索字符串数组元素下标
     *
     * @param a
     * @param b
     * @return
     */
    public static int search(String[] a, String b) {
        // Unlike getItemIndex, a null array is accepted and reported as not found.
        if (a == null) {
            return -1;
        }

        if (b == null) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < a.length; i++) {
                if (b.equals(a[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 按规则拼接数组
     *
     * @param a
     * @param b
     * @return
     */
    public static String splitColon(String[] a, String b) {
        String res = "";
        if (a == null) {
            return res;
        }

        // Each element is followed by the separator and the last separator is cut off afterwards:
        // ["a","b"] with ":" builds "a:b:" and returns "a:b"; an empty array gives "".
        StringBuilder sb = new StringBuilder(a.length * 16);
        for (int i = 0; i < a.length; i++) {
            sb.append(a[i]).append(b);
        }

        if (sb.length() > 0 && b != null) {
            res = sb.substring(0, sb.length() - b.length());
        }

        return res;
    }

    /**
     * 按规则拼接字符串
     *
     * @param a
     * @param b
     * @return
     */
    public static String splitColon(ArrayList<String> a, String b) {
        String res = "";
        if (a == null) {
            return res;
        }

        // Same joining as the array overload: ["x","y"] with "," builds "x,y," and returns "x,y".
        StringBuilder sb = new StringBuilder(a.size() * 16);
        for (int i = 0; i < a.size(); i++) {
            sb.append(a.get(i)).append(b);
        }

        if (sb.length() > 0 && b != null) {
            res = sb.substring(0, sb.length() - b.length());
        }

        return res;
    }

    /**
     * 取url中的主机地址
     *
     * @param str
     * @return
     */
    public static String getHost(String str) {
        String host = "";
        if (str != null) {
            int coml = str.indexOf("://");
            int point = str.indexOf(".");

            if (coml > 0 && point > coml) {
                int split = str.indexOf("/", point);
                int splitParam = str.indexOf("?", point);
                if (split > 0) {
                    host = str.substring(0, split);
                } else if (splitParam > 0) {
                    host = str.substring(0, splitParam);
                } else {
                    host = str;
                }
            }
        }

        return host;
    }

    /**
     * 取url中端口地址后面的内容
     *
     * @param str
     * @return
     */
    public static String getUri(String str) {
        String host = "";
        if (str != null) {
            int coml = str.indexOf("://");
            int point = str.indexOf(".");

            if (coml > 0 && point > coml) {
                int split = str.indexOf("/", point);
                int splitParam = str.indexOf("?", point);
                if (split > 0) {
                    if (splitParam > split)
                        host = str.substring(split, splitParam);
                    else
                        host = str.substring(split);
                } else {
                    return "";
                }
            }
        }

        return host;
    }

    /**
     * 获取参数map
     *
     * @param str
     * @return
     */
    public static LinkedHashMap<String, String> getParam(String str) {
        LinkedHashMap<String, String> list = new LinkedHashMap<>();
        // str must not be null; only pairs that split into exactly two parts are kept, so
        // "a=1&b&c=2=3" and "a=" add nothing but a=1, and a repeated key overwrites the value
        // while keeping its first position.
        int split = str.indexOf("?");
        if (split > 0) {
            ArrayList<String> params = split(str.substring(split + 1), "&");
            for (int i = 0; i < params.size(); i++) {
                String[] p = params.get(i).split("=");
                if (arraySize(p) == 2) {
                    list.put(p[0], p[1]);
                }
            }
        }

        return list;
    }

    /**
     * 把map转成字符串对象
     *
     * @param list
     * @return
     */
    public static StringBuilder getParamEntity(TreeMap<String, Object> list) {
        // Entries come out in the TreeMap's key order, with null values written as empty and a
        // trailing "&" left on the result.
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Map.Entry<String, Object> param : list.entrySet()) {
                Object obj = param.getValue();
                String name = param.getKey();
                sb.append(name == null ? "" : name).append("=").append(obj == null ? "" : obj).append("&");
            }
        }
        return sb;
    }

    /**
     * 把map转字符串
     *
     * @param map
     * @return
     */
    @NonNull
    public static StringBuilder getUriParamString(TreeMap<String, String> map) {
        StringBuilder builder;
        // Keys come out sorted and values are not URL-encoded; {b=2, a=1} builds "a=1&b=2&" and
        // the final "&" is then removed, giving "a=1&b=2".
        if (map != null && map.size() > 0) {
            // 容量按每个参数约20个字符估算，可根据实际情况调整
            builder = new StringBuilder(map.size() * 20);

            for (String key : map.keySet()) {
                if (key == null) {
                    continue;
                }
                Object obj = map.get(key);
                if (obj == null) {
                    obj = "";
                }
                String value = obj.toString();

                builder.append(key).append("=").append(value).append("&");
            }

            // 过滤最后非法字符&
            builder.replace(builder.length() - 1, builder.length(), "");

        } else {
            builder = new StringBuilder();
        }
        return builder;
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean equals(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    public static String trimString(String str) {
        // Removes every whitespace character, not just those at the ends, so " a b " gives "ab";
        // null or empty input is returned unchanged.
        return !TextUtils.isEmpty(str) ? str.replaceAll("\\s*", "") : str;
    }

}
