/*
 * Starts the test API server, sends one click-log entry with a null cover id, then scans the
 * server's recorded entries every 20 ms until a matching entry appears or 10 seconds pass.
 */
package com.brisatix.voicepacket.utils;

import com.brisatix.voicepacket.TestSupport;

import org.junit.Test;

import java.util.Map;

import apistub.ApiServer;

import static org.junit.Assert.fail;

public class ClickLogServerTest {

    @Test
    public void entryReachesTheServerWithNullIdAsEmpty() throws Exception {
        TestSupport.startServer();
        ClickLog.clickLog(ClickLog.dis_bag_all, null, "0");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Map<String, String> entry : ApiServer.clickLog()) {
                // The test expects the null second argument to arrive as an empty cover_id and "0"
                // as data_id.
                if ("dis_bag_all".equals(entry.get("type")) && "".equals(entry.get("cover_id"))
                        && "0".equals(entry.get("data_id"))) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("click log entry never arrived: " + ApiServer.clickLog());
    }
}
