/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei.plugin;

import java.util.HashMap;
import java.util.Map;

/** Keeps one plugin object per node. */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, Object> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlugin(String node, Object plugin) {
        plugins.put(node, plugin);
    }

    /** The plugin registered for a node, or null. */
    public synchronized Object getPlugin(String node) {
        return plugins.get(node);
    }

    /** Forgets every plugin (tests). */
    public synchronized void clear() {
        plugins.clear();
    }
}
