/*
 * Read-only holder pairing crash text with an extra Bundle. The Bundle reference is kept as given,
 * so later changes by the caller show through getExtra.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class CrashUploadParameters {
    /** 崩溃信息 */
    private String mContent;

    private Bundle mExtra;

    public CrashUploadParameters(String content, Bundle extra) {
        mContent = content;
        mExtra = extra;
    }

    public String getContent() {
        return mContent;
    }

    public Bundle getExtra() {
        return mExtra;
    }
}
