package com.lannoto;

import com.example.lefee.ireader.TestSupport;

import org.junit.After;
import org.junit.Before;

import java.util.Map;

import adserver.AdServer;

/** Base of the tests against the ad server stand-in, which runs anew for each test. */
public abstract class AdServerTest {

    protected AdServer server;

    @Before
    public void startAdServer() throws Exception {
        TestSupport.startServer(); // also waits for this machine's turn on the fixed ports
        server = AdServer.start();
    }

    @After
    public void stopAdServer() {
        server.stop();
        TestSupport.stopServer();
    }

    /** How many calls of a kind the ad server recorded with field = value. */
    protected int calls(String kind, String field, String value) {
        int n = 0;
        for (Map<String, String> call : server.calls(kind)) {
            n += value.equals(call.get(field)) ? 1 : 0;
        }
        return n;
    }
}
