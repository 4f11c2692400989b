/*
 * Plugin entry point. When a PluginManager calls registerPlugins, it logs the call and registers a
 * SetGameRolePlugin under the SET_GAME_ROLE node.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.cxsc001huawei.plugin.IPluginInit;
import com.cxsc001huawei.plugin.PluginManager;
import com.cxsc001huawei.plugin.PluginNode;

/**
 * Interface Manager; 可以实现 IPluginInit 注册插件
 */
public class Manager implements IPluginInit {
	public static final String TAG = "plugin.qkfx";

	/**
	 * 注册插件
	 *
	 * @param pluginManager PluginManager实例
	 */
	@Override
	public void registerPlugins(PluginManager pluginManager) {
		Log.d(TAG, "registerPlugins");
		// A new plugin instance is created on every registerPlugins call.
		pluginManager.registerPlugin(PluginNode.SET_GAME_ROLE,
				new SetGameRolePlugin());
	}
}
