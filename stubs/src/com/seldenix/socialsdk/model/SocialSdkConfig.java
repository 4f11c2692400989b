/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here): the settings object.
 */
package com.seldenix.socialsdk.model;

import android.content.Context;

public class SocialSdkConfig {

    private final Context context;
    private String qqAppId;
    private String wechatAppId;
    private boolean debug;

    public SocialSdkConfig(Context context) {
        this.context = context;
    }

    public SocialSdkConfig qq(String appId) {
        this.qqAppId = appId;
        return this;
    }

    public SocialSdkConfig wechat(String appId) {
        this.wechatAppId = appId;
        return this;
    }

    public SocialSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
