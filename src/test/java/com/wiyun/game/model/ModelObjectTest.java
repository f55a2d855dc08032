package com.wiyun.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class ModelObjectTest {

    /** An SDK object as the modules hand it over: values by key through getValue(String). */
    public static class SdkObject {
        private final HashMap<String, Object> mValues = new HashMap<String, Object>();

        public Object getValue(String key) {
            return mValues.get(key);
        }
    }

    @Test
    public void readsTheObjectsValuesByKey() {
        User user = new User();
        assertNull(user.getString("name"));

        SdkObject object = new SdkObject();
        object.mValues.put("name", "bob");
        object.mValues.put("level", 3);
        object.mValues.put("score", 4000000000L);
        object.mValues.put("ratio", 0.5);
        object.mValues.put("vip", true);
        user.setObject(object);

        assertEquals("bob", user.getString("name"));
        assertEquals(3, user.getInt("level"));
        assertEquals(4000000000L, user.getLong("score"));
        assertEquals(0.5, user.getDouble("ratio"), 0);
        assertTrue(user.getBoolean("vip"));
        assertNull(user.getObject("missing"));
    }
}
