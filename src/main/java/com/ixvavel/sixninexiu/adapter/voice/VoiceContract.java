/*
 * Pairs the actions the host side of a multi-voice room takes on users with the view callbacks
 * that report their results. A UserActionListener accepts requests, removes, mutes and unmutes
 * users, and loads the request list. A RequestView is attached to such a listener and is told
 * about the refreshed request list, an accepted request, or a user taken off the mic, each by
 * adapter position.
 */
package com.ixvavel.sixninexiu.adapter.voice;

import android.view.View;

import com.ixvavel.sixninexiu.adapter.MoreVoiceAnchorAdapter;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;

import java.util.List;

public interface VoiceContract {

    public interface UserActionListener<T extends MoreVoiceUserInfo> extends VoiceItem {

        /**
         * 主播端接受上麦请求
         */
        void onAccept(T userInfo, int position, String rid);

        /**
         * 抱用户下麦
         */
        void onExit(T userInfo, int position, String rid);

        /**
         * 取消禁言用户
         */
        void onUnmute(T userInfo, int position, String micNum, String r_id);

        /**
         * 禁言用户
         */
        void onMute(T userInfo, int position, String micNum);

        /**
         * 加载上麦申请列表
         */
        void loadRequestList(MoreVoiceAnchorAdapter adapter, View footerView, List<MoreVoiceUserInfo> mList, String rid);
    }

    public interface RequestView extends Attachable<UserActionListener> {
        /**
         * 更新申请列表
         */
        void updateRequestList(int requestCount, boolean hasError, List<MoreVoiceUserInfo> mList);

        /**
         * 通过了上麦申请
         */
        void onRequestAccepted(MoreVoiceUserInfo userInfo, int adapterPosition);

        /**
         * 处理用户下麦
         */
        void onMicDown(MoreVoiceUserInfo userInfo, int pos);

    }

}
