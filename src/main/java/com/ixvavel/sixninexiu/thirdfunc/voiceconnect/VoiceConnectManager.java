/*
 * Keeps one process-wide manager for the local user's seat in a voice-connect room. It tracks the
 * room id and seat index, drives the voice engine, and posts seat, quiet-mode, exit and heartbeat
 * reports to the server. Input comes from chat messages through handleConnectMessage and from
 * engine events through engineCallback. Both end in micIndex updates, engine role or mute changes,
 * or reports. Failed actRes 6 seat reports and failed exit reports are re-sent through handler
 * after 3 s. Engine calls do nothing until joinRoom creates the engine, and releaseData tears
 * everything down and drops the singleton.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceconnect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.thirdfunc.VoiceCallback;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceConnectManager {

	static final String TAG = "a";
	private static VoiceConnectManager instance;
	/**
	 * Seat index: -1 when off mic, 0 for the host seat, above 0 for a guest seat. Changed by
	 * setMicIndex, by chat messages, and by a successful exit report, which sets it back to -1.
	 */
	private int micIndex = -1;

	private String roomId = "";
	public int heartbeatErrors =0;
	public boolean heartbeatPending =true;

	/**
	 * Retries already sent for seat reports and for exit reports. Each drops back to 0 when its
	 * report succeeds or when the cap is reached.
	 */
	public int reportRetryCount = 0;
	public int exitRetryCount = 0;
	/**
	 * Worked example: after the first failure the handler re-sends with count 1, then with count
	 * 2. The next failure queues a third message, which sees 2 >= 2, resets the count and stops,
	 * so one report is posted at most three times.
	 */
	private static final int MAX_RETRY = 2;
	private static final int MSG_REPORT_RETRY = 5003;
	private static final int MSG_EXIT_RETRY = 5004;
	/**
	 * stopHeartbeat cancels this timer and nulls it. A cancelled Timer rejects new tasks, so
	 * startHeartbeat builds a fresh one when the field is null.
	 */
	private Timer heartbeatTimer = new Timer();
	private TimerTask heartbeatTask;
	AgoraManager voiceEngine;
	/**
	 * The garbage collector may clear a soft reference, so every use checks both the reference and
	 * the listener it holds.
	 */
	private SoftReference<ConnectListener> listenerRef;

	// Re-sends failed reports, giving up after MAX_RETRY attempts
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			LogUtil2.debugWithTag(TAG, "what  =  " + msg.what);
			switch (msg.what) {

				case MSG_REPORT_RETRY:
					// At the cap the count resets for the next report and any queued retry is
					// dropped, which ends the chain.
					if (reportRetryCount >= MAX_RETRY) {
						reportRetryCount = 0;
						if (handler != null) {
							handler.removeMessages(MSG_REPORT_RETRY);
						}
						return;
					}
					// The Bundle keys read here must match those written by scheduleReportRetry
					// and scheduleRetry. The count is raised before the resend, so the reply
					// handler sees the attempt number.
					if (data != null) {
						reportRetryCount++;
						reportConnectResult(data.getInt("micNum"), data.getInt("actRes"), data.getString("remark"));
					}
					break;
				case MSG_EXIT_RETRY:
					if (exitRetryCount >= MAX_RETRY) {
						exitRetryCount = 0;
						if (handler != null) {
							handler.removeMessages(MSG_EXIT_RETRY);
						}
						return;
					}
					if (data != null) {
						exitRetryCount++;
						reportExitConnect(data.getInt("micNum"), data.getInt("actRes"), data.getInt("actType"));
					}
					break;
			}
		}
	};

	private VoiceConnectManager() {
	}

	/**
	 * Creates the singleton lazily, with a second check under the class lock. releaseData sets
	 * instance back to null, so the next call yields a fresh manager with a new handler and timer.
	 */
	public static VoiceConnectManager getInstance() {
		if (instance == null) {
			synchronized (VoiceConnectManager.class) {
				if (instance == null) {
					instance = new VoiceConnectManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The engine is fetched and initialised only once. The callback is attached on every call, so
	 * the engine's events reach this manager.
	 */
	private void initVoiceEngine() {
		if (voiceEngine == null) {
			voiceEngine = AgoraManager.getInstance();
			voiceEngine.initEngine();
		}
		voiceEngine.setCallback(engineCallback);
	}

	/**
	 * Builds a retry message whose Bundle keys match what handler reads. actType is stored for
	 * every message except a seat retry. The message is delivered after 3000 ms, or dropped if
	 * releaseData has nulled handler.
	 */
	private void scheduleRetry(int what, int micNum, int actRes, int actType) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle data = new Bundle();
		data.putInt("actRes", actRes);
		data.putInt("micNum", micNum);
		if (what != MSG_REPORT_RETRY) {
			data.putInt("actType", actType);
		}
		msg.setData(data);
		if (handler != null) {
			handler.sendMessageDelayed(msg, 3000);
		}
	}

	private void scheduleReportRetry(int what, String roomId, int micNum, int actRes, String remark) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle data = new Bundle();
		data.putString("rid", roomId);
		data.putInt("micNum", micNum);
		data.putInt("actRes", actRes);
		data.putString("remark", remark);
		msg.setData(data);
		if (handler != null) {
			handler.sendMessageDelayed(msg, 3000);
		}
	}
	/**
	 * Routes engine events: mic status goes to reportConnectResult, role changes go to
	 * reportExitConnect, mic-on starts the heartbeat, and token expiry fetches a new token. Volume
	 * updates are posted to handler, so the listener runs on that handler's thread.
	 */
	private VoiceCallback engineCallback = new VoiceCallback() {
		@Override
		public void onLeft() {
			handler.removeCallbacksAndMessages(null);
		}

		@Override
		public void onVolumeUpdate(String uid, float vol, int level) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listenerRef != null && listenerRef.get() != null) {
						listenerRef.get().onVolumeChanged(uid, vol, level);
					}
				}
			});
		}

		@Override
		public void onMicStatus(int micNum, int actRes, String remark) {
			reportConnectResult(micNum, actRes, remark);
		}

		@Override
		public void onMicOn() {
			startHeartbeat();
		}

		@Override
		public void onTokenWillExpire() {
			fetchAgoraToken();
		}

		@Override
		public void onRoleChanged(int micNum, int actType, int actRes) {
			reportExitConnect(micNum, actRes, actType);
		}
		@Override
		public void onError(int errorCode) {
			LogUtil2.errorWithTag(TAG, "错误码=" + errorCode+"==== 查看声网onError文档");
			// Code 110 takes the same token-renewal path as onTokenWillExpire. Codes 2 and 1 show
			// a toast, and any other code is only logged.
			switch (errorCode) {
				case 110:
					onTokenWillExpire();
					break;
				case 2:
					ToastUtils2.showShortToast("进入房间失败，请重试");
					break;
				case 1:
					ToastUtils2.showShortToast("房间错误");
					break;
			}
		}
	};

	public void setListener(ConnectListener listener) {
		listenerRef = new SoftReference<>(listener);
	}

	public void clearState() {
	}

	/**
	 * A null roomInfo keeps the previous roomId but is still passed to joinChannel. The engine is
	 * set up first, so joinChannel never meets a null engine.
	 */
	public void joinRoom(RoomInfo roomInfo) {
		if (roomInfo != null) {
			roomId = roomInfo.getRoomId();
		}
		initVoiceEngine();
		voiceEngine.joinChannel(roomInfo,false);

	}
	public void startHeartbeat() {
		// Only the host seat (micIndex 0) sends heartbeats. Any running task is stopped first, so
		// two timers never run together. The first beat comes 10 s after start, then one every 30
		// s.
		if (micIndex == 0) {
			stopHeartbeat();
			heartbeatTask = new TimerTask() {
				@Override
				public void run() {
						sendHeartbeat();
				}
			};
			if (heartbeatTimer == null) {
				heartbeatTimer = new Timer();
			}
			heartbeatTimer.schedule(heartbeatTask, 10000, 30000);
		}

	}
	public void stopHeartbeat() {
		LogUtil2.errorWithTag("startMicHeartBeat", "-stopMicHeart-------");
		if (heartbeatTimer != null)
			heartbeatTimer.cancel();
		if (heartbeatTask != null)
			heartbeatTask.cancel();
		heartbeatTimer = null;
		heartbeatTask = null;
	}
	public void setAudioEnabled(boolean mute) {
		if (voiceEngine == null) return;
		voiceEngine.setAutoMute(mute);
	}

	public void setVolumeLevel(int level) {
		if (voiceEngine != null) {
			voiceEngine.setRecordingVolume(level);
		}
	}

	public void closeMic(int liveRole) {
		if (voiceEngine == null) return;
		voiceEngine.setLiveRole(liveRole);
		voiceEngine.setClientRole(false);
	}

	public void setMicVolume(int vol) {
		if (voiceEngine == null) return;
		voiceEngine.setPlaybackVolume(vol);
	}

	public int getMicIndex() {
		return micIndex;
	}

	/** 0 when the user holds no guest seat (off mic, or the host seat 0); 1 while on a guest mic. */
	public int getConnectType() {
		return micIndex > 0 ? 1 : 0;
	}

	/** Leaves the voice channel (the room is being left). */
	public void leaveChannel() {
		if (voiceEngine == null) return;
		voiceEngine.leaveChannel();
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * Applies a seat-change chat message. Messages with no connect info or an empty srcuid are
	 * ignored, and type 14 is not logged.
	 */
	public void handleConnectMessage(ChatMessage msg) {
		ConnectVoiceInfo info = msg.getVoiceLianMaiInfo();
		if (EmptyCheckUtil.isEmpty(info)) return;
		if (info.type != 14) {
			LogUtil2.debugWithTag(TAG, "mConnectVoiceInfo = " + info.toString());
		}
		if (!EmptyCheckUtil.isNotEmpty(info.srcuid)) return;
		switch (info.type) {
			// Type 9 moves the user to srcNewMicNum unless srcMicNum is -1. setMicIndex also hands
			// the index to the engine.
			case 9:
				if (info.srcMicNum != -1) {
					micIndex = info.srcNewMicNum;
					setMicIndex(micIndex);
				}
				break;
			// Type 19 adopts srcMicNum unless it is -1 or 0, and takes the room id when rid is
			// non-zero. It then reports with actRes 1, which in reportConnectResult only switches
			// the engine locally.
			case 19:
				if (info.srcMicNum != -1 && info.srcMicNum != 0) {
					micIndex = info.srcMicNum;
					setMicIndex(micIndex);
				}
				if (info.rid != 0) roomId = info.rid + "";
				reportConnectResult(micIndex, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");
				break;
			// Types 16 and 17 report quiet mode on and off for the current seat with actType 2.
			// The mute itself is applied in QuietReportCallback after the server answers.
			case 16:
				reportQuietMode(micIndex, true, 2);

				break;
			case 17:
				reportQuietMode(micIndex, false, 2);
				break;
			case 18:
				closeMic( 2);
				break;
		}
	}

	/**
	 * Posts to the open or the close quiet-report endpoint according to isEnable, with actRes
	 * fixed at 1.
	 */
	public void reportQuietMode(int micNum, boolean isEnable, int actType) {
		String url = isEnable ? "https://api.liveapp.example/live/audoconnectV2/openQuietReport" : "https://api.liveapp.example/live/audoconnectV2/closeQuietReport";
		ApiHttpClient httpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("micNum", micNum);
		params.put("actRes", 1);
		params.put("actType", actType);
		httpClient.postWithParams(url, params, new QuietReportCallback(this, isEnable, micNum, actType));
	}
	public void stopVoiceEngine() {
		if (voiceEngine == null) return;
		voiceEngine.exitAsAudience();
	}
	/**
	 * actRes 1 and 2 never reach the server. They set the engine's anchor id (unless micNum is -1)
	 * and call setClientRole(true). Any other value is posted: to the host report when micNum is
	 * 0, and to the accept report for a guest seat. micNum -1 sends nothing.
	 */
	public void reportConnectResult(int micNum, int actRes, String remark) {
		if (actRes == 1 || actRes == 2) {
			if (voiceEngine != null) {
				if (micNum != -1) voiceEngine.setAnchorId(micNum);
				voiceEngine.setClientRole(true);
			}
			return;
		}
		if (micNum == -1) return;
		String url;
		if (micNum == 0) {
			url = "https://api.liveapp.example/live/audoconnectV2/setHostLiveReport";
		} else {
            url = "https://api.liveapp.example/live/audoconnectV2/acceptRequestReport";
        }

		ApiHttpClient httpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("actRes", actRes);
		params.put("remark", remark);
		httpClient.postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int responseCode, String rContent, String responseMsg, BaseResultInfo obj) {
				LogUtil2.infoWithTag(TAG, url + "  rawJsonResponse = " + rContent);

				// Codes 200 and 401 both count as success. Only actRes 6 notifies the listener
				// with micNum and ends any retry chain.
				if (responseCode == 200 || responseCode == 401) {
					if (actRes == 6) {
						if (listenerRef != null && listenerRef.get() != null) {
							listenerRef.get().onConnectAccepted(micNum);
						}
						reportRetryCount = 0;
						if (handler != null) {
							handler.removeMessages(MSG_REPORT_RETRY);
						}
					}
				} else {
					// On the first failed attempt of an actRes 6 report, the engine is put back in
					// the audience role; retries leave it as it is.
					if (reportRetryCount == 0 && actRes == 6 && voiceEngine != null) {
						voiceEngine.setAudienceRole(null);
					}
					if (responseCode == 402) {
						if (TextUtils.equals("连麦数据非待上麦状态", responseMsg) || TextUtils.equals("连麦申请非通过状态", responseMsg) || TextUtils.equals("请求正在处理中，请稍等", responseMsg)) {
							return;
						}
						// The server message is toasted once retries are used up, for example on
						// the reply to the third attempt, when the count is 2.
						if (reportRetryCount >= MAX_RETRY || actRes == 1) {
							ToastUtils2.showToastMessage(responseMsg);
						}
						if (actRes == 6) {
							scheduleReportRetry(MSG_REPORT_RETRY, roomId, micNum, actRes, remark);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
				if (actRes == 6) {
					scheduleReportRetry(MSG_REPORT_RETRY, roomId, micNum, actRes, remark);
				}
			}
		});
	}


	/**
	 * Requests a renewed token for roomId and hands a non-empty one to the engine. If the data
	 * object is missing, optJSONObject returns null, and the resulting exception is caught and
	 * printed.
	 */
	private void fetchAgoraToken() {
		ApiHttpClient httpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("renew", 1);
		httpClient.getWithParams("https://api.liveapp.example/live/audoconnectV2/getAgoraToken", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int responseCode, String rContent, String responseMsg, BaseResultInfo obj) {
				LogUtil2.infoWithTag(TAG, "getAgoraToken " + " rawJsonResponse----" + rContent);
				if (responseCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(rContent);
						String agoraToken = jsonObject.optJSONObject("data").optString("token");
						if (!TextUtils.isEmpty(agoraToken) && voiceEngine != null) {
							voiceEngine.renewToken(agoraToken);
						}
					} catch(JSONException e){
						e.printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
			}
		});
	}
	public void sendHeartbeat() {
		ApiHttpClient httpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		httpClient.getWithParams("https://api.liveapp.example/live/audoconnectV2/setHeartLive", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int responseCode, String rContent, String responseMsg, BaseResultInfo obj) {
				LogUtil2.infoWithTag(TAG, "setHeartLive----chat=" + "rawJsonResponse----" + rContent);
				if (responseCode == 200) {
					if (heartbeatErrors!=0){
						heartbeatErrors=0;
					}
					heartbeatPending=false;
				}

			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
			}
		});
	}
	/**
	 * Claims the host seat. roomId and micIndex 0 are set before the request. On code 200, a local
	 * actRes 1 report switches the engine role; other codes show the server message.
	 */
	public void startHostLive(String roomId) {
		this.roomId = roomId;
		setMicIndex(0);
		ApiHttpClient httpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("slogan", "");
		params.put("location", ZalvoTiaApplication.appBuildTag);
		params.put("province",ZalvoTiaApplication.appBuildTag);
		httpClient.getWithParams("https://api.liveapp.example/live/audoconnectV2/setHostLiveAction", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int responseCode, String rContent, String responseMsg, BaseResultInfo obj) {
				LogUtil2.infoWithTag(TAG, "response" + "----"+rContent);
				if (responseCode == 200) {
					reportConnectResult(0, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");
				}else {
					ToastUtils2.showToastMessage(responseMsg);
				}

			}
			@Override
			public void onFailure(int statusCode, String errorMsg) {
				LogUtil2.infoWithTag(TAG, "statusCode----" + statusCode + "----" + "errorMsg----" + errorMsg);
			}
		});
	}

	/**
	 * Nothing is sent while AppGlobals.userInfo is null. Codes 200 and 401 clear the seat and end
	 * the exit retry chain. Other replies and transport failures retry after 3 s, except for one
	 * specific server message.
	 */
	private void reportExitConnect(final int micNum, final int actRes, final int actType) {
		if (AppGlobals.userInfo == null) return;
		ApiHttpClient httpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("micNum", micNum);
		params.put("actRes", actRes);
		params.put("actType", actType);
		httpClient.postWithParams("https://api.liveapp.example/live/audoconnectV2/exitConnectReport", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int responseCode, String rContent, String responseMsg, BaseResultInfo obj) {
				LogUtil2.infoWithTag(TAG, "https://api.liveapp.example/live/audoconnectV2/exitConnectReport" + "rawJsonResponse = " + rContent);
				if (responseCode == 200 || responseCode == 401) {
					micIndex = -1;
					exitRetryCount = 0;
					if (handler != null) {
						handler.removeMessages(MSG_EXIT_RETRY);
					}
				} else {
					if (responseCode == 402) {
						ToastUtils2.showShortToast(responseMsg);
					}
					if (TextUtils.equals("用户连麦数据不存在", responseMsg)) return;
					scheduleRetry(MSG_EXIT_RETRY, micNum, actRes, actType);
				}
			}
			@Override
			public void onFailure(int statusCode, String errorMsg) {
				scheduleRetry(MSG_EXIT_RETRY, micNum, actRes, actType);
			}
		});
	}

	public void releaseData() {
		LogUtil2.debugWithTag(TAG, "releaseData");
		// The heartbeat timer is stopped whatever the seat, as the host may have left seat 0 already.
		ConnectVoiceInfo.myRequsetStatus = -1;
		stopHeartbeat();
		setMicIndex(-1);
		if (voiceEngine != null) {
			voiceEngine.leaveChannel();
			voiceEngine.release();
		}
		// With pending messages removed and handler nulled, later scheduleRetry and
		// scheduleReportRetry calls send nothing. Clearing instance makes getInstance build a new
		// manager.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (instance != null) instance = null;

	}

	public void setMicIndex(int index) {
		LogUtil2.debugWithTag("AudienceDialogs 3 : ", index + "");
		micIndex = index;
		if (voiceEngine != null) {
			voiceEngine.setAnchorId(index);
		}
	}

	public interface ConnectListener {
		void onConnectAccepted(int micIndex);
		void onVolumeChanged(String userId, float volumeLevel, int speakingCount);
	}
}
