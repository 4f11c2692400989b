/*
 * Holds the single LoginUser for the current login, created on the first getInstance call through
 * the lazy holder class.
 */
package com.seldenix.android.game.sdk.runtime;

public class CurrentLoginedUser {
	private static final String TAG = CurrentLoginedUser.class.getSimpleName();
	
	private static class CurrentLoginedUserHolder {
		private static final LoginUser instance = new LoginUser();
	}

	public static LoginUser getInstance() {
		return CurrentLoginedUserHolder.instance;
	}

}
