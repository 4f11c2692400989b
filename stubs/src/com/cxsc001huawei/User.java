/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei;

import android.app.Activity;

import com.cxsc001huawei.entity.GameRoleInfo;
import com.cxsc001huawei.entity.UserInfo;
import com.cxsc001huawei.notifier.LoginNotifier;
import com.cxsc001huawei.notifier.LogoutNotifier;
import com.cxsc001huawei.plugin.IPlugin;
import com.cxsc001huawei.plugin.PluginManager;
import com.cxsc001huawei.plugin.PluginNode;

/** Plain sign-in: login always succeeds, each time with a new platform token. */
public class User {
    private static final User INSTANCE = new User();

    private int logins;
    private GameRoleInfo role;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        logins++;
        UserInfo user = new UserInfo("quick_uid", "quick_user", "quick_token_" + logins);
        LoginNotifier notifier = Platform.getInstance().getLoginNotifier();
        if (notifier != null) {
            notifier.onSuccess(user);
        }
    }

    public void logout(Activity activity) {
        LogoutNotifier notifier = Platform.getInstance().getLogoutNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    /** Keeps the role and hands it to the plugin registered for the set-game-role node. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        role = roleInfo;
        Object plugin = PluginManager.getInstance().getPlugin(PluginNode.SET_GAME_ROLE);
        if (plugin instanceof IPlugin) {
            ((IPlugin) plugin).callPlugin(activity, roleInfo, isCreateRole);
        }
    }

    /** The role the game set last. */
    public GameRoleInfo getGameRoleInfo() {
        return role;
    }
}
