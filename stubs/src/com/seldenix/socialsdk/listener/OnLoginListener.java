/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here): the sign-in callbacks.
 */
package com.seldenix.socialsdk.listener;

import com.seldenix.socialsdk.exception.SocialError;
import com.seldenix.socialsdk.model.LoginResult;

public interface OnLoginListener {

    void onStart();

    void onSuccess(LoginResult result);

    void onFailure(SocialError error);

    void onCancel();
}
