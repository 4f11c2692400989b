/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei.plugin;

/** Points in the host where plugins are called. */
public final class PluginNode {
    /** Reached when the game sets its role (User.setGameRoleInfo). */
    public static final String SET_GAME_ROLE = "set_game_role";

    private PluginNode() {
    }
}
