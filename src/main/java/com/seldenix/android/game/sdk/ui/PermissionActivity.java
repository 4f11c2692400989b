/*
 * Runs the storage check once, at creation. If the permission is already held, it starts
 * UpdateApkManager's download and closes at once. Otherwise it asks and waits for
 * onRequestPermissionsResult, which starts the download only when every result is granted. The
 * screen finishes in both branches, so a denial just closes it without downloading.
 */
package com.seldenix.android.game.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.seldenix.android.game.permission.PermissionUtils;
import com.seldenix.android.game.sdk.permissions.PermissionsDispatcherHelper;
import com.seldenix.android.game.sdk.upgrade.UpdateApkManager;

/**
 * Invisible screen that asks for the storage permissions the update download needs, then starts
 * the download again when they are granted.
 */
public class PermissionActivity extends Activity {

    /**
     * Sent with the request and matched in the result callback; results with any other code are
     * ignored and leave the screen open.
     */
    private static final int REQUEST_STORAGE = 77;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionsDispatcherHelper.checkStoragePermission(this)) {
            UpdateApkManager.getInstance().download();
            finish();
            return;
        }
        PermissionsDispatcherHelper.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Empty results, as after an interrupted request, count as denied here.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                UpdateApkManager.getInstance().download();
            }
            finish();
        }
    }
}
