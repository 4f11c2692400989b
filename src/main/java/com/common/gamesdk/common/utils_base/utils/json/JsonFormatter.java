/*
 * Pretty-prints JSON text and checks or splits JSON objects using org.json. format walks the input
 * one character at a time, breaking lines after opening brackets and commas and before closing
 * brackets. It tracks nesting depth to indent each new line with tabs. It does not track quoted
 * strings, so brackets or commas inside string values are treated the same way.
 */
package com.common.gamesdk.common.utils_base.utils.json;

import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json的格式化
 */
public final class JsonFormatter {

    /**
     * json格式化
     *
     * @param inputJson 输入的json字段
     * @return 返回格式化的json
     */
    public static String format(String inputJson) {
        //格式化字符串
        StringBuffer jsonForMatStr = new StringBuffer();
        //tab个数
        int level = 0;
        // Example: {"a":1,"b":[2]} becomes {, then tab "a":1,, then tab "b":[, then two tabs 2,
        // then tab ], then }, each on its own line.
        for (int index = 0; index < inputJson.length(); index++) {
            char c = inputJson.charAt(index);
            //换行后补齐缩进
            if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(indent(level));
            }

            switch (c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;

                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;

                case '}':
                case ']':
                    jsonForMatStr.append("\n");
                    level--;
                    // Extra closing brackets can push level below zero; indent then returns an
                    // empty string.
                    jsonForMatStr.append(indent(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }

        }

        return jsonForMatStr.toString();

    }


    /**
     * 返回缩进的个数
     *
     * @param number 缩进的个数
     * @return 缩进的字符tab
     */
    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    /**
     * Json 解析 判断是不是合法的
     *
     * @param jsonString json字符串
     * @return true 为合法的json对象 false为其他
     */
    public static boolean isValidJson(String jsonString) {
        // Only a JSON object passes; a top-level array such as [1] throws JSONException and gives
        // false.
        if (!StringUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                return true;
            } catch (JSONException e) {
            }
        }
        return false;

    }


    /**
     * Json 转成Map
     *
     * @param jsonString json字符串
     */
    private static HashMap<String, Object> jsonToMap(String jsonString) {
        HashMap<String, Object> datas = new HashMap<>();
        if (!jsonString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<?> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    // getString turns each value into text, so nested objects, arrays and numbers
                    // are stored as their string form.
                    String value = jsonObject.getString(key);
                    datas.put(key, value);
                }
            } catch (JSONException e) {
                // If the text does not parse as an object, the error is logged and an empty map is
                // returned.
                LogUtils.e(e.toString());
            }
        }
        return datas;
    }
}
