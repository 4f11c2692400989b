/*
 * Orders users by descending login time, so the latest login sorts first: times 200 and 100
 * compare as -1, and equal times as 0.
 */
package com.seldenix.android.game.sdk.account;

import java.util.Comparator;

public class AccountHistoryListComparator implements Comparator<UserEntity> {
    @Override
    public int compare(UserEntity userEntity, UserEntity userEntity2) {
        if (userEntity.getLoginTime() > userEntity2.getLoginTime()) {
            return -1;
        } else if (userEntity.getLoginTime() < userEntity2.getLoginTime()) {
            return 1;
        }
        return 0;
    }
}
