/*
 * Checks how JSONUtils.getListMapByJson flattens JSON text into a list of string maps. An object
 * gives one map whose values are text, with nested values kept as JSON. An array gives one map per
 * element, with elements that are not objects stored under the empty key. Text that is not JSON,
 * empty text and null each give an empty list.
 */
package com.brisatix.voicepacket.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JSONUtilsTest {

    @Test
    public void objectGivesOneMapOfTexts() {
        ArrayList<Map<String, String>> list = JSONUtils.getListMapByJson(
                "{\"code\":200,\"msg\":\"好\",\"data\":{\"hot_key\":[\"开黑\"]}}");
        assertEquals(1, list.size());
        assertEquals("200", list.get(0).get("code"));
        assertEquals("好", list.get(0).get("msg"));
        String data = list.get(0).get("data");
        // The nested value comes back as JSON text, so it can be passed to getListMapByJson again
        // to reach hot_key.
        assertEquals("[\"开黑\"]", JSONUtils.getListMapByJson(data).get(0).get("hot_key"));
    }

    @Test
    public void arrayGivesAMapPerElementAndPlainElementsUnderEmptyKey() {
        ArrayList<Map<String, String>> list = JSONUtils.getListMapByJson("[\"开黑\",{\"type\":\"coverlist\"},3]");
        assertEquals(3, list.size());
        assertEquals("开黑", list.get(0).get(""));
        assertEquals("coverlist", list.get(1).get("type"));
        assertEquals("3", list.get(2).get(""));
    }

    @Test
    public void textThatIsNotJsonGivesAnEmptyList() {
        assertTrue(JSONUtils.getListMapByJson("<html>502 Bad Gateway</html>").isEmpty());
        assertTrue(JSONUtils.getListMapByJson("").isEmpty());
        assertTrue(JSONUtils.getListMapByJson(null).isEmpty());
    }
}
