/*
 * Name and properties are fixed once constructed.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

/** Stand-in for ThinkingData's event base: a name and its properties. */
public abstract class ThinkingAnalyticsEvent {
    private final String eventName;
    private final JSONObject properties;

    protected ThinkingAnalyticsEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
