/*
 * Applies the server's answer to a gift send. On code 200 it updates stock counters, balances,
 * countdowns, the limited-count label and wealth progress through the MbLiveGiftManager held by
 * the callback, and on any other code it picks a toast or dialog by code. A null body, malformed
 * JSON or any exception during processing ends in the generic failure toast.
 */
package com.ixvavel.sixninexiu.common.util;

import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.adapter.GiftGridAdapter2;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;

import org.json.JSONObject;

class SendGiftResultTask implements Runnable {
        final SendGiftCallback callback;
        final String responseBody;

        SendGiftResultTask(SendGiftCallback callback, String body) {
            this.callback = callback;
            this.responseBody = body;
        }

        @Override
        public void run() {
            // A null body gets the failure toast without any parsing.
            if (responseBody == null) {
                ToastUtils2.showToastMessage("送礼失败");
                return;
            }
            try {
                JSONObject resultJson = new JSONObject(responseBody);
                // optInt returns 0 when code is absent, which takes the error branch.
                int resultCode = resultJson.optInt("code");
                String errorMessage = resultJson.optString("message");
                
                if (resultCode == 200) {
                    // 成功情况
                    JSONObject dataObj = resultJson.optJSONObject("data");
                    // optJSONObject returns null when data is missing, so this call then throws
                    // and the outer catch shows the failure toast.
                    int giftId = dataObj.optInt("gid");
                    LogUtil2.errorWithTag("handleSendClick", "LIVE_NEW_SEND_GIFT" + giftId);
                    // 处理礼物包裹刷新
                    if (callback.info != null && callback.info.getGid() >= 2001323 && callback.info.getGid() <= 2001336) {
                        // Reached only when the sent gift's own gid, not the returned one, lies in
                        // the inclusive range 2001323 to 2001336.
                        LogUtil2.errorWithTag("handleSendClick", "刷新包裹");
                        callback.manager.refreshTabState("刷新包裹", true);
                    }
                    
                    // Branches on the gid the server returned; a missing gid reads as 0 and takes
                    // the normal-gift path.
                    if (giftId == 2000424) { // 鲜花
                        int mHaveCount = dataObj.optInt("have");
                        int remainTime = dataObj.optInt("remaintime"); // 倒计时剩余时间
                        int remainNumber = dataObj.optInt("remain"); // 倒计时剩余次数
                        
                        GiftGridAdapter2 adapter = callback.manager.currentGridAdapter();
                        if (adapter != null) {
                            adapter.updateFirstGift(mHaveCount, remainTime, remainNumber);
                        }
                        
                        // 检查每日上限
                        if (remainNumber == 0) {
                            // remain of 0 sets the send button to state 2 with the limit text, and
                            // no countdown starts.
                            if (callback.manager.giftBottomLayout != null && callback.manager.giftBottomLayout.getSendLayout() != null) {
                                callback.manager.giftBottomLayout.getSendLayout().updateSendState(2, "今日已达上限");
                            }
                        } else if (remainTime != 0 && mHaveCount == 0) {
                            // 重新开始倒计时消息
                            callback.manager.countdownHandler.removeMessages(1);
                            // Message 1 is removed before being queued again, so repeated sends
                            // keep a single pending tick, due one second later.
                            callback.manager.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                            if (callback.manager.giftBottomLayout != null && callback.manager.giftBottomLayout.getSendLayout() != null) {
                                callback.manager.giftBottomLayout.getSendLayout().updateFreeCountdown(remainTime);
                            }
                        }
                        callback.manager.updateTabVisibility(0, false, "66 >>");
                        // Stores the server's have value in the manager and persists it through
                        // AppConfigStore.
                        callback.manager.flowerHaveCount = mHaveCount;
                        AppConfigStore.getInstance().setFlowerCount(callback.manager.flowerHaveCount);
                    } else if (giftId == 2001530) { // 蝙蝠
                         int mHaveCount = dataObj.optInt("have");
                         int addFlag = dataObj.optInt("is_autoincr");
                         GiftGridAdapter2 adapter = callback.manager.currentGridAdapter();
                         if (adapter != null) {
                            // The grid shows a 60-second countdown when is_autoincr is 1 and none
                            // otherwise; the remaining-times argument is fixed at 1 for this gift.
                            adapter.updateFirstGift(mHaveCount, addFlag == 1 ? 60 : 0, 1);
                         }
                         
                         if (addFlag == 1) { // 蝙蝠计时
                             callback.manager.countdownHandler.removeMessages(1);
                             callback.manager.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                         } else if (callback.manager.selectedGift != null && callback.manager.selectedGift.getGid() == 2001530 && mHaveCount == 0
                                 && callback.manager.giftBottomLayout != null && callback.manager.giftBottomLayout.getSendLayout() != null) {
                             // Reached only when the counter is not auto-incrementing, the
                             // selected gift is this one and none remain.
                             callback.manager.giftBottomLayout.getSendLayout().updateSendState(2, "今日已达上限");
                         }
                         callback.manager.updateTabVisibility(0, false, "88 >>");
                         callback.manager.batHaveCount = mHaveCount;
                         AppConfigStore.getInstance().setHalloweenCount(callback.manager.batHaveCount);
                         
                    } else {
                        // Normal gift
                        long srcmoney = dataObj.optLong("srcmoney"); //送礼后残余大米数
                        long srctokencoin = dataObj.optLong("srctokencoin"); //送礼后残余小米数
                        int srcwealthlevel = dataObj.optInt("srcwealthlevel"); //财富等级
                        // Balances and wealth level come straight from the response, and optLong
                        // and optInt give 0 for absent fields.
                        AppGlobals.userInfo.setMoney(srcmoney);
                        AppGlobals.userInfo.setTokencoin(srctokencoin);
                        AppGlobals.userInfo.setWealthlevel(srcwealthlevel);
                        callback.manager.refreshBottom();
                        
                        // 限定礼物剩余数量刷新
                        if (callback.showCountdown && callback.textRef != null && callback.textRef.get() != null) {
                            // The tag holds the remaining count as an Integer, and the sent
                            // quantity is parsed from countText, so non-numeric text throws and
                            // ends in the failure toast. Example: tag 10 and countText "3" give 7,
                            // which is stored and shown.
                            int tag = ((Integer) ((TextView) callback.textRef.get()).getTag()) - Integer.valueOf(callback.countText);
                            if (tag > 0) {
                                ((TextView) callback.textRef.get()).setTag(tag);
                                ((TextView) callback.textRef.get()).setText(AppUtils.formatWanCount(tag));
                            } else {
                                ((TextView) callback.textRef.get()).setTag(0);
                                ((TextView) callback.textRef.get()).setText(AppUtils.formatWanCount(tag));
                                // At zero or below the tag is reset to 0, the label is hidden, and
                                // the selection, send layout and description are cleared.
                                if (callback.manager.giftBottomLayout != null) {
                                    callback.manager.giftBottomLayout.setGiftInfoVisible(false);
                                }
                                ((TextView) callback.textRef.get()).setVisibility(View.INVISIBLE);
                                callback.manager.resetSelectionState();
                                if (callback.manager.giftBottomLayout != null && callback.manager.giftBottomLayout.getSendLayout() != null) {
                                       callback.manager.giftBottomLayout.getSendLayout().bindGiftInfo(null, callback.manager.getCheckedUserCount(), callback.manager.roomInfo);
                                       callback.manager.giftBottomLayout.getSendLayout().updateSendState(3, "");
                                }
                                callback.manager.resetDescription();
                            }
                        } // end if showCountdown
                    } // end others
                    
                    // 通用刷新
                    if (callback.manager.roomInfo != null && AppGlobals.userInfo != null && callback.manager.roomInfo.getArtistuid() != AppGlobals.userInfo.getUid()) {
                        // The event is posted only when the room's artist uid differs from the
                        // current user's uid.
                        EventBus.getInstance().post("action_live_room_send_gift");
                    }
                    
                    // Runs for every successful gift, after the flower and bat branches have
                    // already targeted tab 0.
                    callback.manager.updateTabVisibility(callback.manager.currentTabIndex, false, "77 >>");
                    
                    // The -1 default skips this update when srcwealthlevel is absent. For normal
                    // gifts it sets again the level already set above, and it also refreshes
                    // wealth, the next-level value and the progress view.
                    int wealthLevel = dataObj.optInt("srcwealthlevel", -1);
                    String wealth = dataObj.optString("srcwealth", "0");
                    if (wealthLevel > -1 && AppGlobals.userInfo != null) {
                         AppGlobals.userInfo.setWealthlevel(wealthLevel);
                         // Long.valueOf throws on a non-numeric srcwealth string, which ends in
                         // the failure toast.
                         AppGlobals.userInfo.setWealth(Long.valueOf(wealth));
                         AppGlobals.userInfo.setNextlevelvalues(WealthLevelHelper.Companion.getNextLevelValue(wealthLevel));
                         callback.manager.experienceLayout.updateWealthProgress(
                            wealthLevel, 
                            wealth, 
                            callback.showCountdown, 
                            callback.manager.selectedGift, 
                            callback.manager.roomInfo, 
                            callback.position,
                            callback.manager.getCheckedUserCount(),
                            callback.textRef
                        );
                    }

                } else {
                    // Error handling
                    String defaultMessage = resultJson.optString("message", "送礼失败");
                    // defaultMessage falls back to the fixed failure text when message is absent,
                    // while errorMessage falls back to an empty string.
                    if (resultCode == 9501) {
                        ToastUtils2.showToastMessage(errorMessage);
                        // Only this code sets sendPending to true.
                        callback.manager.sendPending = true;
                    } else if (resultCode == 9002 || resultCode == 9003) {
                        if (callback.manager.context != null) {
                            // The code is passed as a string together with the server message.
                            callback.manager.showAccountDialog(callback.manager.context, String.valueOf(resultCode), resultJson.optString("message"));
                        }
                    } else if (resultCode == 9004) {
                        CommonUtils.showRealNameBindDialog(callback.manager.context);
                    } else if (resultCode == 4001) {
                        // For code 4001 only these three gids get a toast, and any other gid shows
                        // nothing.
                        if (callback.info.getGid() == 2000620) {
                            ToastUtils2.showToastMessage("您当前未有真爱礼物");
                        } else if (callback.info.getGid() == 2000424) {
                            ToastUtils2.showToastMessage("您当前未有鲜花");
                        } else if (callback.info.getGid() == 2001530) {
                            ToastUtils2.showToastMessage("您当前未有小蝙蝠");
                        }
                    } else if (resultCode == 4202) {
                         // In landscape with an MbLiveChatFragment host, the gift panel is
                         // dismissed and clickScreenButton is called before the recharge dialog
                         // opens.
                         if (callback.manager.roomHost != null && AppUtils.isLandscape() && callback.manager.roomHost instanceof com.ixvavel.sixninexiu.fragment.MbLiveChatFragment) {
                            callback.manager.dismissPanel();
                            ((com.ixvavel.sixninexiu.fragment.MbLiveChatFragment)callback.manager.roomHost).clickScreenButton();
                         }
                         // The recharge dialog receives the whole response JSON.
                         if (callback.manager.context != null)
                         callback.manager.showRechargeDialog(callback.manager.context, resultJson);
                    } else if (resultCode == 4203) {
                        ToastUtils2.showToastMessage("库存道具不足");
                    } else if (resultCode == 4204) {
                         ToastUtils2.showToastMessage("爱心不足");
                    } else {
                         ToastUtils2.showToastMessage(defaultMessage);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the response, JSON parsing included, ends here with
                // the generic failure toast.
                ToastUtils2.showToastMessage("送礼失败");
            }
        }
    }
