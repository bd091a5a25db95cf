/*
 * Exercises the database layer through two stores. ApkInfoDatabase is used for insert, SQL queries
 * into typed rows, and update and delete by row id. UserManager, on top of UserDatabase, keeps at
 * most one saved user. setUp runs AppInfo.init first, because the database files live under
 * AppInfo.context.
 */
package cn.tortatix.android.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.ApkInfoDatabase;
import cn.tortatix.android.lib.utils.ApkInfoDatabase.ApkInfo;

import com.eldedor.user.UserDatabase;
import com.eldedor.user.UserInfo;
import com.eldedor.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The annotation-driven SQLite engine behind apk.db and user.db. */
@RunWith(RobolectricTestRunner.class)
public class BaseDatabaseTest {

	@Before
	public void setUp() {
		AppInfo.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void recordsRoundTripById() {
		ApkInfoDatabase db = new ApkInfoDatabase();
		ApkInfo info = new ApkInfo();
		info.appName = "app";
		info.apkUrl = "http://m.portal.example/a.apk";
		info.state = 2;
		// Larger than an int can hold, to check that a long column keeps every digit.
		info.totalByte = 5000000000L;
		// insert returns a positive value on success and fills info.rowId, which is compared with
		// the queried row below.
		assertTrue(db.insert(info) > 0);
		// This second, empty record keeps state 0, so the State=2 query finds one row, and after
		// the delete one row is left.
		db.insert(new ApkInfo());

		List<ApkInfo> rows = db.query("SELECT * FROM ApkInfo WHERE State=2", ApkInfo.class);
		assertEquals(1, rows.size());
		ApkInfo row = rows.get(0);
		assertEquals(info.rowId, row.rowId);
		assertEquals("app", row.appName);
		assertEquals(5000000000L, row.totalByte);
		// A field that was never set comes back null.
		assertNull(row.filePath);

		row.state = 4;
		row.filePath = "/x.apk";
		// update matches the row by rowId and returns the number of rows changed.
		assertEquals(1, db.update(row));
		row = db.query("SELECT * FROM ApkInfo WHERE State=4", ApkInfo.class).get(0);
		assertEquals("/x.apk", row.filePath);

		assertTrue(db.delete(row));
		assertEquals(1, db.query("SELECT * FROM ApkInfo", ApkInfo.class).size());
		assertTrue(new File(AppInfo.context.getDir("database", 0), "apk.db").exists());
	}

	@Test
	public void userStoreKeepsOneCurrentUser() {
		UserManager users = UserManager.getInstance();
		assertFalse(users.deleteUser(null));
		assertTrue(users.saveUser(user("1", "first")));
		assertEquals("first", users.getCurrentUser().getNickname());

		assertTrue(users.saveUser(user("2", "second")));
		assertEquals("2", users.getCurrentUser().getUserId());
		// Saving a second user replaces the first, so the table still has one row.
		assertEquals(1, UserDatabase.getInstance().query("select * from user", UserDatabase.UserRecord.class).size());

		assertTrue(users.deleteUser(null));
		assertNull(users.getCurrentUser());
	}

	private static UserInfo user(String id, String nickname) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setNickname(nickname);
		return user;
	}
}
