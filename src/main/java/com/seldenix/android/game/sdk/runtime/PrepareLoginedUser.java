/*
 * Holds a second LoginUser, separate from CurrentLoginedUser's, created on the first getInstance
 * call through the lazy holder class.
 */
package com.seldenix.android.game.sdk.runtime;

public class PrepareLoginedUser {
	private static final String TAG = PrepareLoginedUser.class.getSimpleName();
	
	private static class PrepareLoginedUserHolder {
		private static final LoginUser instance = new LoginUser();
	}

	public static LoginUser getInstance() {
		return PrepareLoginedUserHolder.instance;
	}
}
