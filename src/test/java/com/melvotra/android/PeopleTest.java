/*
 * Checks that people operations made after identify are stored in call order in the people table.
 * Each row is a JSON object keyed by its operation (set, add, remove, delete), and the set row
 * carries user_id.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** People: identify, set, increment, remove and delete are stored in the people table. */
public class PeopleTest extends AnalyticsTestBase {

    @Test
    public void peopleRecordsCarryTheIdentifiedUser() throws Exception {
        AppInsightCore core = start(builder());
        core.identify("u-1");
        core.setPeopleProperty("plan", "gold");
        core.incrementPeopleProperty("visits", 2);
        core.appendPeopleProperty("tag");
        core.getPeople().clearPeople();

        // Five calls yield four rows because identify adds none; rows reads by _id, so positions 0
        // to 3 follow call order.
        waitFor(() -> rows("people").size() == 4);
        List<String> rows = rows("people");
        JSONObject set = new JSONObject(rows.get(0));
        assertEquals("gold", set.getJSONObject("set").getString("plan"));
        assertEquals("u-1", set.getString("user_id"));
        assertEquals(2, new JSONObject(rows.get(1)).getJSONObject("add").getInt("visits"));
        assertTrue(new JSONObject(rows.get(2)).has("remove"));
        assertTrue(new JSONObject(rows.get(3)).isNull("delete"));
    }
}
