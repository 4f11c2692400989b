package com.elrirel.gamesdk.common.base.exception;

/**
 * The hmg name for the base parameter exception; HMGSDKAPI rethrows base exceptions as it.
 */
public class SDKParametersException extends com.common.gamesdk.common.base.exception.SDKParametersException {

    public SDKParametersException() {
        super();
    }

    public SDKParametersException(String message) {
        super(message);
    }
}
