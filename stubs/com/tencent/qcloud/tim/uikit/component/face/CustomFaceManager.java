package com.tencent.qcloud.tim.uikit.component.face;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM module's collected-face manager: a face the user just uploaded is added to
 * the stored collection ("sp_collection_face_list", read back by JsonParse).
 */
public class CustomFaceManager {
    private static final String KEY = "sp_collection_face_list";

    /** localUrl is the uploaded file, imageUrl the address the server gave it. */
    public static void addImageCacheData(String localUrl, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            String stored = SharedPreferenceUtils.getStringData(KEY);
            JSONObject root = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
                root.put("data", data);
            }
            JSONArray list = data.optJSONArray("list");
            if (list == null) {
                list = new JSONArray();
                data.put("list", list);
            }
            JSONObject face = new JSONObject();
            face.put("url", imageUrl);
            face.put("url_s", TextUtils.isEmpty(localUrl) ? imageUrl : localUrl);
            face.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
            list.put(face);
            SharedPreferenceUtils.putStringData(KEY, root.toString());
        } catch (JSONException ignored) {
        }
    }
}
