/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here): a sign-in failure.
 */
package com.seldenix.socialsdk.exception;

public class SocialError extends Exception {

    public SocialError(String message) {
        super(message);
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
