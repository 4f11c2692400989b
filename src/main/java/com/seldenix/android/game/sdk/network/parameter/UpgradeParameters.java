/*
 * Carries an extra Bundle plus a package version code and name, all fixed at construction and read
 * only through getters; values are stored as given, with no null or range check.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

/**
 * 功能：更新检测参数
 */
public class UpgradeParameters {

    private Bundle mExtra;
    private int mPackageVersionCode;
    private String mPackageVersionName;

    public UpgradeParameters(Bundle extra, int packageVersionCode, String packageVersionName) {
        mExtra = extra;
        mPackageVersionCode = packageVersionCode;
        mPackageVersionName = packageVersionName;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public int getPackageVersionCode() {
        return mPackageVersionCode;
    }

    public String getPackageVersionName() {
        return mPackageVersionName;
    }
}
