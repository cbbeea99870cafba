/*
 * Holds the context of one gift-send request and, on a successful response, passes the raw body to
 * a SendGiftResultTask through ThreadUtil.post. All parsing and UI work happens in that task.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;

import java.lang.ref.SoftReference;

class SendGiftCallback extends JsonHttpResponseHandler<BaseResultInfo> {
        final GiftInfo info;
        final boolean showCountdown;
        /**
         * Soft reference to the TextView that shows a limited gift's remaining count; the task
         * checks it for null because the referent can be cleared.
         */
        final SoftReference textRef;
        final String countText;
        final int position;
        final MbLiveGiftManager manager;

        SendGiftCallback(MbLiveGiftManager manager, GiftInfo info, boolean showCountdown, SoftReference textRef, String countText, int position) {
            this.manager = manager;
            this.info = info;
            this.showCountdown = showCountdown;
            this.textRef = textRef;
            this.countText = countText;
            this.position = position;
        }

        @Override
        public void onSuccess(int statusCode, String responseBody, String message, BaseResultInfo result) {
            // The task gets the raw string and parses it itself.
            ThreadUtil.post(new SendGiftResultTask(this, responseBody));
        }

        @Override
        public void onFailure(int statusCode, final String response) {
        }
    }
