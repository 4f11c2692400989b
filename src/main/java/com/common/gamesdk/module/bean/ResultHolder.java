/*
 * Pairs an integer status, STATUS_OK as 1 or STATUS_ERROR as 2, with an untyped payload; because
 * the constructor is private, only this class can create instances.
 */
package com.common.gamesdk.module.bean;

public final class ResultHolder {
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 2;

    public int code;
    public Object data;


    private ResultHolder(int code, Object data) {
        this.code = code;
        this.data = data;
    }

}
