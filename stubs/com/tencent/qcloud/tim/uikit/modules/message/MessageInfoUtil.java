package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for TUIKit's message builders and converters (IM message <-> MessageInfo). */
public class MessageInfoUtil {
    private static MessageInfo build(V2TIMMessage timMessage, int msgType, Object extra) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setMsgType(msgType);
        info.setExtra(extra);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    public static MessageInfo buildTextMessage(String message) {
        return build(V2TIMManager.getMessageManager().createTextMessage(message), MessageInfo.MSG_TYPE_TEXT, message);
    }

    /** A voice message; duration is in milliseconds. */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        MessageInfo info = build(V2TIMManager.getMessageManager().createSoundMessage(recordPath, duration / 1000),
                MessageInfo.MSG_TYPE_AUDIO, "[语音]");
        info.setDataPath(recordPath);
        return info;
    }

    /** A custom message: data is the payload, description its summary, extension free text. */
    public static MessageInfo buildCustomMessage(String data, String description, String extension) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(bytes(data), description, bytes(extension));
        return build(message, MessageInfo.MSG_TYPE_CUSTOM, description == null ? "[自定义消息]" : description);
    }

    /** A topic ("talk") message: the JSON payload, the talk text as its summary, the sender's nickname. */
    public static MessageInfo buildCustomTalkMessage(String data, String talk, String nickName) {
        return buildCustomMessage(data, talk, nickName);
    }

    /** A shared live room: the JSON payload, shown as "[直播]", with the sender's nickname. */
    public static MessageInfo buildCustomVideoLiveMessage(String data, String nickName) {
        return buildCustomMessage(data, "[直播]", nickName);
    }

    public static List<MessageInfo> TIMMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setId(timMessage.getMsgID());
        info.setFromUser(timMessage.getSender());
        info.setSelf(timMessage.isSelf());
        info.setMsgTime(timMessage.getTimestamp());
        info.setStatus(timMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                ? MessageInfo.MSG_STATUS_SEND_FAIL : MessageInfo.MSG_STATUS_SEND_SUCCESS);
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(timMessage.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                info.setDataPath(timMessage.getSoundElem().getPath());
                break;
            // Every element type other than text and sound, images included, becomes a custom
            // message here with its description as the shown text. TUIKit gives image, video, file
            // and the other element types their own message types.
            default:
                V2TIMCustomElem custom = timMessage.getCustomElem();
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(custom != null && custom.getDescription() != null ? custom.getDescription() : "[自定义消息]");
                break;
        }
        List<MessageInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<V2TIMMessage> timMessages) {
        List<MessageInfo> infos = new ArrayList<>();
        if (timMessages != null) {
            for (V2TIMMessage m : timMessages) {
                infos.addAll(TIMMessage2MessageInfo(m));
            }
        }
        return infos;
    }

    /** The first element of the message. */
    public static V2TIMElem getParentElem(V2TIMMessage timMessage) {
        if (timMessage == null) return null;
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return timMessage.getTextElem();
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return timMessage.getSoundElem();
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                return timMessage.getCustomElem();
            default:
                return null;
        }
    }

    /** The last element of the message. */
    public static V2TIMElem getElemLastMessage(V2TIMMessage timMessage) {
        V2TIMElem elem = getParentElem(timMessage);
        while (elem != null && elem.getNextElem() != null) {
            elem = elem.getNextElem();
        }
        return elem;
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
