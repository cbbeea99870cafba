/*
 * Times and shows a chat-notice popup on the main tab or live-room screen: startCountdown runs an
 * 11-tick timer, then loadOrShowNotice shows a queued notice or fetches one from the server. A
 * fetched notice is added to pendingNotices, updates the unread count and broadcasts EventBus
 * actions, and then showNextNotice takes the first notice and shows it on the UI thread. The
 * mainTabPopupShown and mbLivePopupShown flags limit each screen type to one popup, and a 201
 * response sets them too. fetchChatList passes its result to noticeListener, and reportAct sends a
 * report independently. One shared instance is exposed through the companion object.
 */
package com.ixvavel.sixninexiu.manager

import android.content.Context
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.NoticeInfo
import com.ixvavel.sixninexiu.bean.UserChatMessageInfo
import com.ixvavel.sixninexiu.bean.UserChatNoticeInfo
import com.ixvavel.sixninexiu.bean.UserMessage
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager
import com.ixvavel.sixninexiu.view.CommonPrivateChatPop
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class PrivateChatManager {

    /**
     * Sets the countdown length: the timer emits maxNoticeCount + 1 values, 10 down to 0, one per
     * second, and then completes.
     */
    private val maxNoticeCount = 10
    private var timerDisposable: Disposable? = null
    /**
     * Works as a FIFO queue: fetchNoticeInit appends at the tail and showNextNotice removes from
     * the head.
     */
    private val pendingNotices = LinkedList<NoticeInfo>()

    /**
     * Only one popup is kept; showing a new one dismisses the previous one first.
     */
    var chatPop: CommonPrivateChatPop? = null
        private set
    var mainTabPopupShown = false
    var mbLivePopupShown = false

    var noticeListener: ((List<UserMessage>) -> Unit)? = null

    /**
     * On MainTabActivity a popup needs its flag unset and a tab other than index 2; on
     * MBLiveRoomActivity it needs only its flag unset; any other context never gets a popup.
     */
    private fun canShowPopup(context: Context): Boolean {
        if (context is MainTabActivity) {
            return !mainTabPopupShown && context.currentTabIndex != 2
        }
        if (context is MBLiveRoomActivity) {
            return !mbLivePopupShown
        }
        return false
    }

    private fun loadOrShowNotice(context: Context) {
        // A queued notice is shown without a network call; the fetch runs only when the queue is
        // empty.
        if (pendingNotices.size > 0) {
            showNextNotice(context)
        } else {
            fetchNoticeInit(context)
        }
    }

    private fun fetchNoticeInit(context: Context) {
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/userRegistChat/getUserNoticeInit",
            NSRequestParams(),
            object : JsonHttpResponseHandler<UserChatNoticeInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, noticeInfo: UserChatNoticeInfo?) {
                    // A 200 with data queues the notice; a 201 marks the current screen type as
                    // done, so canShowPopup refuses later popups; other codes and failures change
                    // nothing.
                    if (statusCode == 200 && noticeInfo != null && noticeInfo.data != null) {
                        val notice = noticeInfo.data!!
                        pendingNotices.add(notice)
                        UnreadMsgCountManager.getInstanceLazy().setDynamicUnread(notice.newMsgNum)
                        EventBus.getInstance().sendAction("action_chat_greet_message_unread")
                        EventBus.getInstance().sendAction("action_chat_greet_message_notif")
                        // showNextNotice still checks canShowPopup, so a notice fetched while
                        // popups are blocked stays queued for a later call.
                        showNextNotice(context)
                    } else if (statusCode == 201) {
                        if (context is MainTabActivity) {
                            mainTabPopupShown = true
                        } else if (context is MBLiveRoomActivity) {
                            mbLivePopupShown = true
                        }
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {}
            }
        )
    }

    private fun showNextNotice(context: Context) {
        // The check comes before polling, so a refused popup leaves its notice in the queue.
        if (!canShowPopup(context)) return
        val notice = pendingNotices.pollFirst()
        if (notice != null) {
            // The popup is created on the UI thread because this method is reached from the
            // network callback or from the timer's completion.
            ThreadUtil.runOnUiThread(Runnable {
                if (chatPop != null) {
                    chatPop?.dismiss()
                }
                chatPop = CommonPrivateChatPop(context, notice)
                chatPop?.show()
                // The flag is set only after a popup is shown, so each screen type shows at most
                // one popup while its flag stays set.
                if (context is MainTabActivity) {
                    mainTabPopupShown = true
                } else if (context is MBLiveRoomActivity) {
                    mbLivePopupShown = true
                }
            })
        }
    }

    /** The popup closes with the activity that shows it, so the manager keeps no destroyed screen. */
    fun releasePop(context: Context) {
        // Compares the popup's content-view context by reference, so a call from a different
        // activity leaves the popup alone.
        if (chatPop?.contentView?.context === context) {
            chatPop?.dismiss()
            chatPop = null
        }
    }

    fun startCountdown(context: Context) {
        // Cancels any running countdown, so repeated calls restart the timer instead of running
        // two.
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
        val userInfo = AppGlobals.userInfo
        // A user whose is_anchor is 1 gets no countdown and therefore no notice from this path,
        // although the old timer was already cancelled above.
        if (userInfo != null && userInfo.is_anchor == 1) return

        // interval(0, 1s) emits 0, 1, 2, ...; take(11) stops after 0..10, and map turns these into
        // 10, 9, ..., 0, so onComplete fires about 10 seconds after subscribing.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take((maxNoticeCount + 1).toLong())
            .map(Function<Any, Any> { maxNoticeCount - it as Long })
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so that disposeTimer or a restart can cancel the sequence.
                    timerDisposable = d
                }

                override fun onNext(t: Any) {
                    onTick(t as Long)
                }

                override fun onError(e: Throwable) {}

                // Clears the finished subscription before loading, so timerDisposable is null once
                // the notice flow starts.
                override fun onComplete() {
                    if (timerDisposable != null) {
                        timerDisposable?.dispose()
                        timerDisposable = null
                    }
                    loadOrShowNotice(context)
                }

                // Receives each remaining-seconds value from 10 down to 0.
                private fun onTick(seconds: Long) {}
            })
    }

    fun disposeTimer() {
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

    fun fetchChatList() {
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/userRegistChat/getUserChatList",
            NSRequestParams(),
            object : JsonHttpResponseHandler<UserChatMessageInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: UserChatMessageInfo?) {
                    if (statusCode == 200 && response != null && response.data != null) {
                        // Sets the unread count from totalNewMsgNum and broadcasts the unread
                        // action before passing the list to the listener, if one is set.
                        val messages = response.data!!.messageList
                        UnreadMsgCountManager.getInstanceLazy().setDynamicUnread(response.data!!.totalNewMsgNum)
                        EventBus.getInstance().sendAction("action_chat_greet_message_unread")
                        noticeListener?.invoke(messages)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {}
            }
        )
    }

    /**
     * Once the listener is cleared, later fetchChatList responses still update the unread count
     * but reach no caller.
     */
    fun clearNoticeListener() {
        noticeListener = null
    }

    fun reportAct(type: Int, uid: String? = null) {
        val params = NSRequestParams()
        // anchorUid is added only when uid is given; the response and any failure are ignored.
        params.put("type", type)
        if (uid != null) {
            params.put("anchorUid", uid)
        }
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveapp.example/userRegistChat/setActReport",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {}
                override fun onFailure(statusCode: Int, errorMsg: String?) {}
            }
        )
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds the manager once, even if several threads read instance for
         * the first time together.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PrivateChatManager() }
        val instance: PrivateChatManager
            get() = lazyInstance.value
    }
}
