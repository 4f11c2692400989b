/*
 * Maps channel names to class names and to channel instances that have already been built.
 * register() only records a class name. getChannel() builds the instance on first request through
 * reflection, runs its initChannel() hook, and caches it. Both methods lock the singleton, so each
 * name is built at most once.
 */
package com.common.gamesdk.common.utils_base.parse.channel;

import com.common.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel name → channel class (registered by ChannelLoader). Each channel is built once, on first
 * request, and its initChannel() hook is called then.
 */
public class ChannelFactory {
    private static final String TAG = "ChannelFactory";
    private static volatile ChannelFactory instance;
    /**
     * The registered class names, kept apart from the built instances below.
     */
    private final Map<String, String> classNames = new HashMap<>();
    /**
     * A cache of built channels. An entry is added only after initChannel() has returned normally.
     */
    private final Map<String, Channel> channels = new HashMap<>();

    private ChannelFactory() {
    }

    public static ChannelFactory getInstance() {
        if (instance == null) {
            synchronized (ChannelFactory.class) {
                if (instance == null) {
                    instance = new ChannelFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Registering a name again replaces its class name, but a channel already built for that name
     * stays in the cache.
     */
    public synchronized void register(String channelName, String className) {
        classNames.put(channelName, className);
    }

    /**
     * The channel for a name, or null when the name is unknown or its class can't be built.
     */
    public synchronized Channel getChannel(String channelName) {
        // A null name returns null before any lookup is done.
        if (channelName == null) {
            return null;
        }
        Channel channel = channels.get(channelName);
        if (channel != null) {
            return channel;
        }
        String className = classNames.get(channelName);
        if (className == null) {
            LogUtils.e(TAG, "unknown channel: " + channelName);
            return null;
        }
        try {
            // The class needs a public no-argument constructor. A missing class, a failed
            // constructor or a class that is not a Channel all return null, and nothing is cached,
            // so the next call tries again.
            channel = (Channel) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "channel " + className + " can't be built: " + e);
            return null;
        }
        // initChannel() runs before the channel is cached. If it throws, the exception reaches the
        // caller and the channel is not cached.
        channel.initChannel();
        channels.put(channelName, channel);
        return channel;
    }
}
