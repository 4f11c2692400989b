/*
 * A checked exception: callers of any method that declares it must catch it or declare it
 * themselves.
 */
package com.common.gamesdk.common.base.exception;

/**
 * Thrown by the game-facing API when a required listener, parameter object or activity is null.
 */
public class SDKParametersException extends Exception {

    public SDKParametersException() {
        super();
    }

    public SDKParametersException(String message) {
        super(message);
    }
}
