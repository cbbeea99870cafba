package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ThinkingData analytics SDK. There is no analytics server here: events are built
 * from what the app hands in (a screen's url and properties, an updatable event) and then dropped.
 */
public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final String appId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    /** Tracks a screen view; a ScreenAutoTracker page supplies its url and properties. */
    public void trackViewScreen(Object fragment) {
        if (fragment instanceof ScreenAutoTracker) {
            JSONObject properties = null;
            try {
                properties = ((ScreenAutoTracker) fragment).getTrackProperties();
            } catch (JSONException ignored) {
            }
            track("ta_app_view", properties == null ? new JSONObject() : properties);
        }
    }

    public void track(ThinkingAnalyticsEvent event) {
        track(event.getEventName(), event.getProperties());
    }

    public void track(String eventName, JSONObject properties) {
    }
}
