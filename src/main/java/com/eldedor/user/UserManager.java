/*
 * Keeps one local user marked as current. Reads select the first row whose is_current flag is 1.
 * Saves clear every flag, then overwrite the current row or insert a new one with the flag set.
 * Deletes remove the row flagged current.
 */
package com.eldedor.user;

import java.util.List;

public class UserManager {
    /**
     * 获取当前用户信息
     */
    public UserInfo getCurrentUser() {
        UserInfo user = null;
        UserDatabase.UserRecord userRecord = queryCurrentUser();
        if (userRecord != null) {
            user = userRecord.toUserInfo();
        }
        return user;
    }

    /**
     * Returns the first row flagged current, or null when none is.
     */
    private UserDatabase.UserRecord queryCurrentUser() {
        String sql = "select * from " + UserDatabase.UserRecord.TABLE_NAME + " where " + UserDatabase.UserRecord.COLUMN_IS_CURRENT + " = 1";
        List<UserDatabase.UserRecord> list = UserDatabase.getInstance().query(sql, UserDatabase.UserRecord.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 本地保存/更新用户信息
     */
    public boolean saveUser(UserInfo user) {
        boolean isSuccess = true;
        UserDatabase.UserRecord record = new UserDatabase.UserRecord(user);
        // The current row is looked up before the flags are cleared below, since afterwards no row
        // would match.
        UserDatabase.UserRecord currentUser = queryCurrentUser();
        // Clears the flag on every row so that only the saved record ends up marked current.
        UserDatabase.getInstance().execSQL("update " + UserDatabase.UserRecord.TABLE_NAME +
                " set " + UserDatabase.UserRecord.COLUMN_IS_CURRENT + " = 0");

        if (currentUser != null) {
            // Reusing the rowId overwrites the current user's row in place, even when the new user
            // has a different id.
            record.rowId = currentUser.rowId;
            record.setCurrent(true);
            if (UserDatabase.getInstance().update(record) <= 0) {
                isSuccess = false;
            }
        } else {
            record.setCurrent(true);
            // insert or update returning 0 or less counts as failure.
            if (UserDatabase.getInstance().insert(record) <= 0) {
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    /**
     * 删除本地用户信息
     */
    public boolean deleteUser(UserInfo user) {
        UserDatabase.getInstance();
        // Removes the row currently flagged is_current.
        return UserDatabase.getInstance().delete(queryCurrentUser());
    }

    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }
}
