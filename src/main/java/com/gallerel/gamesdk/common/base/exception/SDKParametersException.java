package com.gallerel.gamesdk.common.base.exception;

/**
 * ZQSDKAPI methods declare this type and rethrow caught base exceptions as it, message kept.
 */
public class SDKParametersException extends com.common.gamesdk.common.base.exception.SDKParametersException {

    public SDKParametersException() {
        super();
    }

    public SDKParametersException(String message) {
        super(message);
    }
}
