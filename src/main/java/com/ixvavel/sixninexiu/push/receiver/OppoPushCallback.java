/*
 * Only onRegister is implemented here; it logs every response code, and a failed or empty
 * registration leaves any earlier token unchanged.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.push.ThirdPushTokenMgr;

/**
 * OPPO 推送注册回调：成功（code 0）时记下 registerID 作为推送 token
 */
public class OppoPushCallback implements ICallBackResultService {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        LogUtil2.debugWithTag("OppoPushCallback", "onRegister code = " + responseCode);
        if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
            // The token goes to ThirdPushTokenMgr, where AppRefreshManager.submitPushToken checks
            // it before uploading.
            ThirdPushTokenMgr.getInstance().setPushToken(registerID);
        }
    }
}
