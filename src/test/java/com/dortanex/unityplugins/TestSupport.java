package com.dortanex.unityplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What reached Unity in this test, and the plug-ins' private state that a test looks at. */
public final class TestSupport {

    private TestSupport() {}

    /** Each message that the Unity player stand-in logged, as "object#method: text". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Lets the main thread run, then reads the one message that reached Unity as "object#method". */
    public static JSONObject onlyAnswer(String objectAndMethod) throws Exception {
        ShadowLooper.idleMainLooper();
        List<String> sent = unityMessages();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith(objectAndMethod + ": "));
        return new JSONObject(sent.get(0).substring(objectAndMethod.length() + 2));
    }

    public static Object field(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
