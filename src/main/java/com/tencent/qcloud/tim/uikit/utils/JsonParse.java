/*
 * Inspects the JSON payload of custom IM message elements to pick out face and topic messages and
 * to read a face URL. It also rebuilds the locally stored list of collected faces into an
 * ExpressionObject. The message checks first require a custom element type, then decode the
 * element bytes with the platform default charset. They use substring tests for msgType and a
 * marker literal before, or instead of, real parsing. isHasCustomFace reads its data from
 * getCollectionFaceList.
 */
package com.tencent.qcloud.tim.uikit.utils;

import static com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tim.uikit.bean.ExpressionObject;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

    public static String currentItemUrl(MessageInfo messageInfo) {
        String url = "";
        // A null message, or one that is not a custom element, falls through to the empty string.
        if (messageInfo != null && messageInfo.getTimMessage() != null &&
                messageInfo.getTimMessage().getElemType() == V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
            try {
                String jsonStr = new String(elem.getData());
                // The substring checks skip JSON parsing for payloads that cannot be a face
                // message. The exact msgType comparison below then rejects payloads that only
                // mention the literal elsewhere.
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("jximCustomFace")) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (TextUtils.isEmpty(jsonObject.optString("msgType"))) {
                        return url;
                    }
                    if (TextUtils.equals(jsonObject.optString("msgType"), "jximCustomFace")) {
                        // For example, {"msgType":"jximCustomFace","faceUrl":"a.gif"} returns
                        // a.gif, and a missing faceUrl gives the empty string from optString.
                        return jsonObject.optString("faceUrl");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String getTalkMessage(String message) {
        String messageStr = "";
        try {
            // Malformed or null input is caught and yields the empty string, as does JSON without
            // a message field.
            JSONObject jsonObject = new JSONObject(message);
            messageStr = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageStr;
    }

    public static boolean isTalkMessage(MessageInfo messageInfo) {
        boolean isTalk = false;
        if (messageInfo == null) return false;
        try {
            if (messageInfo.getTimMessage() != null &&
                    messageInfo.getTimMessage().getElemType() == V2TIM_ELEM_TYPE_CUSTOM) {
                V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
                String jsonStr = new String(elem.getData());
                // Uses only substring tests with no parsing: any payload text containing both
                // msgType and jximCustomTopic counts, wherever they appear.
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("jximCustomTopic")) {
                    isTalk = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTalk;
    }

    public static boolean isOtherSendCustomFace(MessageInfo messageInfo) {
        if (messageInfo == null || messageInfo.getTimMessage() == null ||
                messageInfo.getTimMessage().getElemType() != V2TIM_ELEM_TYPE_CUSTOM) {
            return false;
        }
        boolean isCustomFace = false;
        V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
        try {
            String jsonStr = new String(elem.getData());
            // Messages sent by the current user are excluded. The face test uses the same
            // substrings as currentItemUrl but does not check the msgType value.
            if (!messageInfo.isSelf() && !TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") &&
                    jsonStr.contains("jximCustomFace")) {
                isCustomFace = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCustomFace;
    }

    public static boolean isHasCustomFace(String url) {
        ExpressionObject expressionObject = getCollectionFaceList();
        ExpressionObject.DataBean dataBean = expressionObject.getData();
        List<ExpressionObject.CollectionFaceBean> list = dataBean.getList();
        boolean isHas = false;
        // Exact string match against each stored url; the url_s field is not compared.
        for (ExpressionObject.CollectionFaceBean bean : list) {
            if (TextUtils.equals(bean.getUrl(), url)) {
                isHas = true;
            }
        }
        return isHas;
    }

    public static ExpressionObject getCollectionFaceList() {
        ExpressionObject expressionObject = new ExpressionObject();
        ExpressionObject.DataBean dataBean = new ExpressionObject.DataBean();
        List<ExpressionObject.CollectionFaceBean> list = new ArrayList<>();
        // The stored string is read as {"data":{"list":[{url,tm,url_s}],"faceText":...}}.
        String collectionFaceStr = SharedPreferenceUtils.getStringData("sp_collection_face_list");
        try {
            if (!TextUtils.isEmpty(collectionFaceStr)) {
                JSONObject jsonExp = new JSONObject(collectionFaceStr);
                JSONObject jsonData = jsonExp.optJSONObject("data");
                // Without a data object, setData is never called and the result carries no data
                // bean.
                if (jsonData != null) {
                    JSONArray jsonArray = jsonData.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonList = jsonArray.optJSONObject(j);
                            ExpressionObject.CollectionFaceBean collectionFaceBean = new ExpressionObject.CollectionFaceBean();
                            String url = jsonList.optString("url");
                            String tm = jsonList.optString("tm");
                            String url_s = jsonList.optString("url_s");
                            collectionFaceBean.setUrl(url);
                            collectionFaceBean.setTm(tm);
                            collectionFaceBean.setUrl_s(url_s);
                            list.add(collectionFaceBean);
                        }
                        // If data exists but has no list array, the bean's list is left unset
                        // while faceText is still copied.
                        dataBean.setList(list);
                    }
                    dataBean.setFaceText(jsonData.optString("faceText"));
                    expressionObject.setData(dataBean);
                }
            } else {
                dataBean.setList(list);
                expressionObject.setData(dataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataBean.setList(list);
            expressionObject.setData(dataBean);
        }
        return expressionObject;
    }

}
