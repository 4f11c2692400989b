/*
 * Registers the two shipped channel classes with ChannelFactory, under fixed names, exactly once
 * per process.
 */
package com.common.gamesdk.common.utils_base.parse.channel;

import android.content.Context;

/**
 * Registers the channels this SDK ships in ChannelFactory, under the names the config's
 * channel_name uses.
 */
public class ChannelLoader {
    private static volatile ChannelLoader instance;
    /**
     * Set after registration, so repeated load() calls register nothing more.
     */
    private boolean loaded = false;

    private ChannelLoader() {
    }

    /**
     * The context argument is not used; every caller gets the same instance.
     */
    public static ChannelLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelLoader.class) {
                if (instance == null) {
                    instance = new ChannelLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The method is synchronized and checks the flag, so concurrent first calls still register
     * only once.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }
        ChannelFactory factory = ChannelFactory.getInstance();
        factory.register("xsdk_channel", "com.common.gamesdk.channel.xsdk.XSDKChannelSDK");
        factory.register("quick_channel", "com.common.gamesdk.channel.quick.QuickChannelSDK");
        loaded = true;
    }
}
