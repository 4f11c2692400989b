/*
 * Checked exception, so callers of facade methods that throw it must catch or declare it.
 */
package com.seldenix.android.game.open.exception;

/**
 * Thrown by the XSDK facade when a caller passes a missing argument.
 */
public class ParametersException extends Exception {

    public ParametersException(String message) {
        super(message);
    }
}
