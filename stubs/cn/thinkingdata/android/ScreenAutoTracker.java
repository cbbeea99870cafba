package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for ThinkingData's page-view interface: a page names its url and its properties. */
public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
