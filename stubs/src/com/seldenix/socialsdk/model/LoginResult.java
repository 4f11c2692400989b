/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here): a sign-in result. The
 * callers read nothing from it.
 */
package com.seldenix.socialsdk.model;

public class LoginResult {
}
