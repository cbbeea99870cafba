/*
 * Turns one dictation result JSON into text by joining, in order, the first candidate word of each
 * entry in its ws array.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析：结果 JSON 的 ws 数组里每个词取第一个候选 cw[0].w，按顺序拼起来
 */
public final class VoiceResultParser {

    private VoiceResultParser() {
    }

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // A missing ws array gives "". For example,
            // {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab".
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                // Entries with no candidates are skipped rather than ending the loop.
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            // Null or invalid JSON is logged, and whatever was joined before the failure is
            // returned, possibly "".
            e.printStackTrace();
        }
        return text.toString();
    }
}
