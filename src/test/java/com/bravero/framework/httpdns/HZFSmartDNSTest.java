/*
 * Tests HZFSmartDNS lookups against its static state: a preset host table, the v4first switch and
 * the ban map. tearDown resets all three, because they are shared across tests.
 */
package com.bravero.framework.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;

/** Smart DNS presets, IPv4 preference and bans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZFSmartDNSTest {
    @After
    public void tearDown() {
        HZFSmartDNS.v4first = false;
        HZFSmartDNS.banMap.clear();
        HZFSmartDNS.preset(new HashMap<>());
    }

    @Test
    public void presetHostsAnswerWhenTheSystemCannot() throws Exception {
        HashMap<String, String> preset = new HashMap<>();
        preset.put("gw.hzf.invalid", "127.0.0.1");
        preset.put("bad.hzf.invalid", "300.1.2.3");
        HZFSmartDNS.preset(preset);
        assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")),
                new HZFSmartDNS().lookup("gw.hzf.invalid"));
        try {
            new HZFSmartDNS().lookup("bad.hzf.invalid");
            fail();
        } catch (UnknownHostException expected) {
        }
    }

    @Test
    public void preferV4AndBansFilterButNeverEmpty() throws Exception {
        InetAddress v4 = InetAddress.getByName("127.0.0.1");
        InetAddress v6 = InetAddress.getByName("::1");
        // check accepts IPv6 until preferV4 sets v4first. An address in banMap is rejected as
        // well.
        assertTrue(HZFSmartDNS.check(v6, "h"));
        HZFSmartDNS.preferV4();
        assertFalse(HZFSmartDNS.check(v6, "h"));
        assertTrue(HZFSmartDNS.check(v4, "h"));
        HZFSmartDNS.banMap.put("127.0.0.1", true);
        assertFalse(HZFSmartDNS.check(v4, "h"));
        // Although check rejects the only address, lookup still returns it, so filtering never
        // leaves the result empty.
        assertEquals(Collections.singletonList(v4), new HZFSmartDNS().lookup("127.0.0.1"));
    }
}
