package com.eldedor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void firstSavedUserIsTheCurrentOne() {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setUserName("lin");
        assertTrue(UserManager.getInstance().saveUser(user));
        assertEquals("lin", UserManager.getInstance().getCurrentUser().getUserName());
    }
}
