/*
 * Gson target for the reply envelope. code starts at -1, so a reply with no "code" field reads as
 * a failure.
 */
package com.common.gamesdk.common.utils_base.net.impl.bean;

import com.common.gamesdk.common.utils_base.proguard.ProguardObject;

/**
 * The server's reply envelope: {"code":0,"message":"ok","data":...}. Code 0 (or 200) means success.
 *
 * @param <T> type of data
 */
public class ResponseResult<T> extends ProguardObject {
    private int code = -1;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
