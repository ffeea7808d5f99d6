/*
 * Pins down how getJsonMapList splits a reply: index 0 is the status map that isSuc reads, and
 * index 1 is the data.
 */
package com.lorlarix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

/** How a backend reply is read: success flag, failure code, and data as object or array. */
public class JsonUtilsTest {

    @Test
    public void objectDataIsFlattenedAndFailureCodeIsKept() {
        // Fields of the nested info object land in the same map as user_id, and an empty string
        // comes back as N/A.
        List<Map<String, Object>> ok = JsonUtils.getJsonMapList(
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_id\":\"7\",\"info\":{\"nickname\":\"\"}}}");
        assertTrue(JsonUtils.isSuc(ok.get(0)));
        assertEquals("7", ok.get(1).get("user_id"));
        assertEquals("N/A", ok.get(1).get("nickname"));

        List<Map<String, Object>> failed = JsonUtils.getJsonMapList("{\"code\":2,\"msg\":\"密码错误\",\"data\":\"\"}");
        assertFalse(JsonUtils.isSuc(failed.get(0)));
        // The code is compared with the int 2, so it must come back as an Integer.
        assertEquals(2, failed.get(0).get("code"));
        assertEquals("密码错误", failed.get(0).get("msg"));
    }

    @Test
    public void arrayDataIsKeptAsArrayAndBrokenJsonGivesNoResult() {
        List<Map<String, Object>> list = JsonUtils.getJsonMapList("{\"code\":0,\"msg\":\"\",\"data\":[{\"id\":1},{\"id\":2}]}");
        assertEquals(2, ((JSONArray) list.get(1).get("data")).length());
        // Input that is not JSON gives an empty list, not an exception.
        assertTrue(JsonUtils.getJsonMapList("<html>").isEmpty());
    }
}
