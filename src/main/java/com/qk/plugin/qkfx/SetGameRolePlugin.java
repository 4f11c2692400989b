/*
 * Scans every argument the platform passes and writes each GameRoleInfo among them to the debug
 * log under Manager.TAG; nothing is stored or returned.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.cxsc001huawei.entity.GameRoleInfo;
import com.cxsc001huawei.plugin.IPlugin;

/**
 * Registered for PluginNode.SET_GAME_ROLE: the platform calls it with the role each time the game
 * sets it, and it logs the role.
 */
public class SetGameRolePlugin implements IPlugin {

	@Override
	public void callPlugin(Object... params) {
		for (Object param : params) {
			// Arguments of other types, and null ones, fail instanceof and are skipped, so the
			// order of the arguments does not matter.
			if (param instanceof GameRoleInfo) {
				GameRoleInfo role = (GameRoleInfo) param;
				Log.d(Manager.TAG, "setGameRole serverId=" + role.getServerID()
						+ " roleId=" + role.getGameRoleID()
						+ " roleName=" + role.getGameRoleName()
						+ " level=" + role.getGameUserLevel());
			}
		}
	}
}
