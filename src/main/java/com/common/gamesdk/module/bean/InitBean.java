/*
 * Carries the notice setting and notice page address from the init response; InitManager fills it
 * from JSON with Gson and treats any notice other than "OFF" as a request to show the dialog.
 */
package com.common.gamesdk.module.bean;

import com.common.gamesdk.common.utils_base.proguard.ProguardObject;

public class InitBean extends ProguardObject {
    private String notice;
    private String notice_url;

    public String getNotice() {
        return notice;
    }

    public String getNotice_url() {
        return notice_url;
    }

    @Override
    public String toString() {
        return "InitBean{" +
                "notice='" + notice + '\'' +
                ", notice_url='" + notice_url + '\'' +
                '}';
    }
}
