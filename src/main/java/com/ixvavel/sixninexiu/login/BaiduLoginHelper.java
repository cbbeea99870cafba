/*
 * Runs a Baidu OAuth login from an Activity context. login opens the SDK authorize dialog. On
 * success it reads the access token and posts a request for the logged-in user.
 * BaiduRequestListener then parses uid and uname on mainHandler and hands them, with the token, to
 * the stored callback. The token sits in the accessToken field between the dialog and the user
 * request, and the SDK token is cleared after the callback has been told. Dialog and parse
 * failures end in dialogDismiss, while request failures show a long toast.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.api.AccessTokenManager;
import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLoginHelper {

	private static BaiduLoginHelper instance;

	/**
	 * Builds a new helper on every call and replaces the static instance. The context must be an
	 * Activity because login casts it.
	 */
	public static BaiduLoginHelper create(Context context){
		instance = new BaiduLoginHelper(context);
		return instance;
	}

	private String appKey = "YOUR_BAIDU_APP_KEY";
	private Baidu baidu = null;
	/**
	 * These are passed to authorize as its force-login and silent flags, and both stay false in
	 * this class.
	 */
	private boolean forceLogin = false;
	private boolean silentMode = false;
	private Context context;

	private BaiduLoginHelper(Context context){
		this.context = context;
		baidu = new Baidu(appKey, context);
		baidu.init(context); //SDK初始化
	}

	public interface BaiduLoginCallback{
		void baiduLoginCallBack(String tokenId, String accessToken, String type, String baiduNumber);
		void dialogDismiss();
	}

	/**
	 * Set by login and read later on the handler thread. The authorize listener itself calls
	 * loginCallback directly.
	 */
	BaiduLoginCallback callback;
	/**
	 * Authorize, then fetch the logged-in user with the token, then report on the handler thread.
	 * Authorize failure or cancel, or an unreadable user response, calls dialogDismiss.
	 */
	public void login(final BaiduLoginCallback loginCallback){
		try {
			baidu.authorize((Activity) context,forceLogin, silentMode, new BaiduDialog.BaiduDialogListener() {
				@Override
				public void onComplete(Bundle values) {
					AccessTokenManager mTokenMgr;
					mTokenMgr = baidu.getAccessTokenManager();
					accessToken = mTokenMgr.getAccessToken();
					// The token is copied into a field first so that the user request's listener,
					// which runs later, can pass it on.
					new AsyncBaiduRunner(baidu).request(loggedInUserUrl, null, "POST", new BaiduRequestListener());
				}

				@Override
				public void onBaiduException(BaiduException e) {
					loginCallback.dialogDismiss();
				}

				@Override
				public void onCancel() {
					loginCallback.dialogDismiss();
				}

				@Override
				public void onError(BaiduDialogError e) {
					loginCallback.dialogDismiss();
				}
			});
		}catch (Exception e){

		}
		callback = loginCallback;
	}
	String accessToken;
	String uid;
	final String loggedInUserUrl = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";

	public class BaiduRequestListener implements AsyncBaiduRunner.RequestListener {
		@Override
		public void onComplete(final String response) {
			if(!TextUtils.isEmpty(response)){
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject json = new JSONObject(response);
							// A missing uid or uname throws JSONException, which is logged and
							// ends the login through dialogDismiss.
							uid = json.getString("uid");
							String username = json.getString("uname");
							if(callback!=null){
								callback.baiduLoginCallBack(uid, accessToken, "baidu", username);
							}
							// Clears the SDK's stored token only after the callback has received
							// the token string.
							baidu.clearAccessToken();
						} catch (JSONException e) {
							e.printStackTrace();
							if(callback!=null){
								callback.dialogDismiss();
							}
						}
					}
				});
			}
		}

		@Override
		public void onIOException(IOException e) {
			// Request failures show a toast but do not call dialogDismiss, so the callback hears
			// nothing on this path.
			ToastUtils2.showLongToast(context, "baidu获取数据失败");
		}

		@Override
		public void onBaiduException(BaiduException e) {
			ToastUtils2.showLongToast(context, "baidu获取数据失败");
		}
	}
	/**
	 * Created with the object, so it posts to the looper of the thread that constructed the
	 * helper.
	 */
	Handler mainHandler = new Handler();
}
