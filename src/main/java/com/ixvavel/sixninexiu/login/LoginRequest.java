/*
 * Sends the app's account requests (password and validated login, phone registration, one-tap
 * registration, random nickname, SMS codes, password reset, and third-party or carrier quick
 * login) to the backend through the shared ApiHttpClient, then turns each JSON reply into callback
 * calls. Each request builds its own parameter set, adding channel, cid and device id where
 * present, and its response handler branches on the status code. Accepted login and registration
 * replies are parsed by parseUserBase and passed to SessionManager.doLogin. A fixed follow-up then
 * notifies analytics, EventBus and PartyDialogManager. In these calls a 5201 status opens the ban
 * page through showBanDialog, while the registration-related calls share a date-plus-digit counter
 * stored under the RC property.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AccountSecurityHelper;
import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.fragment.AttentionFragment;
import com.ixvavel.sixninexiu.database.NotificationDbHelper;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.security.PasswordEncryptor;
import com.ixvavel.sixninexiu.view.PropertiesConfig;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 注册请求 层
 */
public class LoginRequest {

	/**
	 * Logs in with account name, password and a validate token. Unlike the other login calls it
	 * reports through ExtendedLoginCallback, so a 4112 reply can hand retry to the caller and a
	 * 4258 reply can pass prior-login data back.
	 */
	public static void loginWithPassword(final Context context, String phoneNum, String password, final ExtendedLoginCallback extendedLoginCallback, final String validate) {
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();

		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("accountname", phoneNum);
		// The password is encrypted and then URL-encoded. If encryption returns an empty string,
		// the enpassword field is left out entirely rather than sent blank.
		String enPassword = PasswordEncryptor.encrypt(password);
		if (!TextUtils.isEmpty(enPassword)) {
			parameters.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(enPassword));
		}
		// cid is added only when the application channel is non-null, so a missing channel sends
		// no cid key at all.
		String cid = ZalvoTiaApplication.appChannel;
		if (cid != null) {
			parameters.put("cid", cid);
		}
		parameters.put("validate", validate);
		parameters.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());

		mApiHttpClient.postFormMap("https://api.liveshow.example/oAuth/regLogin/login", parameters, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {
				try {
					LogUtil2.error("打印请求结果" + statusCode);
					// This reports 4400 and returns, so the status branches below do not
					// run.
					if (TextUtils.isEmpty(msg)) {
						extendedLoginCallback.error(4400);
						return;
					}
					if (statusCode == 200) {
						// msg holds the raw response body, and its data object is what
						// parseUserBase reads; a missing data key throws into the catch below and
						// reports 4130.
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						// The login is completed only when applytime comes back empty. A non-empty
						// applytime leaves the session untouched and makes no callback at all.
						if(TextUtils.isEmpty(userBase.getApplytime())) {
							LogUtil2.infoWithTag("LoginRequest", "用户登录请求 返回  UserBase对象" + userBase.toString());
							// mediaManager is created lazily, so the first accepted login also
							// sets up the SessionManager reference on the application.
							if (ZalvoTiaApplication.mediaManager == null) {
								ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
							}
							// doLogin receives the plain password, not the encrypted form, with an
							// empty openid slot and the literal source "zalvotia"; the third-party
							// path passes openid and its own source instead.
							ZalvoTiaApplication.mediaManager.doLogin(userBase, password, "", "zalvotia");
							extendedLoginCallback.success(userBase);
							// After success fires, the same follow-up runs as in every login path:
							// analytics login with the uid, the attention refresh flag, the login
							// broadcast, a badge refresh event, and PartyDialogManager set to mode
							// 0 and disabled.
							ThinkingTracker.INSTANCE.login(String.valueOf(userBase.getUid()));
							AttentionFragment.needRefresh = true;
							refreshLoginState();
							EventBus.getInstance().post("action_refersh_badge", 1048581, null);
							PartyDialogManager.INSTANCE.setMode(0);
							PartyDialogManager.INSTANCE.setEnabled(false);
						}
					} else if (statusCode == 5201) {
						// The ban page is started before the error is reported, and showBanDialog
						// reads url and is_register from the same body.
						showBanDialog(context, msg);
						extendedLoginCallback.error(5201);
					} else if (statusCode == 4112) {
						// The callback is handed itself, leaving the caller to decide how to issue
						// the login again.
						extendedLoginCallback.retry(extendedLoginCallback);
					} else if (statusCode == 4258) {
						// A 4258 reply carries both the user fields and a loginBefore object
						// inside data. getJSONObject throws when data is missing, which lands in
						// the catch and reports 4130.
						JSONObject job = new JSONObject(msg);
						JSONObject jobData = job.getJSONObject("data");
						UserBase userBase = parseUserBase(jobData);
						JSONObject jobObjectBefore = jobData.optJSONObject("loginBefore");
						String loginBefore = jobObjectBefore.toString();
						long uid = userBase.getUid();
						String phone = userBase.getPhone();
						LogUtil2.errorWithTag("TouristsAndTeenagers", "loginBefore:" + loginBefore);
						// loginBefore is forwarded as JSON text together with the uid and phone
						// parsed from the same data object.
						extendedLoginCallback.onLoginBefore(uid, phone, loginBefore);
					} else {
						// Any other status passes through, with the third response string as its
						// message.
						extendedLoginCallback.neterror(statusCode, obj);
					}
					LogUtil2.error("LoginRequest_A" + statusCode + obj + validate);
				} catch (JSONException e) {
					e.printStackTrace();
					// 4130 is the local code for a body that could not be parsed as the expected
					// JSON.
					extendedLoginCallback.error(4130);
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtil2.infoWithTag("LoginRequest", "---用户登录请求 失败" + statusCode + error);
				// Every transport-level failure collapses to 4201; the server's status and error
				// text reach only the log.
				extendedLoginCallback.error(4201);
			}
		});
		// This event is logged whatever the outcome, since it sits outside the response callbacks.
		StatisticsUtil.onEventLogged("602");
	}

	/**
	 * Returns the lowercase hex MD5 of the string, always 32 characters, or an empty string if the
	 * digest is unavailable. Each char is cast to one byte, keeping only its low eight bits, so
	 * only characters below 256 hash as their own value.
	 */
	public static String md5(String string) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
		char[] charArray = string.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = messageDigest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff turns the signed byte into the range 0 to 255; for example, byte
			// -1 becomes 255 and is written as ff.
			int val = ((int) md5Bytes[i]) & 0xff;
			// Values below 16 give a single hex digit, so a leading zero keeps each byte at two
			// characters: 10 becomes 0a.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * A three-way callback used by every request here except loginWithPassword. success carries
	 * the parsed result, error a local code, and neterror a server status with its message.
	 */
	public interface LoginCallback {

		void success(Object obj);

		void error(int statusCode);

		void neterror(int errorCode, String message);

	}

	/**
	 * 验证登陆时使用。失败时 重试
	 */
	public interface ExtendedLoginCallback {

		void success(Object obj);

		void error(int statusCode);

		void neterror(int errorCode, String message);

		/** 验证登陆时使用。失败时 重试 **/
		void retry(ExtendedLoginCallback extendedLoginCallback);

		/**
		 * Called for a 4258 reply with the uid, the phone and the raw loginBefore JSON text.
		 */
		void onLoginBefore(long uid, String phone, String loginBefore);
	}

	/**
	 * Fetches server-suggested account info for one-tap registration. Before the request, RC is
	 * reset to the current date string followed by 1, discarding any count from earlier that day.
	 */
	public static void getRandomNickname(final LoginCallback loginCallback) {
		PropertiesConfig.getInstance().setProperty("RC", CommonUtils.getCurrentDate() + "1");
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		mApiHttpClient.getWithParams("https://api.liveshow.example/index.php/auth/getRandNickname", requestParams, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {
				try {
					if (statusCode == 200) {
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						LogUtil2.infoWithTag("LoginRequest", "获取一键注册账号信息返回  UserBase对象" + userBase.toString());
						loginCallback.success(userBase);
					} else {
						loginCallback.neterror(statusCode, obj);
					}
				} catch (JSONException e) {
					LogUtil2.infoWithTag("LoginRequest", "获取一键注册账号信息返回  UserBase对象失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtil2.infoWithTag("LoginRequest", "获取一键注册账号信息失败");
				loginCallback.error(4201);
			}

		});
	}

	/**
	 * Returns the sub-channel, falling back to the main channel when the sub-channel is null or
	 * empty.
	 */
	public static String getSubChannel(){
		LogUtil2.info("sub channel = " + AppGlobals.subChannel);
		if(TextUtils.isEmpty(AppGlobals.subChannel)){
			return AppGlobals.channel;
		} else {
			return AppGlobals.subChannel;
		}
	}

	/**
	 * Sends the same login request as loginWithPassword but without the validate field, using a
	 * plain LoginCallback. Only 200 and 5201 are handled specially, and a 200 reply completes the
	 * login without the applytime check.
	 */
	public static void loginWithPasswordSimple(final Context context, String phoneNum, String password, final LoginCallback loginCallback) {
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("accountname", phoneNum);
		String enPassword = PasswordEncryptor.encrypt(password);
		if (!TextUtils.isEmpty(enPassword)) {
			parameters.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(enPassword));
		}
		String cid = ZalvoTiaApplication.appChannel;
		if (cid != null) {
			parameters.put("cid", cid);
		}
		parameters.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());
		final String finalPassword = password;
		mApiHttpClient.postFormMap("https://api.liveshow.example/oAuth/regLogin/login", parameters, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {
				try {
					if (statusCode == 200) {
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						LogUtil2.infoWithTag("LoginRequest", "用户登录请求 返回  UserBase对象" + userBase.toString());
						if (ZalvoTiaApplication.mediaManager == null) {
							ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
						}
						ZalvoTiaApplication.mediaManager.doLogin(userBase, finalPassword, "", "zalvotia");
						loginCallback.success(userBase);
						ThinkingTracker.INSTANCE.login(String.valueOf(userBase.getUid()));
						AttentionFragment.needRefresh = true;
						refreshLoginState();
						EventBus.getInstance().post("action_refersh_badge", 1048581, null);
						PartyDialogManager.INSTANCE.setMode(0);
						PartyDialogManager.INSTANCE.setEnabled(false);
					} else if (statusCode == 5201) {
						showBanDialog(context, msg);
						loginCallback.error(5201);
					} else {
						loginCallback.neterror(statusCode, obj);
					}
				} catch (JSONException e) {
					LogUtil2.infoWithTag("LoginRequest", "用户登录请求 返回  UserBase对象失败");
					loginCallback.error(4130);
				}

			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtil2.infoWithTag("LoginRequest", "用户登录请求 失败");
				loginCallback.error(4201);
			}

		});
		StatisticsUtil.onEventLogged("602");
	}

	/**
	 * 登录时需要验证
	 */
	public static void loginWithValidate(final Context context, String phoneNum, String password, final String validate, final LoginCallback loginCallback) {
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("accountname", phoneNum);
		String enPassword = PasswordEncryptor.encrypt(password);
		if (!TextUtils.isEmpty(enPassword)) {
			parameters.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(enPassword));
		}
		String cid = ZalvoTiaApplication.appChannel;
		if (cid != null) {
			parameters.put("cid", cid);
		}
		parameters.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());
		parameters.put("validate", validate);
		final String finalPassword = password;

		mApiHttpClient.postFormMap("https://api.liveshow.example/oAuth/regLogin/login", parameters, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {
				try {
					if (statusCode == 200) {
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						LogUtil2.infoWithTag("LoginRequest", "用户登录请求 返回  UserBase对象" + userBase.toString());
						if (ZalvoTiaApplication.mediaManager == null) {
							ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
						}
						ZalvoTiaApplication.mediaManager.doLogin(userBase, finalPassword, "", "zalvotia");
						loginCallback.success(userBase);
						ThinkingTracker.INSTANCE.login(String.valueOf(userBase.getUid()));
						AttentionFragment.needRefresh = true;
						refreshLoginState();
						EventBus.getInstance().post("action_refersh_badge", 1048581, null);
						PartyDialogManager.INSTANCE.setMode(0);
						PartyDialogManager.INSTANCE.setEnabled(false);
					} else if (statusCode == 5201) {
						showBanDialog(context, msg);
						loginCallback.error(5201);
					} else {
						loginCallback.neterror(statusCode, obj);
					}
				} catch (JSONException e) {
					LogUtil2.infoWithTag("LoginRequest", "用户登录请求 返回  UserBase对象失败");
					loginCallback.error(4130);
				}

			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtil2.infoWithTag("LoginRequest", "用户登录请求 失败");
				loginCallback.error(4201);
			}

		});
		StatisticsUtil.onEventLogged("602");
	}

	/**
	 * 一键注册
	 */
	public static void oneKeyRegister(final Context context, final String nickName, String headImage,
									  final LoginCallback loginCallback) {
		// RC holds the date string followed by one digit. With date D, RC D3 becomes D4; D5 stays
		// D5 because the count stops at 5; an RC from another date, or no RC, becomes D1.
		String propertyValue = PropertiesConfig.getInstance().getProperty("RC");
		if (!TextUtils.isEmpty(propertyValue)) {
			// Everything but the last character is compared with the current date, and the last
			// character is read as the digit count.
			if (propertyValue.substring(0, propertyValue.length() - 1).equals(CommonUtils.getCurrentDate())) {
				int numInt = Character.getNumericValue(propertyValue.charAt(propertyValue.length() - 1));
				if (numInt < 5) {
					String newNum;
					newNum = CommonUtils.getCurrentDate() + (numInt + 1);
					PropertiesConfig.getInstance().setProperty("RC", newNum);
				}
			} else {
				String newNum;
				newNum = CommonUtils.getCurrentDate() + "1";
				PropertiesConfig.getInstance().setProperty("RC", newNum);
			}
		} else {
			PropertiesConfig.getInstance().setProperty("RC", CommonUtils.getCurrentDate() + "1");
		}
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		String signKey = "SIGN_KEY_PLACEHOLDER";
		// The sign string is the key, then each field name and its value in order: the nickname
		// from its third character on, and sex fixed at 1. nickName must have at least two
		// characters or substring throws.
		String sign = signKey + "nickname" + nickName.substring(2) + "headimage" + headImage + "sex" + "1";
		// The nickname is URL-encoded only in the request, while the sign is computed over the
		// unencoded text.
		requestParams.put("nickname", URLEncoder.encode(nickName));
		requestParams.put("headimage", headImage);
		// The sign sent is the first 10 of the 32 hex MD5 characters, uppercased.
		requestParams.put("sign", md5(sign).substring(0, 10).toUpperCase());
		// The channel stored in AppConfigStore wins when non-empty; otherwise the global channel
		// is used.
		if (!TextUtils.isEmpty(AppConfigStore.getInstance().getChannel())) {
			requestParams.put("channel", AppConfigStore.getInstance().getChannel());
		} else {
			requestParams.put("channel", AppGlobals.channel);
		}
		requestParams.put("subchannel", AppGlobals.subChannel);
		String cid = ZalvoTiaApplication.appChannel;
		if (cid != null) {
			requestParams.put("cid", cid);
		}
		requestParams.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());
		mApiHttpClient.getWithParams("https://api.liveshow.example/index.php/auth/oneKeyRegist", requestParams, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {
				try {
					if (statusCode == 200) {
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						LogUtil2.infoWithTag("LoginRequest", "一键注册 请求返回成功 ");
						if (ZalvoTiaApplication.mediaManager == null) {
							ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
						}
						// loggedIn is set before doLogin here, and doLogin gets an empty password
						// because none was chosen.
						SessionManager.loggedIn = true;
						LogUtil2.infoWithTag("LoginRequest", "一键注册 返回  UserBase对象" + userBase.toString());
						ZalvoTiaApplication.mediaManager.doLogin(userBase, "", "", "zalvotia");
						loginCallback.success(userBase);
						ThinkingTracker.INSTANCE.login(String.valueOf(userBase.getUid()));
						AttentionFragment.needRefresh = true;
						refreshLoginState();
						EventBus.getInstance().post("action_refersh_badge", 1048581, null);
						PartyDialogManager.INSTANCE.setMode(0);
						PartyDialogManager.INSTANCE.setEnabled(false);
					} else if (statusCode == 5201) {
						showBanDialog(context, msg);
						loginCallback.error(5201);
					} else {
						loginCallback.neterror(statusCode, obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil2.infoWithTag("LoginRequest", "一键注册 返回  UserBase对象失败");
				}

			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtil2.infoWithTag("LoginRequest", "一键注册 失败");
				loginCallback.error(4201);
			}

		});
	}

	/**
	 * 发送验证码
	 */
	public static void sendAuthCode(String validate, final AuthCodeType authCodeType, String phoneNum, final LoginCallback authCodeCB) {

		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		requestParams.put("mobile", phoneNum);
		// The current uid is attached only when a user is loaded and the code is not for
		// registration.
		if (AppGlobals.userInfo != null && authCodeType != AuthCodeType.REGISTER) {
			requestParams.put("uid", "" + AppGlobals.userInfo.getUid());
		}
		requestParams.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());
		requestParams.put("validate", validate);
		JsonHttpResponseHandler<BaseResultInfo> handler = new JsonHttpResponseHandler<BaseResultInfo>(){

			@Override
			public void onFailure(int statusCode, String error) {
				authCodeCB.error(4201);
			}

			@Override
			public void onSuccess(int statusCode, String code, String msg, BaseResultInfo object) {
				if (TextUtils.isEmpty(code)) {
					authCodeCB.error(4400);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(code);
					if (jsonObject.has("code")) {
						// A body code of 200 succeeds with the string "200". Any other code passes
						// the server's message to neterror, and a missing message throws into the
						// 4130 path.
						int status = jsonObject.optInt("code");
						if (status == 200) {
							authCodeCB.success("200");
						} else {
							String reMessage = jsonObject.getString("message");
							authCodeCB.neterror(status, reMessage);
						}
					} else {
						// A body without a code field is treated like an empty body.
						authCodeCB.error(4400);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					authCodeCB.error(4130);
				}
			}
		};

		// Binding and registration codes use GET, while unbinding and password-reset codes use
		// POST. A null authCodeType matches no branch, so no request is sent and the callback
		// never fires.
		if (AuthCodeType.BINDING.equals(authCodeType)) {
			mApiHttpClient.getWithParams("https://api.liveshow.example/message/msgBindingSend", requestParams, handler);
		} else if (AuthCodeType.REGISTER.equals(authCodeType)) {// 注册
			mApiHttpClient.getWithParams("https://api.liveshow.example/message/msgRegistSend", requestParams, handler);
		} else if (AuthCodeType.UNBINDING.equals(authCodeType)) {// 解绑
			mApiHttpClient.postWithParams("https://api.liveshow.example/message/msgUnBindingSend", requestParams, handler);
		} else if (AuthCodeType.FIND.equals(authCodeType)) {
			mApiHttpClient.postWithParams("https://api.liveshow.example/message/msgFindPwdSend", requestParams, handler);
		}

	}

	/**
	 * 注册
	 */
	public static void register(final Context context, String phoneNum, String password, String code,
								final LoginCallback registerCB) {
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("accountname", phoneNum);
		String enPassword = PasswordEncryptor.encrypt(password);
		if (!TextUtils.isEmpty(enPassword)) {
			parameters.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(enPassword));
		}
		// icode is sent only when a code was entered.
		if (!TextUtils.isEmpty(code)) {
			parameters.put("icode", code);
		}
		if (!TextUtils.isEmpty(AppConfigStore.getInstance().getChannel())) {
			parameters.put("channel", AppConfigStore.getInstance().getChannel());
		} else {
			parameters.put("channel", AppGlobals.channel);
		}
		parameters.put("subchannel", AppGlobals.subChannel);
		String cid = ZalvoTiaApplication.appChannel;
		if (cid != null) {
			parameters.put("cid", cid);
		}
		parameters.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());
		final String finalPassword = password;
		mApiHttpClient.postFormMap("https://api.liveshow.example/oAuth/regLogin/register", parameters, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {
				try {
					if (statusCode == 200) {
						// The RC counter advances only after a 200 reply, by the same rules as in
						// oneKeyRegister.
						String propertyValue = PropertiesConfig.getInstance().getProperty("RC");
						if (!TextUtils.isEmpty(propertyValue)) {
							String propertyValue2 = propertyValue.substring(0, propertyValue.length() - 1);
							if (propertyValue2.equals(CommonUtils.getCurrentDate())) {
								int numInt = Character.getNumericValue(propertyValue.charAt(propertyValue.length() - 1));
								if (numInt < 5) {
									String newNum;
									newNum = CommonUtils.getCurrentDate() + (numInt + 1);
									PropertiesConfig.getInstance().setProperty("RC", newNum);
								}
							} else {
								String newNum;
								newNum = CommonUtils.getCurrentDate() + "1";
								PropertiesConfig.getInstance().setProperty("RC", newNum);
							}
						} else {
							PropertiesConfig.getInstance().setProperty("RC", CommonUtils.getCurrentDate() + "1");
						}
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						// Here success fires before doLogin is called, the reverse of the order in
						// the login calls.
						registerCB.success(userBase);
						ZalvoTiaApplication.setUseOnkeyRegist(false);
						ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
						if (ZalvoTiaApplication.mediaManager == null) {
							ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
						}
						ZalvoTiaApplication.mediaManager.doLogin(userBase, finalPassword, "", "zalvotia");
						ThinkingTracker.INSTANCE.login(String.valueOf(userBase.getUid()));
						AttentionFragment.needRefresh = true;
						refreshLoginState();
						EventBus.getInstance().post("action_refersh_badge", 1048581, null);
						PartyDialogManager.INSTANCE.setMode(0);
						PartyDialogManager.INSTANCE.setEnabled(false);
					} else if (statusCode == 5201) {
						showBanDialog(context, msg);
						registerCB.error(5201);
					} else {
						registerCB.neterror(statusCode, obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					registerCB.error(4130);
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				registerCB.error(4201);
			}

		});
		// Registration is logged as event 603, while every login call logs 602.
		StatisticsUtil.onEventLogged("603");
	}

	/**
	 * 找回密码
	 */
	public static void resetPassword(String phoneNum, String authCode, String newPwd,
									 final LoginCallback resetPwdCB) {
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("mobile", phoneNum);
		params.put("code", authCode);
		String enPassword = PasswordEncryptor.encrypt(newPwd);
		if (!TextUtils.isEmpty(enPassword)) {
			params.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(enPassword));
		}
		mApiHttpClient.postWithParams("https://api.liveshow.example/message/resetPWD", params, new JsonHttpResponseHandler<BaseResultInfo>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, BaseResultInfo object) {
				try {
					// If the body has no code field, no callback method is called, and a parse
					// failure is only printed.
					JSONObject jsonObject = new JSONObject(msg);
					if (jsonObject.has("code")) {
						int status = jsonObject.optInt("code");
						if (status == 200) {
							resetPwdCB.success(jsonObject);
						} else {
							resetPwdCB.error(statusCode);
							CommonUtils.showToast(obj);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				resetPwdCB.error(statusCode);
			}

		});
	}

	/**
	 * 将JSON转化为UserBase
	 */
	public static UserBase parseUserBase(JSONObject jObject) {
		UserBase userBase = new UserBase();
		userBase.setEditedPwd(jObject.optBoolean("isEditedPwd", true));
		userBase.setFirstLogin(jObject.optBoolean("isFirstLogin"));
		userBase.setUid(jObject.optLong("uid"));
		userBase.setUsername(jObject.optString("accountname"));
		userBase.setAccountid(jObject.optString("accountid"));
		userBase.setNickname(jObject.optString("nickname"));
		userBase.setSex(jObject.optString("sex"));
		userBase.setAvatarUrl120(jObject.optString("headimage120"));
		userBase.setToken(jObject.optString("token"));
		userBase.setMoney(jObject.optInt("money"));
		userBase.setTokencoin(jObject.optInt("tokencoin"));
		userBase.setVipId(jObject.optInt("vipId"));
		userBase.setApplytime(jObject.optString("applytime"));
		userBase.setViplevel(jObject.optInt("viplevel"));
		userBase.setHeadframe(jObject.optString("headframe"));
		userBase.setCarId(jObject.optInt("carId"));
		userBase.setWealthlevel(jObject.optInt("wealthlevel"));
		userBase.setPhone(jObject.optString("phone"));
		userBase.setmLoginCoinKey(jObject.optString("getLoginCoinKey"));
		userBase.setStealthState(jObject.optInt("stealthState"));
		userBase.setStealthDueTime(jObject.optLong("stealthDueTime"));
		// wealth is parsed only when present and non-empty, so an absent value leaves the UserBase
		// default in place.
		if (!TextUtils.isEmpty(jObject.optString("wealth"))) {
			userBase.setWealth(CommonUtils.parseLongSafe(jObject.optString("wealth")));
		}
		userBase.setCredit(jObject.optString("credit"));
		userBase.setIs_anchor(jObject.optInt("is_anchor"));
		userBase.setRid(jObject.optString("rid"));
		userBase.setIsCert(jObject.optInt("isCert"));
		userBase.setAge(jObject.optInt("age"));
		userBase.setNeedBind(jObject.optInt("needBind"));
		// Each parse also reloads both notification lists from the local database into static
		// application fields, so every call does database reads.
		ZalvoTiaApplication.activityNotifications = NotificationDbHelper.getInstance(AppGlobals.context).getActivityNotifications();
		ZalvoTiaApplication.anchorNotifications = NotificationDbHelper.getInstance(AppGlobals.context).getAnchorNotifications();
		return userBase;
	}

	/**
	 * 广播登录状态刷新
	 */
	public static void refreshLoginState() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFresh", true);
		EventBus.getInstance().post(
				"com.zalvotia.login",
				1048581, bundle);
	}

	/**
	 * Opens the ban web page described by a 5201 reply body. A non-null context must be an
	 * Activity, since it is cast for runOnUiThread.
	 */
	public static void showBanDialog(Context context, String msg) {
		if (context == null) return;
		String url = "";
		JSONObject data = null;
		try {
			data = new JSONObject(msg).optJSONObject("data");
			if (data != null) {
				url = data.optString("url");
				// type is set to 3 when is_register is 1 and to 1 otherwise. The whole data
				// object, type included, is then handed to the page.
				if (data.optInt("is_register") == 1) {//是注册时被封号
					data.put("type", 3);
				} else {
					data.put("type", 1);
				}
			}

			// Final copies let the lambda capture values assigned inside the try; a parse failure
			// skips the launch silently.
			String finalUrl = url;
			JSONObject finalData = data;
			((Activity) context).runOnUiThread(() -> {
				// The page opens only if the activity is not finishing and both the data object
				// and a non-empty url were found.
				if (context != null && !((Activity) context).isFinishing() && finalData != null && !TextUtils.isEmpty(finalUrl)) {
					MainPageWebActivity.Companion.openWithBanUniversalData(context, finalUrl, finalData.toString(), false);
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * Third-party login without carrier fields. The nickname argument is not forwarded; an empty
	 * one is passed, so no nickname key is added.
	 */
	public static void thirdPartyLogin(final Context context, String openid, String accesstoken, String unionid, String source, String nickname, final LoginCallback loginCallback) {
		requestThirdPartyLogin(context, openid, accesstoken, unionid, source, "", "", "", "", loginCallback, null);
	}

	/**
	 * Carrier quick login: forwards operator type, auth code and trace id, which
	 * requestThirdPartyLogin sends only when the source is onekeyquick.
	 */
	public static void oneKeyQuickLogin(final Context context, String openid, String accesstoken, String unionid, String source, String nickname, String operatorType, String authCode, String traceId, final LoginCallback loginCallback) {
		requestThirdPartyLogin(context, openid, accesstoken, unionid, source, "", operatorType, authCode, traceId, loginCallback, null);
	}

	/**
	 * Shared third-party request: builds the parameters and posts them to the third-party login
	 * endpoint. On an accepted reply it logs in with the openid and source in place of a password.
	 */
	public static void requestThirdPartyLogin(final Context context, String openid, String accesstoken, String unionid, String source, String nickname, String operatorType, String authCode, String traceId, final LoginCallback loginCallback, final DialogInterface.OnDismissListener onDismissListener) {
		ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("source", source);
		// unionid and nickname are sent only when non-empty.
		if (!TextUtils.isEmpty(unionid)) {
			params.put("unionid", unionid);
		}
		if (!TextUtils.isEmpty(AppConfigStore.getInstance().getChannel())) {
			params.put("channel", AppConfigStore.getInstance().getChannel());
		} else {
			params.put("channel", AppGlobals.channel);
		}
		params.put("subchannel", AppGlobals.subChannel);
		String cid = ZalvoTiaApplication.appChannel;
		if (cid != null) {
			params.put("cid", cid);
		}
		if (!TextUtils.isEmpty(nickname)) {
			params.put("nickname", nickname);
		}
		params.put("shuMeiDeviceId", AppConfigStore.getInstance().getSmDeviceId());
		// The carrier fields are added only for the source onekeyquick, so other sources drop them
		// even if they are passed.
		if (TextUtils.equals(source, "onekeyquick")) {
			params.put("operator_type", operatorType);
			params.put("auth_code", authCode);
			params.put("trace_id", traceId);
		}
		mApiHttpClient.postWithParams("https://api.liveshow.example/oAuth/thirdLogin", params, new JsonHttpResponseHandler<UserBase>(){

			@Override
			public void onSuccess(int statusCode, String msg, String obj, UserBase object) {

				try {
					if (statusCode == 200) {
						JSONObject ob = new JSONObject(msg);
						JSONObject jObject = ob.getJSONObject("data");
						UserBase userBase = parseUserBase(jObject);
						// As in loginWithPassword, a non-empty applytime skips the whole login and
						// makes no callback.
						if(TextUtils.isEmpty(userBase.getApplytime())) {
							LogUtil2.infoWithTag("LoginRequest", "用户第三方登录请求  返回  UserBase对象" + userBase.getUid() + "::" + userBase.getAccountid());
							LogUtil2.debugWithTag("LoginRequestLog", "UserBase : " + userBase.getUid());
							ZalvoTiaApplication.setUseOnkeyRegist(false);
							ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
							if (ZalvoTiaApplication.mediaManager == null) {
								ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
							}
							ZalvoTiaApplication.mediaManager.doLogin(userBase, "", openid, source);
							loginCallback.success(userBase);
							ThinkingTracker.INSTANCE.login(String.valueOf(userBase.getUid()));
							AttentionFragment.needRefresh = true;
							refreshLoginState();
							// Only this path also tells the H5 game center SDK that login
							// succeeded.
							NJH5GameCenterSDK.getInstance().loginSuccess();
							EventBus.getInstance().post("action_refersh_badge", 1048581, null);
							PartyDialogManager.INSTANCE.setMode(0);
							PartyDialogManager.INSTANCE.setEnabled(false);
							// An account with needBind set to 1 is sent to the phone-binding
							// screen once login completes; a null context skips this step.
							if (userBase.getNeedBind() == 1 && context != null) {
								AccountBindPhoneActivity.Companion.startActivity(context, 0, true);
							}
						}
					} else if (statusCode == 5201) {
						showBanDialog(context, msg);
						loginCallback.error(5201);
					} else {
						loginCallback.neterror(statusCode, obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginCallback.error(4130);
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtil2.infoWithTag("LoginRequest", "用户第三方登录请求 失败");
				loginCallback.error(4201);
			}

		});
		// Logged as a login event whatever the reply, including for carrier quick login.
		StatisticsUtil.onEventLogged("602");
	}

	/**
	 * 验证码类型
	 */
	public enum AuthCodeType {
		// 手机号注册
		REGISTER,
		// 手机号绑定
		BINDING,
		// 手机号解绑
		UNBINDING,
		// 手机号找回密码
		FIND,
	}
}
