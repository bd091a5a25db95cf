/*
 * Defines the local user database and its single user table. UserRecord maps table columns to
 * fields and converts to and from UserInfo. The is_current column marks which row is the active
 * user, and UserManager queries and updates it with raw SQL built from the column constants here.
 */
package com.eldedor.user;

import cn.tortatix.android.lib.db.BaseDatabase;
import cn.tortatix.android.lib.db.Column;
import cn.tortatix.android.lib.db.Record;
import cn.tortatix.android.lib.db.Table;

import java.util.ArrayList;
import java.util.List;

public class UserDatabase extends BaseDatabase {

    private static final String DB_NAME = "user.db";
    private static final int DB_VERSION = 1;

    private static UserDatabase instance;

    /**
     * Lazy singleton; synchronized so concurrent first calls still build one instance.
     */
    public static synchronized UserDatabase getInstance() {
        if (instance == null) {
            instance = new UserDatabase();
        }

        return instance;
    }

    @Override
    protected String getDatabaseName() {
        return DB_NAME;
    }

    @Override
    protected int getDatabaseVersion() {
        return DB_VERSION;
    }

    @Override
    protected List<Class<? extends Record>> getRecordClasses() {
        // Only UserRecord is registered, so the user table is the only table this class lists.
        List<Class<? extends Record>> list = new ArrayList<Class<? extends Record>>();
        list.add(UserDatabase.UserRecord.class);
        return list;
    }

    /**
     * Table name must match TABLE_NAME below, which UserManager uses in raw SQL.
     */
    @Table(name = "user")
    public static class UserRecord extends Record {

        /**
         * Copies id, name and nickname; isCurrent stays false until the caller sets it.
         */
        public UserRecord(UserInfo user) {
            setUserId(user.getUserId());
            setUserName(user.getUserName());
            setNickname(user.getNickname());
        }

        public UserRecord() {
        }

        /**
         * Neither rowId nor isCurrent is carried into the returned UserInfo.
         */
        public UserInfo toUserInfo() {
            UserInfo user = new UserInfo();
            user.setUserId(userId);
            user.setUserName(userName);
            user.setNickname(nickname);
            return user;
        }

        public static final String TABLE_NAME = "user";

        public static final String COLUMN_USER_ID = "user_id";

        @Column(name = COLUMN_USER_ID)
        public String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public static final String COLUMN_USER_NAME = "user_name";

        @Column(name = COLUMN_USER_NAME)
        public String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public static final String COLUMN_NICKNAME = "nickname";

        @Column(name = COLUMN_NICKNAME)
        public String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public static final String COLUMN_IS_CURRENT = "is_current";

        /**
         * Marks the active user; UserManager selects rows where it equals 1 and clears it on every
         * save.
         */
        @Column(name = COLUMN_IS_CURRENT)
        public boolean isCurrent;

        public boolean isCurrent() {
            return isCurrent;
        }

        public void setCurrent(boolean isCurrent) {
            this.isCurrent = isCurrent;
        }
    }
}
