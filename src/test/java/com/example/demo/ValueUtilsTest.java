package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qubian.mob.utils.ValueUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server's JSON values as the waterfall reads them. */
public class ValueUtilsTest {

    @Test
    public void numbersAndSwitchesAreReadLeniently() {
        assertEquals(12, ValueUtils.getInt("12"));
        assertEquals(12, ValueUtils.getInt(12.7));
        assertEquals(-1, ValueUtils.getInt("x", -1));
        assertEquals(0, ValueUtils.getInt(null));
        assertEquals(86400000L, ValueUtils.getLong("86400", 0L) * 1000);
        assertTrue(ValueUtils.getBoolean("true") && ValueUtils.getBoolean(1) && ValueUtils.getBoolean(Boolean.TRUE));
        assertFalse(ValueUtils.getBoolean("false") || ValueUtils.getBoolean(null) || ValueUtils.getBoolean(0));
        assertEquals("", ValueUtils.getString(null));
    }

    @Test
    public void parsedListsAndMapsCountAsTheDefaultsType() {
        JSONObject config = JSON.parseObject("{\"positionSetList\":[{\"sdkId\":1}],\"thirdIdMap\":{\"1\":\"a\"},\"text\":\"b\"}");
        List<Object> sources = ValueUtils.getValue(config.get("positionSetList"), new ArrayList<Object>());
        assertEquals(1, sources.size());
        Map<String, Object> ids = ValueUtils.getValue(config.get("thirdIdMap"), new HashMap<String, Object>());
        assertEquals("a", ids.get("1"));
        ArrayList<Object> none = new ArrayList<>();
        assertSame(none, ValueUtils.getValue(config.get("text"), none));
        assertSame(none, ValueUtils.getValue(null, none));
    }
}
