/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here): keeps the settings.
 */
package com.seldenix.socialsdk;

import com.seldenix.socialsdk.model.SocialSdkConfig;

public final class SocialSdk {

    private static SocialSdkConfig sConfig;

    private SocialSdk() {
    }

    public static void init(SocialSdkConfig config) {
        sConfig = config;
    }
}
