package com.lannoto.controller.configsource;

import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToRation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The config rules the splash rests on: only a good answer with a source is a config. */
@RunWith(RobolectricTestRunner.class)
public class LannoToConfigSourceTest {

    @Test
    public void parsesRationsInOrderAndRefusesEverythingElse() {
        LannoToConfigData data = LannoToConfigSource.parseConfig("{\"code\":0,\"data\":{\"rid\":\"r1\","
                + "\"extra\":{\"locationOn\":1,\"tracks\":\"t\",\"scid\":7},\"rations\":["
                + "{\"nwid\":314,\"nwnm\":\"csj\",\"key\":\"{}\",\"to\":5},{\"nwid\":101,\"rurl\":\"http://127.0.0.1/ad\"}]}}");
        assertEquals("r1", data.getRid());
        assertEquals(1, data.getExtra().locationOn);
        assertEquals(7, data.getExtra().scid);
        LannoToRation first = data.getRations().get(0);
        assertEquals(314, first.nwid);
        assertEquals(5, first.to);
        assertEquals("http://127.0.0.1/ad", data.getRations().get(1).rurl);

        assertNull(LannoToConfigSource.parseConfig(null));
        assertNull(LannoToConfigSource.parseConfig("not json"));
        assertNull(LannoToConfigSource.parseConfig("{\"code\":1,\"msg\":\"unknown key\"}"));
        assertNull(LannoToConfigSource.parseConfig("{\"code\":0,\"data\":{\"rations\":[]}}"));
        assertNull(LannoToConfigSource.parseConfig("{\"code\":0,\"data\":{\"rations\":[{\"key\":\"no nwid\"}]}}"));
    }
}
