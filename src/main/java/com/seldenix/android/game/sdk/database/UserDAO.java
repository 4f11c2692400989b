/*
 * Applies account rules on top of User's per-user files: reads filter users by account-type bits,
 * and updates load a user, change fields and write the whole record back through save. Bit 1 marks
 * an account user and bit 2 a phone user. A type of 0 is treated as an account user, and a record
 * whose bits are all cleared is deleted. Updates for an unknown id create a new entity with user
 * type 1 instead of failing.
 */
package com.seldenix.android.game.sdk.database;

import com.seldenix.android.game.sdk.account.AccountHistoryListComparator;
import com.seldenix.android.game.sdk.account.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserDAO {

    static public UserEntity get(String userId) {
        final UserEntity userEntity = User.get(userId);

        // A record is returned only when its stored id, as text, equals the requested id.
        if (userEntity != null && userId.equals(userEntity.getUserId() + "")) {
            return userEntity;
        }

        return null;
    }

    static public ArrayList<UserEntity> getAccountUsers() {
        List<UserEntity> users = User.gets();

        if (users == null) {
            return null;
        }

        if (users.size() <= 0) {
            return null;
        }

        ArrayList<UserEntity> accountUsers = new ArrayList<UserEntity>();

        for (UserEntity user : users) {
            int accountType = user.getAccountType();

            // bit 1: account user; type 0 also counts as account user
            if (accountType == 0 || (accountType & 1) != 0) {
                accountUsers.add(user);
            }
        }

        return accountUsers;
    }

    static public UserEntity getLatestPhoneUser() {
        ArrayList<UserEntity> phoneUsers = getPhoneUsers();
        if (phoneUsers == null) {
            return null;
        }

        if (phoneUsers.size() <= 0) {
            return null;
        }

        // The order depends on AccountHistoryListComparator; the first element after sorting is
        // returned.
        Collections.sort(phoneUsers, new AccountHistoryListComparator());

        return phoneUsers.get(0);
    }

    static public long getMaxAccessTimestamp() {
        List<UserEntity> users = User.gets();

        if (users == null) {
            return 0;
        }

        // Sorts with the same comparator and returns the first user's login time; gives 0 when
        // there are no stored users.
        if (users.size() > 0) {
            Collections.sort(users, new AccountHistoryListComparator());
            UserEntity user = users.get(0);
            if (user != null) {
                return user.getLoginTime();
            }
        }

        return 0;
    }

    static public ArrayList<UserEntity> getPhoneUsers() {
        List<UserEntity> users = User.gets();

        if (users == null) {
            return null;
        }

        if (users.size() <= 0) {
            return null;
        }

        ArrayList<UserEntity> phoneUsers = new ArrayList<UserEntity>();

        for (UserEntity user : users) {
            // bit 2: phone user
            if ((user.getAccountType() & 2) != 0 && user.hasPhone()) {
                phoneUsers.add(user);
            }
        }

        return phoneUsers;
    }

    static public void removeAccountType(final String userId, final int type) {
        final UserEntity user = get(userId);
        // The files are deleted even when no matching record loads, so an unparsable or mismatched
        // file for this id is removed too.
        if (user == null) {
            User.delete(userId);
            return;
        }

        final int accountType = user.getAccountType();
        // Clears only the given bits: type 3 minus bit 2 leaves 1 and is saved, while type 2 minus
        // bit 2 leaves 0 and deletes the user.
        final int newAccountType = accountType & (~type);
        if (newAccountType == 0) {
            User.delete(userId);
            return;
        }

        user.setAccountType(newAccountType);
        save(user, false);
    }

    static public void save(UserEntity userEntity, boolean sendEvent) {
        if (userEntity == null) {
            return;
        }

        User.set(userEntity);
    }

    static public void updateAccessTimestamp(
            String userId, long accessTimestamp) {
        UserEntity userEntity = get(userId);
        if (userEntity == null) {
            // A new entity starts with user type 1; its other fields keep UserEntity's defaults.
            userEntity = new UserEntity();
            userEntity.setUserId(userId);
            userEntity.setUserType(1);
        }

        userEntity.setLoginTime(accessTimestamp);
        save(userEntity, false);
    }

    static public void updateAccessTimestampAndAddDefaultType(
            String userId, long accessTimestamp) {
        UserEntity userEntity = get(userId);
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setUserId(userId);
            userEntity.setUserType(1);
        }

        // Sets bit 1 without touching the others: a phone-only type 2 becomes 3, and an existing 1
        // stays 1.
        userEntity.setAccountType(userEntity.getAccountType() | 1);
        userEntity.setLoginTime(accessTimestamp);
        save(userEntity, false);
    }

    static public void updateLoginToken(String userId, String token) {
        UserEntity userEntity = get(userId);
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setUserId(userId);
            userEntity.setUserType(1);
        }

        // Only the token changes; the stored login time is kept.
        userEntity.setLoginToken(token);
        save(userEntity, false);
    }

    static public void updateLoginTokenAndAccessTimestamp(
            String userId, String token, long accessTimestamp) {
        UserEntity userEntity = get(userId);
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setUserId(userId);
            userEntity.setUserType(1);
        }

        userEntity.setLoginToken(token);
        userEntity.setLoginTime(accessTimestamp);
        save(userEntity, false);
    }
}
