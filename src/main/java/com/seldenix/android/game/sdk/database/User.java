/*
 * Stores each UserEntity as a JSON file named after its user id, in one of two directories. The
 * user directory from DirectoryManager is used when external storage is available and usable;
 * otherwise the app's own user directory is used. set makes sure the file exists and then writes
 * through PlatformUtil, get and gets read files back and parse them, and delete removes a user
 * from both places. The JSON field names below are the file format, and FILE_VERSION is passed
 * both when a file is created and when it is written.
 */
package com.seldenix.android.game.sdk.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.sdk.account.UserEntity;
import com.seldenix.android.game.sdk.manager.DirectoryManager;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.util.FileUtil;
import com.seldenix.android.game.util.PlatformUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private static final String TAG = User.class.getSimpleName();
    private static final int FILE_VERSION = 1;

    static private UserEntity buildFromJson(final String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Only the uid key is checked up front. Any other required key that is missing makes
            // getString, getLong or getInt throw, and the catch turns that into a null result.
            // accounttype alone is optional and defaults to 0, so files without it still load.
            if (!jsonObject.has("uid")) {
                Log.e(TAG, "# EE: wrong format");
                return null;
            }
            String userId = jsonObject.getString("uid");
            final String phone = jsonObject.getString("phone");
            final String account = jsonObject.getString("account");
            final String nickname = jsonObject.getString("nickname");
            final String password = jsonObject.getString("password");
            final String loginToken = jsonObject.getString("token");
            final String avatar = jsonObject.getString("avatar");
            final long loginTime = jsonObject.getLong("time");
            final int userType = jsonObject.getInt("usertype");
            final int accountType = jsonObject.optInt("accounttype", 0);

            UserEntity userEntity = new UserEntity();
            userEntity.setUserId(userId);
            userEntity.setPhone(phone);
            userEntity.setAccount(account);
            userEntity.setNickName(nickname);
            userEntity.setPassword(password);
            userEntity.setLoginToken(loginToken);
            userEntity.setAvatar(avatar);
            userEntity.setUserType(userType);
            userEntity.setAccountType(accountType);
            userEntity.setLoginTime(loginTime);

            return userEntity;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    static private String convertToJson(final UserEntity userEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys must match those read in buildFromJson, or saved users will no longer load.
            jsonObject.put("uid", userEntity.getUserId());
            jsonObject.put("phone", userEntity.getPhone());
            jsonObject.put("account", userEntity.getAccount());
            jsonObject.put("nickname", userEntity.getNickName());
            jsonObject.put("password", userEntity.getPassword());
            jsonObject.put("token", userEntity.getLoginToken());
            jsonObject.put("avatar", userEntity.getAvatar());
            jsonObject.put("usertype", userEntity.getUserType());
            jsonObject.put("accounttype", userEntity.getAccountType());
            jsonObject.put("time", userEntity.getLoginTime());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An existing file is left untouched and counts as success. Otherwise a new one is created
     * with FILE_VERSION, and success means the file exists afterwards.
     */
    static private boolean createFileHelper(final String filePath) {
        if (!FileUtil.isExist(filePath)) {
            FileUtil.createFile(filePath, FILE_VERSION);
        }

        return FileUtil.isExist(filePath);
    }

    static protected void delete(final String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // set() falls back to the app user directory, so the user may be stored there too.
        final File appFile = getAppUserFile(ModuleManager.getApplicationContext(), userId);
        if (FileUtil.isExist(appFile.getAbsolutePath())) {
            FileUtil.deleteFile(appFile.getAbsolutePath());
        }

        // The external copy is removed only when external storage is reachable; the app copy above
        // is always checked.
        if (!DirectoryManager.isExternalStorageAvailable()) {
            return;
        }

        final File file = getUserFile(userId);

        if (FileUtil.isExist(file.getAbsolutePath())) {
            FileUtil.deleteFile(file.getAbsolutePath());
        }
    }

    static private UserEntity get(final File file) {
        // Returns null for a missing path, a directory, an empty or unreadable file, or text that
        // does not parse.
        if (file.exists() && file.isFile()) {
            final String jsonString = readFile(file);
            if (jsonString != null && jsonString.length() > 0) {
                final UserEntity userEntity = buildFromJson(jsonString);
                if (userEntity != null) {
                    return userEntity;
                } else {
                    Log.e(TAG, "# EE: The contents of the file are incorrect: " + file.getAbsolutePath());
                }
            }
        }
        return null;
    }

    static public UserEntity get(final String userId) {
        final File file = getUserFile(userId);

        // When the external file is readable it is the only one tried, even if its contents fail
        // to parse; the app directory copy is read only otherwise.
        if (FileUtil.canRead(file)) {
            return get(file);
        } else {
            return get(getAppUserFile(ModuleManager.getApplicationContext(), userId));
        }
    }

    static private File getAppUserFile(final Context context, final String userId) {
        final String fileName = userId + DirectoryManager.getUserDataFileExt();
        return new File(DirectoryManager.getAppUserDir(context), fileName);
    }

    static private File getUserFile(final String userId) {
        final String fileName = userId + DirectoryManager.getUserDataFileExt();
        return new File(DirectoryManager.getUserDir(), fileName);
    }

    static protected List<UserEntity> gets() {
        // Chooses one directory: the app directory when external storage is unavailable, when the
        // user directory path is empty, or when it cannot be read; otherwise the user directory.
        if (!DirectoryManager.isExternalStorageAvailable()) {
            return gets(DirectoryManager.getAppUserDir(ModuleManager.getApplicationContext()));
        }
        String userDir = DirectoryManager.getUserDir();
        if (TextUtils.isEmpty(userDir)) {
            userDir = DirectoryManager.getAppUserDir(ModuleManager.getApplicationContext());
        }

        if (FileUtil.canRead(userDir)) {
            return gets(userDir);
        } else {
            return gets(DirectoryManager.getAppUserDir(ModuleManager.getApplicationContext()));
        }
    }

    static private List<UserEntity> gets(final String inDirPath) {
        // Returns null for a missing or empty directory, but an empty list when files exist and
        // none parse or all lack a user id, so callers must handle both.
        if (FileUtil.isExist(inDirPath)) {
            File[] files = FileUtil.listFiles(inDirPath);
            if (files != null && files.length > 0) {
                ArrayList<UserEntity> userList = new ArrayList<>();
                for (File file : files) {
                    final UserEntity ud = get(file);
                    if (ud != null && !TextUtils.isEmpty(ud.getUserId())) {
                        userList.add(ud);
                    }
                }
                return userList;
            }
        }

        return null;
    }

    static protected String readFile(final File file) {
        try {
            // readData takes a one-element int array, seeded here with -1, along with the path.
            int[] iRet = new int[1];
            iRet[0] = -1;
            final byte[] bytes = PlatformUtil.readData(file.getAbsolutePath(), iRet);

            if (bytes != null && bytes.length > 0) {
                // Decodes with the platform default charset, matching getBytes() in writeFile.
                return new String(bytes);
            }
        } catch (Exception e) {
            Log.e(TAG, "# EE: readFile" + file.getAbsolutePath() + "failed!");
        }

        return null;
    }

    static public void set(UserEntity userEntity) {
        File file;
        // Without external storage only the app directory is tried. With it, the user directory is
        // tried first, and the app directory is the fallback when the file cannot be created
        // there. If neither works, the user is not saved and nothing is reported.
        if (!DirectoryManager.isExternalStorageAvailable()) {
            file = getAppUserFile(ModuleManager.getApplicationContext(), userEntity.getUserId() + "");
            if (!createFileHelper(file.getAbsolutePath())) {
                return;
            }
        } else {
            file = getUserFile(userEntity.getUserId() + "");
            if (!createFileHelper(file.getAbsolutePath())) {
                file = getAppUserFile(ModuleManager.getApplicationContext(), userEntity.getUserId() + "");
                if (!createFileHelper(file.getAbsolutePath())) {
                    return;
                }
            }
        }

        final String jsonString = convertToJson(userEntity);

        // A failed JSON conversion returns null, which also skips the write.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        writeFile(file, jsonString);
    }

    static protected void writeFile(final File file, final String data) {
        try {
            byte[] bytes = data.getBytes();
            PlatformUtil.writeData(file.getAbsolutePath(), FILE_VERSION, bytes);
        } catch (Exception e) {
            Log.e(TAG, "# EE: writeFile" + file.getAbsolutePath() + "failed!");
        }
    }
}
