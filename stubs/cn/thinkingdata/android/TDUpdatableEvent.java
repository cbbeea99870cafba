package cn.thinkingdata.android;

import org.json.JSONObject;

/** Stand-in for ThinkingData's updatable event: an event that later calls with the same id update. */
public class TDUpdatableEvent extends ThinkingAnalyticsEvent {
    private final String eventId;

    public TDUpdatableEvent(String eventName, JSONObject properties, String eventId) {
        super(eventName, properties);
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
