/*
 * Logs in twice through the app's Retrofit client and asks the server which user the token call
 * belongs to, showing that each login's session cookie replaces the one before it.
 */
package com.brilaria.kuaida.courier.http;

import com.brilaria.kuaida.courier.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SessionTest extends AppTestCase {

    @Test
    public void loginSessionIsSentWithLaterCallsAndNextLoginSwitchesIt() {
        login("13800000002");
        assertEquals("13800000002", tokenUser());
        login("13800000000");
        assertEquals("13800000000", tokenUser());
    }

    private static String tokenUser() {
        return RetrofitHelper.createApi(APIServer.class).token().toBlocking().first().getContent().getUserName();
    }
}
