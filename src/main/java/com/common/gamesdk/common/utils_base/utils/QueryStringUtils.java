package com.common.gamesdk.common.utils_base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provide some operates to handle query string, like build query string from
 * hashmap params. All the operates use a string builder, for example
 * the {@link #buildQuery(StringBuilder, Map) method buildQuery} build a String <tt>a=b&c=d</tt>
 * from an <tt>Map</tt> as <tt>{a=b, c=d}</tt>. translate unicode, so on
 */
public final class QueryStringUtils {

    /**
     * Translate unicode string to readable string， The charsequence like "\\uXXXX" will be
     * parsed as the unicode character.<br/>
     * For example，\u0068\u0065\u006c\u006c\u006f will be
     * translate as hello.
     *
     * @param source the source character sequence
     * @return the readable string for translate contains the unicode character
     * sequence.
     */
    public static String unescapeUnicode(String source) {
        StringBuffer sb = new StringBuffer();

        int i = 0;
        int len = source.length();

        while (i < len) {
            // Only a backslash, 'u' and four hex digits are decoded; any other backslash, such as
            // one in a file path, is copied as is.
            if (i < len - 5 && "\\u".equals(source.substring(i, i + 2))
                    && source.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(source.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(source.charAt(i));
                i++;
            }
        }

        return sb.toString();
    }

    /**
     * Build query value from Http request. The String is like <tt>a=b&c=d</tt>, the value
     * that have prettiness name no need to encode, like the query string, but the value that
     * has special character, like the Chinese, you should call this method.
     *
     * @param query     string builder for customize query string yourself.
     * @param paramsMap key value parameter hashmap
     * @return query string which pairs that look like <tt>a=b&c=d</tt>, the name or value
     * has encoded
     */
    public static String buildEncodedQuery(StringBuilder query, Map<String, ?> paramsMap) {

        // An empty or null map returns whatever the caller already put in the builder, unchanged.
        if (paramsMap == null || paramsMap.size() == 0) {
            return query.toString();
        }

        Set<String> keys = paramsMap.keySet();
        boolean firstEntry = true;

        String tempKey;

        try {
            for (Iterator<String> iter = keys.iterator(); iter.hasNext(); ) {
                tempKey = iter.next();
                // No separator goes before the first pair, so it is appended directly after any
                // existing builder content. Pair order follows the map's iteration order.
                if (!firstEntry) {
                    query.append("&");
                }

                firstEntry = false;

                Object valueObj = paramsMap.get(tempKey);

                // Keys and values are URL-encoded as UTF-8, so a space becomes '+'. A null value
                // yields "key=".
                query.append(URLEncoder.encode(tempKey, "UTF-8")).append("=");

                if (valueObj != null) {
                    query.append(URLEncoder.encode(valueObj.toString(), "UTF-8"));
                } else {
                    query.append("");
                }

            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported; return what has been built so far.
        }

        // If encoding fails midway, the partially built string is returned.
        return query.toString();
    }

    /**
     * Build query value from Http request. The String is like <tt>a=b&c=d</tt>, the value
     * that have prettiness name no need to encode, like the query string.
     *
     * @param query     string builder for customize query string yourself.
     * @param paramsMap key value parameter hashmap
     * @return query string which pairs that look like <tt>a=b&c=d</tt>, the name or value
     * has not encoded
     */
    private static String buildQuery(StringBuilder query,
                                     Map<String, ?> paramsMap) {

        if (paramsMap == null || paramsMap.size() == 0) {
            return query.toString();
        }

        Set<String> keys = paramsMap.keySet();

        boolean firstEntry = true;

        for (String tempKey : keys) {
            if (!firstEntry) {
                query.append("&");
            }

            firstEntry = false;

            Object valueObj = paramsMap.get(tempKey);

            query.append(tempKey).append("=");

            if (valueObj != null) {
                query.append(valueObj.toString());
            } else {
                query.append("");
            }

        }

        return query.toString();
    }

    /**
     * Build query value from Http request sorted by key. The String is like
     * <tt>a=b&c=d</tt>, the value that have prettiness name no need to encode, like the
     * query string.
     *
     * @param query     string builder for customize query string yourself.
     * @param paramsMap key value parameter hashmap
     * @return query string which pairs that look like <tt>a=b&c=d</tt>, the name or value
     * has not encoded; <tt>""</tt> if the map is empty
     */
    public static String buildSortedQuery(StringBuilder query,
                                          HashMap<String, String> paramsMap) {

        // Unlike the other builders, an empty map returns "" and ignores the builder content.
        if (paramsMap == null || paramsMap.size() == 0) {
            return "";
        }

        // Keys are copied out and sorted in natural String order, which is case-sensitive, so
        // uppercase keys come before lowercase ones. Example: {b=2, a=1} gives "a=1&b=2".
        List<String> paramKeys = new ArrayList<>(paramsMap.size());
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            paramKeys.add(entry.getKey());
        }

        // Sort by key
        Collections.sort(paramKeys);

        boolean firstEntry = true;

        try {
            for (String name : paramKeys) {
                if (!firstEntry) {
                    query.append("&");
                }

                firstEntry = false;

                Object valueObj = paramsMap.get(name);

                // Neither keys nor values are encoded here.
                query.append(name).append("=");

                if (valueObj != null) {
                    query.append(valueObj.toString());
                } else {
                    query.append("");
                }

            }

            return query.toString();
        } catch (Exception e) {
        }

        // Reached only if appending fails, and the builder may already hold part of the query.
        return "";
    }
}
