package com.ixdetra.zlt;

import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class SessionTest extends AppTestBase {
    @Test
    public void helper() {
        loginAsSample();
        assertNotNull(UserSession.getStoreInfo(RuntimeEnvironment.getApplication()));
    }
}
