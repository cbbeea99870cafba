/*
 * Each answer is first read with org.json to find its data, and the part found is turned back into
 * a string and handed to one shared Gson. The list parser gives an empty list and the object
 * parsers give null when an answer can't be read. For IM messages, custom() turns the custom
 * element's bytes into JSON, and the checks and getters for shared videos and rooms all go through
 * it.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.tencent.qcloud.tim.uikit.bean.TalkBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the API's {code, message, data} answers into beans, and reads what an IM message
 * carries: a picture, or a shared video or live room (custom messages with "msgType").
 */
public class JsonParser2 {
    /**
     * Gson instances are thread-safe, so every method can share this one.
     */
    private static final Gson GSON = new Gson();

    /** The list an answer carries: data itself, or the first list inside data. */
    private static JSONArray dataArray(String raw) {
        try {
            JSONObject root = new JSONObject(raw);
            // An array directly under data wins. Otherwise the first key of the data object that
            // holds an array is used, in the order data.keys() yields them:
            // {"data":{"total":3,"list":[…]}} returns the list array.
            JSONArray array = root.optJSONArray("data");
            if (array != null) {
                return array;
            }
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    JSONArray inner = data.optJSONArray(keys.next());
                    if (inner != null) {
                        return inner;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Bad JSON, no data, or data with no array all give an empty array, which parseRankList
        // turns into an empty list.
        return new JSONArray();
    }

    private static <T> T data(String raw, Class<T> cls) {
        try {
            JSONObject data = new JSONObject(raw).optJSONObject("data");
            // Gives null when data is missing, is an array or is a plain value, and also on any
            // JSON or Gson failure.
            return data == null ? null : GSON.fromJson(data.toString(), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<RankInfo> parseRankList(String raw) {
        List<RankInfo> list = GSON.fromJson(dataArray(raw).toString(), new TypeToken<ArrayList<RankInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * There is no try here: a null array throws a NullPointerException, and a shape Gson can't map
     * throws instead of giving an empty list.
     */
    public static ArrayList<AnchorInfo> parseAnchorList(JSONArray array) {
        ArrayList<AnchorInfo> list = GSON.fromJson(array.toString(), new TypeToken<ArrayList<AnchorInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static UploadToken parseUploadToken(String raw) {
        return data(raw, UploadToken.class);
    }

    public static TalkBean parseTalkBean(String raw) {
        return data(raw, TalkBean.class);
    }

    // ---- IM messages

    public static boolean isImageMessage(MessageInfo message) {
        return message.getMsgType() == MessageInfo.MSG_TYPE_IMAGE;
    }

    public static String getImageUrl(MessageInfo message) {
        // An empty or null image url falls back to the message's data path.
        return TextUtils.isEmpty(message.getImageUrl()) ? message.getDataPath() : message.getImageUrl();
    }

    /** The json of a custom message, or null. */
    private static JSONObject custom(MessageInfo message) {
        // A message with no TIM message or no custom element is not custom, so it gives null.
        if (message.getTimMessage() == null || message.getTimMessage().getCustomElem() == null) {
            return null;
        }
        try {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android;
            // data that isn't a JSON object gives null.
            return new JSONObject(new String(message.getTimMessage().getCustomElem().getData()));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isCustom(MessageInfo message, String msgType) {
        JSONObject json = custom(message);
        // A missing msgType never matches, and a message that isn't custom is false for every
        // type.
        return json != null && msgType.equals(json.optString("msgType"));
    }

    public static boolean isVideoMessage(MessageInfo message) {
        return isCustom(message, "shortVideoShare");
    }

    public static boolean isAnchorMessage(MessageInfo message) {
        return isCustom(message, "livingRoomShare");
    }

    public static VideoRoomBean.VideoInfo getVideoInfo(MessageInfo message) {
        JSONObject json = custom(message);
        // A message that isn't custom becomes "{}", so the result is a bean with every field at
        // its default rather than null. The msgType is not checked here, so any custom message
        // gives a VideoInfo; isVideoMessage is the check for a shared video.
        return GSON.fromJson(json == null ? "{}" : json.toString(), VideoRoomBean.VideoInfo.class);
    }

    public static AnchorInfo getAnchorInfo(MessageInfo message) {
        // Works like getVideoInfo but builds an AnchorInfo; isAnchorMessage tells whether the
        // message is a shared live room.
        JSONObject json = custom(message);
        return GSON.fromJson(json == null ? "{}" : json.toString(), AnchorInfo.class);
    }
}
