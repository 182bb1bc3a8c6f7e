/*
 * Feeds a five-card discover JSON array to DiscoverJsonDeserializer, registered with Gson for
 * List<DiscoverItemRes>, and checks which cards remain and the item types they map to.
 */
package com.weldemex.kuozhi.bean.app;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DiscoverJsonDeserializerTest {

    @Test
    public void keepsKnownCardsWithContentAndMapsTheirTypes() {
        // The anonymous TypeToken subclass captures the full generic type, so the registered
        // adapter applies to List<DiscoverItemRes> and not a raw List.
        Type type = new TypeToken<List<DiscoverItemRes>>() {
        }.getType();
        String json = "[{\"type\":\"live_list\",\"data\":{}},"
                + "{\"type\":\"course_list\",\"data\":{\"items\":[]}},"
                + "{\"type\":\"poster\",\"data\":{\"image\":{\"uri\":\"/files/p.jpg\"}}},"
                + "{\"type\":\"open_course_list\",\"data\":{\"items\":[{\"id\":3}]}},"
                + "{\"type\":\"graphic_navigation\",\"data\":[{\"title\":\"公开课\"}]}]";
        List<DiscoverItemRes> items = new GsonBuilder().registerTypeAdapter(type, new DiscoverJsonDeserializer())
                .create().fromJson(json, type);
        // Three of the five cards remain; the second kept card is the open_course_list one, mapped
        // to item type 7.
        assertEquals(3, items.size());
        assertEquals(5, items.get(0).getItemType());
        assertEquals(7, items.get(1).getItemType());
        assertEquals(DiscoverItemRes.Type.open_course_list, items.get(1).mCourseClassRoom.type);
        assertEquals(8, items.get(2).getItemType());
    }
}
