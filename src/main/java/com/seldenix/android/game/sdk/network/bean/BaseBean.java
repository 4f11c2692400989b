/*
 * Response fields shared by every bean: an int code, a success flag, a message and an untyped
 * extra payload, each stored and returned as given with no checks.
 */
package com.seldenix.android.game.sdk.network.bean;

public class BaseBean {
    private int mCode;

    private boolean mResult;

    /**
     * Typed as Object, so readers must know and cast the actual payload type.
     */
    private Object mExtra;

    private String mMessage;
    
    public String getMessage() {
        return mMessage;
    }
    
    public int getCode() {
        return mCode;
    }

    public boolean isResult() {
        return mResult;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setResult(boolean result) {
        mResult = result;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }
}
