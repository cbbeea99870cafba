package com.ixvavel.sixninexiu.common.util;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.bean.AnchorInfo;

import org.json.JSONArray;

import java.util.List;

/**
 * Turns the anchor array of a family's anchor list into AnchorInfo items.
 */
public class AnchorJsonParser {

    /** Replaces the list's content with the array's anchors. */
    public static void parseAnchors(List<AnchorInfo> anchors, JSONArray array) {
        anchors.clear();
        appendAnchors(anchors, array);
    }

    /** Adds the array's anchors (a further page) to the list; entries that do not parse are skipped. */
    public static void appendAnchors(List<AnchorInfo> anchors, JSONArray array) {
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            try {
                anchors.add(gson.fromJson(array.getJSONObject(i).toString(), AnchorInfo.class));
            } catch (Exception e) {
                LogUtil2.errorWithTag("AnchorJsonParser", "anchor " + i + ": " + e.getMessage());
            }
        }
    }
}
