/*
 * Handles the server's reply to a quiet-mode report sent by VoiceConnectManager.reportQuietMode.
 * On response code 200 it passes the reported state straight to the manager's voice engine through
 * muteMic. Codes 400 and 402 only show the server message, and failures are ignored.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceconnect;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.thirdfunc.agora.MicResultCallback;

class QuietReportCallback extends JsonHttpResponseHandler<BaseResultInfo> {



	/**
	 * The report's arguments are kept so the reply can apply the same state, or report its
	 * reverse.
	 */
	final VoiceConnectManager manager;
	final boolean open;
	final int micNum;
	final int actType;
	QuietReportCallback(VoiceConnectManager manager,boolean open,int micNum,int actType){
		this.manager = manager;
		this.open = open;
		this.micNum = micNum;
		this.actType = actType;
	}


	@Override
	public void onSuccess(int responseCode, String rContent, String responseMsg, BaseResultInfo obj) {

		LogUtil2.infoWithTag(VoiceConnectManager.TAG, open+"  rawJsonResponse = " + rContent);
		if (responseCode == 200) {
			if (manager.voiceEngine == null) return;

			// Revert the report if the engine could not apply the mute state
			manager.voiceEngine.muteMic(open, new MicResultCallback() {
				@Override
				public void onMuteResult(int ret) {
					// A negative result such as -1 counts as failure; 0 or above leaves the report
					// standing.
					if (ret < 0) {
						manager.reportQuietMode(micNum, !open, actType);
					}
				}

				@Override
				public void onRoleResult(int ret) {
				}
			});

		}else if(responseCode == 400 ||responseCode == 402){
			ToastUtils2.showShortToast(responseMsg);
		}
	}

	@Override
	public void onFailure(int statusCode, String errorMsg) {

	}
}
