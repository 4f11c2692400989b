package com.common.gamesdk.common.utils_base.utils.json;

import android.text.TextUtils;

import com.google.gson.internal.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.common.gamesdk.common.utils_base.net.impl.bean.ResponseResult;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson工具类
 */
public final class GsonUtils {

    /**
     * gson is created only inside getInstance. Before that call, toJson returns "", fromJson
     * returns null, and the private parse helpers cannot work.
     */
    private static GsonUtils instance = null;

    private static Gson gson = null;

    /**
     * 单例
     *
     * @return 单例实例
     */
    public static GsonUtils getInstance() {
        // LOCK is assigned during class initialization, which finishes before any static call
        // runs, even though the field is declared below.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new GsonUtils();
                gson = new Gson();
            }
            return instance;
        }
    }

    private final static Object LOCK = new Object();

    /**
     * 此处私有化构造函数
     */
    private GsonUtils() {
    }

    /**
     * 支持解析 数据和message这些东西的 json格式
     * <p>
     * 例如：{"code":200,"data":"","message":"success"}
     * <p>
     * <p>
     * 如果上述的格式也有list也用这种方式解析：
     * <p>
     * <p>
     * 例如：{"code":0,"message":"success","data":[]}
     *
     * @param jsonString json数据
     * @param c          class的类型
     * @return 返回具体的类实例
     */
    private static ResponseResult parseResponseResult(String jsonString, Class<ResponseResult> c) {
        return gson.fromJson(jsonString, c);
    }

    /**
     * 返回正常的单个的解析格式
     * <p>
     * 例如：{"code":200,"data":"","message":"success"}
     * <p>
     * {"code":0,"message":"success","data":{},"usercode":0}
     *
     * @param jsonString json数据
     * @param c          class的类型
     * @param <T>        返回任意的具体类泛型
     * @return 具体的class<T>类型
     */
    private static <T> ResponseResult<T> parseResponse(String jsonString, Class<T> c) {
        // Class<T> carries no generic information at run time, so the type ResponseResult<T> is
        // built by hand. Example: c = User gives ResponseResult<User>.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(ResponseResult.class, new Class[]{c});
        return gson.fromJson(jsonString, type);
    }


    /**
     * 返回解析有list数据的工具类: 例如：
     * <p>
     * {"code":0,"message":"success","data":[]}
     *
     * @param jsonString json数据
     * @param c          class的类型
     * @param <T>        泛型类型
     * @return 返回具体泛型的数据
     */
    private static <T> ResponseResult<List<T>> parseResponseList(String jsonString, Class<T> c) {
        // The types nest as ResponseResult<List<c>>, so a "data" array is read as a list of c.
        ParameterizedTypeImpl listType = new ParameterizedTypeImpl(List.class, new Class[]{c});
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(ResponseResult.class, new Type[]{listType});
        return gson.fromJson(jsonString, type);
    }


    /**
     * json格式的校验
     *
     * @param content 字符传格式的类型
     * @return true 为json格式  false为其他
     */
    public static boolean isValidJson(String content) {
        // Only a top-level JSON object passes. An array such as "[]" fails, and null or empty
        // input returns false.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return true;
            } catch (JSONException e) {
            }
        }
        return false;
    }


    /**
     * Converts a java object into its equivalent Json representation
     *
     * @param src the object for which Json representation is to be created
     * @return String containing the Json representation of <code>src</code>
     */
    public static String toJson(Object src) {
        // Returns "" when getInstance has not been called yet.
        if (gson != null) {
            return gson.toJson(src);
        }
        return "";
    }


    /**
     * Converts the given JSON into an object of the specified class.
     *
     * @param json a well-formed JSON
     * @param type The type of the object
     * @return an object of the specified class
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (gson != null) {
            return gson.fromJson(json, type);
        }
        return null;
    }


    /**
     * Converts the given JSON into an object of the specified Type.
     *
     * @param json     a well-formed JSON
     * @param typeOfT  the type of the object
     * @return an object of type T from the json
     */
    private static <T> T fromJsonType(String json, Type typeOfT) {
        if (gson != null) {
            return gson.fromJson(json, typeOfT);
        }
        return null;
    }


    /**
     * Converts the given JSON into a List.
     *
     * @param json     the JSON to convert
     * @param <T>      the type of the list elements
     * @return a List containing the JSON elements
     */
    private <T> List<T> fromJsonList(String json) {
        if (gson != null) {
            return gson.fromJson(json, new TypeToken<List<T>>() {}.getType());
        }
        return null;
    }


    /**
     * 将json数组转换成java.util.List<T>
     *
     * @param json      json数据
     * @param clazzType java的T class类型
     * @param <T>       泛型
     * @return 泛型的列表
     */
    private static <T> List<T> parseList(String json, Class<T> clazzType) {
        // 声明gson
        Gson xgson = new Gson();
        // List泛型的变量
        List<T> mList = new ArrayList<T>();

        // The input must be a top-level JSON array. Each element is converted separately with a
        // local Gson, so getInstance does not need to run first.
        for (JsonElement jsElement : JsonParser.parseReader(new StringReader(json)).getAsJsonArray()) {
            T t = xgson.fromJson(jsElement, clazzType);
            mList.add(Primitives.wrap(clazzType).cast(t));
        }
        return mList;
    }

    /**
     * Converts the given json into a List of Maps.
     *
     * @param json     a well-formed JSON
     * @param <T>      the type of the map values
     * @return a List containing a map of strings to objects
     */
    private <T> List<Map<String, T>> fromJsonListOfMaps(String json) {
        if (gson != null) {
            return gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return null;
    }


    /**
     * Converts the given json a map of strings to objects.
     *
     * @param json     a well formed JSON
     * @param <T>      the type of the map values
     * @return a Map containing the Json representation
     */
    private <T> Map<String, T> fromJsonMap(String json) {
        if (gson != null) {
            return gson.fromJson(json, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return null;
    }
}
