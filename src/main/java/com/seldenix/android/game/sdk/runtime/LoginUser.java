/*
 * Stores login fields as strings keyed by the int constants below and offers typed readers over
 * them. Every read and write goes through get and put, which lock on the instance because
 * SparseArray has no synchronization of its own. The numeric flags are parsed as integers: any
 * nonzero value means true, and a missing or non-numeric value means false. The real-name switch
 * is matched case-insensitively against the string constants.
 */
package com.seldenix.android.game.sdk.runtime;

import android.text.TextUtils;
import android.util.SparseArray;

public class LoginUser {
	private static final String TAG = LoginUser.class.getSimpleName();
	
	/** 用户id 即通行证id */
	public static final int AID = 1;
	
	/** 账户 */
	public static final int ACCOUNT = 2;
	
	/** 登陆的token 
	 * <p>
	 * token用来识别一次登陆(login)的合法性, 某些接口需要这个token
	 * */
	public static final int LOGIN_TOKEN = 3;
	
	/** cp编号 */
	public static final int CP_ID = 4;
	
	/** cp token */
	public static final int CP_TOKEN = 5;
	
	/** integer型，(一个)账号的激活状态， 如果是0表示处于active激活状态， 当前登陆用户在指定梯队内才会出现这个字段，
	 * 其值为1时， 表示当前游戏处于不激活状态（即限号）， 0时表示为激活状态 */
	public static final int TO_ACTIVATE = 6;
	
	/** integer型，游戏是否不可用  */
	public static final int OUT_OF_SERVICE = 7;
	
	/** 是否允许关联手机 **/
	public static final int ASSOCIATED_PHONE_VISIBLE = 8;
	
	/** 停服公告 **/
	public static final int STOP_SERVICE_NOTIFICATION = 9;
	
	/** 实名认证开关 */
	public static final int REAL_NAME_AUTHENTICATION = 10;
	/** 实名认证开关_关 */
	public static final String REAL_NAME_AUTH_OFF = "OFF";
	/** 实名认证开关_开_关闭弹窗且放开登录 */
	public static final String REAL_NAME_AUTH_ON_ALLOW_CLOSE = "ON_ALLOW_CLOSE";
	/** 实名认证开关_开_关闭弹窗且不放开登录 */
	public static final String REAL_NAME_AUTH_ON_DENY_CLOSE = "ON_DENY_CLOSE";
	
	/** 是否允许登录超级申诉 **/
	public static final int LOGIN_SUPER_MESSAGE_VISIBLE = 13;
	
	/** 登录超级申诉配置 **/
	public static final int LOGIN_SUPER_MESSAGE_CONFIG = 16;
	
	/**
	 * Keys are the int constants above; a key never put reads back as null.
	 */
	private SparseArray<String> mMap = new SparseArray<String>();
	
	protected LoginUser() {
	}
	
	/**
	 * Removes every field, after which isLogined returns false.
	 */
	public void clear() {
		synchronized (this) {
			mMap.clear();
		}
	}
	
	public String get(int i) {
		synchronized (this) {
			return mMap.get(i);
		}
	}
	
	public String getAccount() {
		return get(ACCOUNT);
	}
	
	public String getAssociatedPhone() {
		return get(ASSOCIATED_PHONE_VISIBLE);
	}

	public String getCpId() {
		return get(CP_ID);
	}
	
	public String getCpToken() {
		return get(CP_TOKEN);
	}
	
	public String getLoginSuperMessageConfig() {
		return get(LOGIN_SUPER_MESSAGE_CONFIG);
	}

	public String getLoginSuperMessageVisible() {
		return get(LOGIN_SUPER_MESSAGE_VISIBLE);
	}

	public String getOutOfService() {
		return get(OUT_OF_SERVICE);
	}

	public String getRealNameAuthentication() {
		return get(REAL_NAME_AUTHENTICATION);
	}

	public String getStopServiceNotification() {
		return get(STOP_SERVICE_NOTIFICATION);
	}

	public String getToActivate() {
		return get(TO_ACTIVATE);
	}
	
	public String getToken() {
		return get(LOGIN_TOKEN);
	}
	
	public String getUserId() {
		return get(AID);
	}
	
	/**
	 * 是否允许关闭实名认证
	 */
	public boolean isAllowSkipRealNameAuthentication() {
		// The constant comes first, so a missing value gives false instead of an exception; only
		// ON_ALLOW_CLOSE, in any letter case, returns true.
		return REAL_NAME_AUTH_ON_ALLOW_CLOSE.equalsIgnoreCase(get(REAL_NAME_AUTHENTICATION));
	}
	
	public boolean isAssociatedPhone() {
		String value = get(ASSOCIATED_PHONE_VISIBLE);

		boolean is_associated_phone = false;
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a missing field falls
			// through to false; "0" gives false, "2" gives true and "yes" gives false.
			int flag = Integer.parseInt(value);
			is_associated_phone = flag != 0;
		} catch (NumberFormatException e) {
			// Nothing to do
		}

		return is_associated_phone;
	}

	public boolean isLoginSuperMessageVisible() {
		String value = get(LOGIN_SUPER_MESSAGE_VISIBLE);

		boolean is_open = false;
		try {
			int flag = Integer.parseInt(value);
			is_open = flag != 0;
		} catch (NumberFormatException e) {
			// Nothing to do
		}

		return is_open;
	}
	
	public boolean isLogined() {
		// A null and an empty AID both count as not logged in.
		return !TextUtils.isEmpty(get(AID));
	}
	
	/**
	 * 当前用户是否需要显示实名认证弹窗
	 */
	public boolean isNeedRealNameAuthentication() {
		String value = get(REAL_NAME_AUTHENTICATION);
		// Either ON value, in any letter case, needs the dialog; OFF, a missing value or any other
		// string does not.
		return value != null && 
				(value.equalsIgnoreCase(REAL_NAME_AUTH_ON_ALLOW_CLOSE)
						|| value.equalsIgnoreCase(REAL_NAME_AUTH_ON_DENY_CLOSE));
	}
	
	public boolean isOutOfService() {
		String value = get(OUT_OF_SERVICE);

		boolean is_out_of_service = false;
		try {
			int flag = Integer.parseInt(value);
			is_out_of_service = flag != 0;
		} catch (NumberFormatException e) {
			// Nothing to do
		}

		return is_out_of_service;
	}
	
	public boolean isToActivate() {
		String value = get(TO_ACTIVATE);

		boolean is_to_activate = false;
		try {
			int flag = Integer.parseInt(value);
			is_to_activate = flag != 0;
		} catch (NumberFormatException e) {
			// Nothing to do
		}

		return is_to_activate;
	}
	
	public void put(int i, String v) {
		synchronized (this) {
			mMap.put(i, v);
		}
	}
	
	/**
	 * Overwrites only the login token and leaves the user's other fields as they are.
	 */
	public void updateToken(String v) {
		put(LoginUser.LOGIN_TOKEN, v);
	}
}
