/*
 * Singleton that keeps three values in the private SharedPreferences file xsdk_account: the uid of
 * the latest login, the LoginViewType of that login, and whether auto login is allowed. Each
 * method fetches the application Context from ModuleManager on every call instead of holding one.
 */
package com.seldenix.android.game.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldenix.android.game.sdk.account.login.LoginViewType;
import com.seldenix.android.game.sdk.manager.ModuleManager;

public class InternalAccountPreference {
  private static final String TAG = "InternalAccountPreference";
  private static final String ACCOUNT_FILE_NAME = "xsdk_account";
  private static final String KEY_LATEST_LOGIN_UID = "latest_login_uid";
  private static final String KEY_LATEST_LOGIN_VIEW_TYPE = "latest_login_view_type";
  private static final String KEY_ALLOW_AUTO_LOGIN = "allow_auto_login";
  
  private InternalAccountPreference() {
  }
  
  /**
   * The holder class is initialized by the JVM on first access, so the single instance is created
   * on the first call here.
   */
  public static InternalAccountPreference getInstance() {
    return InternalAccountPreferenceHolder.instance_;
  }
  
  /**
   * Writes the uid to data[0] and the LoginViewType to data[1], so data needs a length of at least
   * two. Returns true only when a non-empty uid is stored; otherwise it writes null and NORMAL.
   * Without a Context it returns false and leaves data untouched.
   */
  public boolean getLatestLoginAccount(Object[] data) {
    Context context = ModuleManager.getApplicationContext();
    if (context == null) {
      return false;
    }
    SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_FILE_NAME, Context.MODE_PRIVATE);
    String latestLoginUid = preferences.getString(KEY_LATEST_LOGIN_UID, "");
    // The view type is stored as an enum ordinal and read back by indexing values(); a missing key
    // falls back to NORMAL's ordinal, which is 0.
    LoginViewType viewType = LoginViewType.values()[preferences.getInt(KEY_LATEST_LOGIN_VIEW_TYPE, LoginViewType.NORMAL.ordinal())];
    if (!TextUtils.isEmpty(latestLoginUid)) {
      data[0] = latestLoginUid;
      data[1] = viewType;
      return true;
    } else {
      data[0] = null;
      data[1] = LoginViewType.NORMAL;
      return false;
    }
  }
  
  public boolean isAllowAutoLogin() {
    Context context = ModuleManager.getApplicationContext();
    if (context == null) {
      return false;
    }
    SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_FILE_NAME, Context.MODE_PRIVATE);
    if (preferences == null) {
      return false;
    }
    // Defaults to true when the key has never been written.
    return preferences.getBoolean(KEY_ALLOW_AUTO_LOGIN, true);
  }
  
  public void saveLatestLoginAccount(String uid, LoginViewType viewType) {
    Context context = ModuleManager.getApplicationContext();
    if (context == null) {
      return;
    }
    SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(KEY_LATEST_LOGIN_UID, uid);
    // Saved as an ordinal, so reordering LoginViewType constants changes what earlier saves read
    // back as.
    editor.putInt(KEY_LATEST_LOGIN_VIEW_TYPE, viewType.ordinal());
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
  }
  
  public void setAutoLogin(boolean isAutoLogin) {
    Context context = ModuleManager.getApplicationContext();
    SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(KEY_ALLOW_AUTO_LOGIN, isAutoLogin);
    editor.apply();
  }
  
  
  private static class InternalAccountPreferenceHolder {
    private static final InternalAccountPreference instance_ = new InternalAccountPreference();
  }
  
}
