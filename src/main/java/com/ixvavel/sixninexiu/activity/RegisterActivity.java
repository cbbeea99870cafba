/*
 * Drives one screen that, depending on the integer extra "type", registers a phone account, resets
 * or sets a password, or binds or unbinds a phone on the signed-in account. onCreate reads the
 * intent extras first, because view setup, validation and the request chosen on submit all branch
 * on type and isBinding. Getting an SMS code first passes a ShuMeiHelper check, then sends the
 * code and starts a 60-second resend countdown. Submitting sends the code with the phone and
 * password. Results go back through toasts, AppGlobals.userInfo updates, AppEventCenter events and
 * result code 20 to the caller.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppEventCenter;
import com.ixvavel.sixninexiu.common.ShuMeiHelper;
import com.ixvavel.sixninexiu.common.SwitchAccountsManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.manager.AdModeManager;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;
import com.ixvavel.sixninexiu.security.PasswordEncryptor;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.PrivacyTipsDialog;
import com.ixvavel.sixninexiu.login.LoginInputValidator;
import com.ixvavel.sixninexiu.login.LoginErrorCode;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton left_backBtn,right_backBtn;
	private TextView title;
	private ImageView back;

	private EditText mRegAccount_et,mRegPassword_et;
	private Dialog mDialog;
	
	private String phoneNum;
	private EditText mVerifyCode_et;
	private TextView mGet_code;
	private TextView  mRegSubmit_btn;
	private UMShareAPI umSharedAPI;

	
	private boolean isFromLiveRoom=false;
	private ImageView psw_see,psw_del,mobile_num_del;
	private CheckBox cb_proctocol;
	
	private LinearLayout regist_protocol,privacyLayout;
	private TextView service_center;
	private TextView tv_register_protocol_1, tv_register_protocol_2;
	private ConstraintLayout pswLayout;

	/**
	 *	1: 手机 注册    3：绑定手机
	 */
	private int type;
	/**
	 * True when the signed-in account already has a phone, so the bind screens unbind it instead;
	 * it stays false when the screen was opened with isBind or switch_account.
	 */
	private boolean isBinding;
	/**
	 * Set from the "isBind" extra; after a registration it makes the new account get bound to the
	 * current one, and it changes where the screen goes next.
	 */
	private boolean isBind = false;
	private boolean isFromSwitchAccount = false;
	private boolean isFromLogin = false;


	/**
	 * Tracks whether the password field is shown in plain text; psw_see flips it.
	 */
	private boolean showText = false;
	PrivacyTipsDialog tipsDialog;
	private ShuMeiHelper mShuMeiHelperUtil;

	/**
	 * Runs the resend lock on the get-code button for 60 seconds, ticking once per second;
	 * getVercation starts it after the code is sent and onDestroy cancels it.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds left, e.g. 59400 ms shows 59.
			mGet_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			// Unlocks the button that getVercation made unclickable when it started the countdown.
			mGet_code.setClickable(true);
			mGet_code.setText(R.string.get_vercation);
		}
	};


	@Override
	protected String getActStatisticsTag() {
		return getClass().getSimpleName();
	}

	/**
	 * Binds the views and sets their text and visibility for the current type, so type and
	 * isBinding must be set before this runs.
	 */
	protected void findViewById() {
		title = (TextView)findViewById(R.id.title);
		findViewById(R.id.line_shadow).setVisibility(View.GONE);
		left_backBtn = (ImageButton)findViewById(R.id.left_btn);
		left_backBtn.setVisibility(View.VISIBLE);
		left_backBtn.setImageResource(R.drawable.tab_back_second);

		tv_register_protocol_1 = findViewById(R.id.tv_register_protocol_1);
		tv_register_protocol_2 = findViewById(R.id.tv_register_protocol_2);
		tv_register_protocol_1.setOnClickListener(this);
		tv_register_protocol_2.setOnClickListener(this);

		regist_protocol = (LinearLayout)findViewById(R.id.regist_protocol);
		privacyLayout = findViewById(R.id.privacyLayout);

		cb_proctocol = (CheckBox)findViewById(R.id.cb_proctocol);
		right_backBtn = (ImageButton)findViewById(R.id.right_btn);
		right_backBtn.setVisibility(View.VISIBLE);
		right_backBtn.setImageResource(R.drawable.login_exit);
		right_backBtn.setVisibility(View.GONE);
		right_backBtn.setEnabled(false);
		
		mRegAccount_et = (EditText)findViewById(R.id.regist_account);
		mRegPassword_et= (EditText) findViewById(R.id.regist_password);
		mRegSubmit_btn = (TextView)findViewById(R.id.register_regist_btn);
		pswLayout = findViewById(R.id.fl_psw);
		pswLayout.setVisibility(View.VISIBLE);
		mVerifyCode_et = (EditText)findViewById(R.id.regist_verifyCode);
		psw_del = (ImageView)findViewById(R.id.psw_reset);
		psw_del.setVisibility(View.GONE);
		psw_see = (ImageView)findViewById(R.id.psw_see);
		mobile_num_del = (ImageView)findViewById(R.id.mobile_num_reset);
		
		psw_see = (ImageView)findViewById(R.id.psw_see);
		psw_see.setImageResource(R.drawable.login_psw_hide);
		psw_see.setVisibility(View.GONE);
		mobile_num_del.setVisibility(View.GONE);
		mGet_code = (TextView)findViewById(R.id.get_vercation_code);
		
		mRegPassword_et.addTextChangedListener(enableWatcher);
		mVerifyCode_et.addTextChangedListener(enableWatcher);
		mRegAccount_et.addTextChangedListener(enableWatcher);
		// Types used here: 1 phone registration, 2 forgot password, 4 set password for the
		// signed-in account, 3 and 5 bind or unbind phone; any other value only sets the title.
		switch (type) {
			case 1: // 手机注册
				mRegSubmit_btn.setText("立即注册");
				if (AdModeManager.INSTANCE.shouldShowProtocol()) {
					regist_protocol.setVisibility(View.VISIBLE);
				} else {
					regist_protocol.setVisibility(View.GONE);
				}
				// When the protocol row is hidden the box is pre-checked, so register never opens
				// the privacy dialog; when the row is shown the user must tick it or agree in the
				// dialog.
				cb_proctocol.setChecked(regist_protocol.getVisibility() == View.VISIBLE? false:true);
				break;
			case 2: //忘记密码
				title.setText("找回密码");
				mRegSubmit_btn.setText("提交");
				service_center = (TextView) findViewById(R.id.to_service_tv);
				service_center.setVisibility(View.VISIBLE);
				SpannableString str =new SpannableString(getResources().getString(R.string.find_tips));
				// Underlines and colours characters 22 and 23 of find_tips; the string must be at
				// least 24 characters long or setSpan throws.
				str.setSpan(new UnderlineSpan(), 22, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor))  , 22, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				service_center.setText(str);
				service_center.setOnClickListener(this);
				break;
			case 4: //用户账号下的忘记密码
				title.setText("设置密码");
				mRegSubmit_btn.setText("提交");
				if (AppGlobals.userInfo != null && AppGlobals.userInfo.getPhone() != null){
					mRegAccount_et.setText(AppGlobals.userInfo.getPhone());
				} else {
					mRegAccount_et.setText("信息异常");
				}
				// The account field is locked only when a real phone was filled in; the "信息异常"
				// placeholder stays editable.
				if (AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getPhone())) {
					mRegAccount_et.setFocusable(false);
					mRegAccount_et.setFocusableInTouchMode(false);

				}
				break;
			// Type 5 shares the bind/unbind setup and also shows the title_tab_bar_token view
			// below.
			case 5:
			case 3:// 绑定或解绑手机
				pswLayout.setVisibility(View.GONE);
				tv_register_protocol_1.setVisibility(View.GONE);
				tv_register_protocol_2.setVisibility(View.GONE);
				if (isBinding) { //解绑
					title.setText("解绑手机号");
					mRegSubmit_btn.setText("确认解绑");
					mRegAccount_et.setText(getPrivacyPhoneNum());
					mRegAccount_et.setEnabled(false);
				} else {
					title.setText("绑定手机号");
					mRegSubmit_btn.setText("确认绑定");
					// Accounts from a third-party login show the password row, because the bind
					// request then needs a new password that sureOrCancleBindingMobile checks.
					if (CommonUtils.isThirdPartyLogin()) {
						pswLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				title.setText("注册账号");
				break;
		}
		if (type == 5) {
			findViewById(R.id.title_tab_bar_token).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Masks the stored phone as first three characters, four stars, then everything from index 7,
	 * e.g. "12345678901" becomes "123****8901". A phone shorter than 7 characters throws in
	 * substring and the unmasked value is returned; a null userInfo throws before assignment and
	 * returns "".
	 */
	public String getPrivacyPhoneNum() {
		String phoneNumber = "";
		try {
			String orignalPhoneNumber = AppGlobals.userInfo.getPhone();
			phoneNumber = orignalPhoneNumber;
			if (!TextUtils.isEmpty(orignalPhoneNumber)) {
				phoneNumber = orignalPhoneNumber.substring(0, 3) + "****" + orignalPhoneNumber.substring(7, orignalPhoneNumber.length());
			}
		} catch (Exception e) {
		}
		return phoneNumber;
	}
	/**
	 * Sets hints and gets the UMShareAPI instance; onActivityResult needs that instance, so this
	 * must run in onCreate.
	 */
	protected void initData() {
		setTitle(getString(R.string.reg_title));
		isFromLiveRoom = getIntent().getBooleanExtra("isfromliveroom", false);
		
		mRegAccount_et.setHint(R.string.mobile_num);
		mRegPassword_et.setHint(R.string.login_password_hint);

		umSharedAPI = UMShareAPI.get(this);

	}
	
	/**
	 * 重置密码
	 *
	 * @param phone
	 * @param code
	 * @param enpassword
	 * @param repassword
	 */
	private void sure2FindPSW(String phone, String code, String enpassword, String repassword) {
		// Used for types 2 and 4; sends phone, code and the encrypted password, then reads the raw
		// response body rather than the parsed BaseResultInfo.
		ApiHttpClient http = ApiHttpClient.getInstance();
		NSRequestParams np = new NSRequestParams();
		np.put("mobile", phone);
		np.put("code", code);
		// The encrypted password is URL-encoded and added only when encryption gives a non-empty
		// result; otherwise no enpassword field is sent.
		String encryptedPassword = PasswordEncryptor.encrypt(enpassword);
		if (!TextUtils.isEmpty(encryptedPassword)) {
			np.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(encryptedPassword));
		}
		http.postWithParams("https://api.service.example/message/resetPWD", np, new ApiResponseHandler<BaseResultInfo>() {
			@Override
			public void onSuccess(int statusCode, String content,String headers, BaseResultInfo baseInfo) {
				dismissProgressDialog();
				try {
					// A body without a "code" key is ignored without a toast. A code of 200 is
					// success, and any other code shows the server message.
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("code")) {
						int errorCode = jsonObject.optInt("code");
						String msg = jsonObject.getString("message");
						if (errorCode == 200) {

							// After setting a password for the signed-in account (type 4), the
							// user is logged out and sent to LoginActivity to sign in with the new
							// password.
							if (type == 4) {
								CommonUtils.logoutUser();
								CommonUtils.showToast("设置密码成功,请重新登录");
								startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
								finish();
							} else {
								ToastUtil2.showToast(RegisterActivity.this, msg);
								CommonUtils.closeActivityWithAnimation(RegisterActivity.this);
							}
						} else {
							CommonUtils.showToast(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				dismissProgressDialog();
			}

		});
	}

	/**
	 * The isBind parameter shadows the field of the same name; onClick passes isBinding, so true
	 * means the account already has a phone and the unBinding endpoint is called.
	 */
	private void sureOrCancleBindingMobile(final boolean isBind,String code) {
		if(AppGlobals.userInfo==null){
			return ;
		}
		// The code must be exactly 6 characters here, because this path skips the length check
		// that onClick runs for the other types.
		if(TextUtils.isEmpty(code)||code.length()!=6){
			CommonUtils.showToast("短信验证码长度不正确");
			return;
		}
		ApiHttpClient http=ApiHttpClient.getInstance();
		NSRequestParams np=new NSRequestParams();
		np.put("mobile", phoneNum);
		np.put("code", code);
		np.put("uid", AppGlobals.userInfo.getUid());
		// Both requests send the mobile, code and uid; only the bind request adds pwd.
		if (isBind) {
			http.postWithParams("https://api.service.example/message/unBinding", np, new ApiResponseHandler<BaseResultInfo>() {
				@Override
				public void onSuccess(int statusCode, String content,String headers, BaseResultInfo baseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						if (jsonObject.has("code")) {
							int errorCode = jsonObject.optInt("code");
							String msg = jsonObject.getString("message");
							if (errorCode == 200) {
								CommonUtils.showToast(msg);
								// After unbinding, the local phone is cleared first, then the
								// screen closes and the user info is refreshed from the server.
								AppGlobals.userInfo.setPhone("");
								CommonUtils.closeActivityWithAnimation(RegisterActivity.this);
								ApiRequestManager.getInstance().refreshUserInfo();
							} else {
								CommonUtils.showToast(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {
				}

			});
		} else {
			// Third-party accounts must give a password that passes LoginInputValidator (200 means
			// valid); it is stored on userInfo so the pwd field below sends it.
			if (CommonUtils.isThirdPartyLogin()) {
				final String phonePwd = mRegPassword_et.getText().toString().trim();
				int pwdCheckRet = LoginInputValidator.validateAccountPassword(phoneNum, phonePwd);
				if (pwdCheckRet != 200) {
					LoginErrorCode.showErrorToast(this, pwdCheckRet);
					return;
				}
				AppGlobals.userInfo.setPassword(phonePwd);
			}
			// For other accounts the password already held on userInfo is sent.
			np.put("pwd", AppGlobals.userInfo.getPassword());
			http.postWithParams("https://api.service.example/user/bindingMobile", np, new ApiResponseHandler<BaseResultInfo>() {
				@Override
				public void onSuccess(int statusCode, String content,String headers, BaseResultInfo baseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						if (jsonObject.has("code")) {
							int errorCode = jsonObject.optInt("code");
							String msg = jsonObject.getString("message");
							if (errorCode == 200) {
								CommonUtils.showToast(msg);
								CommonUtils.closeActivityWithAnimation(RegisterActivity.this);
								// On success the local user is updated to the new phone and
								// request_bind is set to 0.
								AppGlobals.userInfo.setPhone(phoneNum);
								AppGlobals.userInfo.setRequest_bind(0);
							} else {
								CommonUtils.showToast(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {
				}

			});
		}

	}
	/**
	 * set listener
	 */
	protected void setListener() {
		mRegSubmit_btn.setOnClickListener(this);
		// Submit starts disabled; enableWatcher enables it once the required fields are filled.
		mRegSubmit_btn.setEnabled(false);
		mGet_code.setOnClickListener(this);
		psw_see.setOnClickListener(this);

		mobile_num_del.setOnClickListener(this);
		psw_del.setOnClickListener(this);
	}



	/**
	 * 注册所用的check方法
	 * 
	 * @param username
	 * @param password
	 * @param code
	 * @return
	 */
	public int checkRegister(String username, String password,String code) {
		// Checks run in order and the first failure wins: empty field 4110, username length
		// outside 4–16 is 4126, password outside 4–16 is 4127, code not 6 characters is 4131; 200
		// means every check passed. For example, a 3-character username gives 4126 even if the
		// code is wrong.
		int status = 200;
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
			status = 4110; // 账号密码不能为空
		} else if (username.length() < 4 || username.length() > 16) {
			status = 4126; // 账号长度不符合
		} else if (password.length() < 4 || password.length() > 16) {
			status = 4127; // 密码长度不符合
		} else if (code.length() != 6) {
			status = 4131; // 验证码长度不符合
		} else {
			if(!JsonUtil.isValidJson(code)){
				int u = 0;
				try {
					u = Integer.parseInt(username.substring(0, 1));
					status = 4126;
				} catch (Exception e) {
				}
			}
		}
		return status;
	}

	/**
	 * Applies the same empty and length checks without a verification code.
	 */
	public int checkRegister(String username, String password) {
		int status = 200;
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			status = 4110; // 账号密码不能为空
		} else if (username.length() < 4 || username.length() > 16) {
			status = 4126; // 账号长度不符合
		} else if (password.length() < 4 || password.length() > 16) {
			status = 4127; // 密码长度不符合
		} else {
			int u = 0;
			try {
				u = Integer.parseInt(username.substring(0, 1));
				status = 4126;
			} catch (Exception e) {
			}
		}
		return status;
	}

	/**
	 * Clears the field after dismissing, so a later call does nothing until showProgressDialog
	 * creates a new dialog.
	 */
	public void dismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Skips showing while the activity is finishing, so no dialog opens on a window that is going
	 * away.
	 */
	public void showProgressDialog(int resId) {
		if (RegisterActivity.this.isFinishing()) {
			return;
		}
		// Each call replaces mDialog with a new dialog.
		mDialog = CommonUtils.createLoadingDialog2(RegisterActivity.this, getResources().getString(resId), false);
		mDialog.show();

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.register_new);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 is passed on to this screen's own caller and the screen finishes;
		// startToRegister returns the same code, so the result travels back through each screen.
		if (resultCode == 20) {
			Intent dataIntent = new Intent();
			setResult(20, dataIntent);
			this.finish();
		}
		// Passed to UMShareAPI on every result, including after finish().
		umSharedAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Attached to the password, code and account fields; on every edit it works out the visibility
	 * of the clear and show buttons and the enabled state of the get-code and submit buttons.
	 */
	TextWatcher enableWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mRegPassword_et != null && psw_see != null && psw_del!=null
                    && mRegAccount_et != null && mobile_num_del != null && mGet_code != null
					&&   mRegSubmit_btn != null && mVerifyCode_et != null) {
				if (!TextUtils.isEmpty(mRegPassword_et.getText())) {
					psw_see.setVisibility(View.VISIBLE);
					psw_del.setVisibility(View.VISIBLE);
				} else {
					psw_see.setVisibility(View.GONE);
					psw_del.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(mRegAccount_et.getText())) {
                    // For type 4 the phone comes prefilled and locked, so its clear button stays
                    // hidden.
                    if (type!=4){
                        mobile_num_del.setVisibility(View.VISIBLE);
                    }

				} else {
					mobile_num_del.setVisibility(View.GONE);
				}

				// The get-code button is enabled once the account field has at least 11
				// characters; onClick checks the phone format again before sending.
				mGet_code.setEnabled(!TextUtils.isEmpty(mRegAccount_et.getText()) &&
						mRegAccount_et.getText().length() >= 11);

				// Submit needs at least 11 account characters, a non-empty code and, when the
				// password row is shown, a non-empty password; every view is null-checked first.
				mRegSubmit_btn.setEnabled(!TextUtils.isEmpty(mRegAccount_et.getText()) &&
						mRegAccount_et.getText().length() >= 11 &&
						!TextUtils.isEmpty(mVerifyCode_et.getText()) &&
						(pswLayout == null || pswLayout.getVisibility() != View.VISIBLE ||
						!TextUtils.isEmpty(mRegPassword_et.getText())));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_regist_btn:
			final String verifiCode=mVerifyCode_et.getText().toString().trim();
			// For the bind types, unbinding uses the stored phone and binding uses the typed one.
			if(type==3||type==5){
				if(isBinding){
					phoneNum = AppGlobals.userInfo.getPhone();
				} else {
					phoneNum = mRegAccount_et.getText().toString().trim();//手机号
				}
				sureOrCancleBindingMobile(isBinding,verifiCode);
			}else{
				String password = mRegPassword_et.getText().toString().trim();
				String rpassword = password;
				phoneNum = mRegAccount_et.getText().toString().trim();//手机号
				// For register and password reset, a code that is not 6 characters stops here with
				// a toast before any request.
				if (TextUtils.isEmpty(verifiCode) || verifiCode.length() != 6) {
					CommonUtils.showToast("您输入的验证码长度不正确");
					return;
				}
				if(type==1){
					register(phoneNum, password, verifiCode);
				}else if(type == 2||type==4){
					sure2FindPSW(phoneNum, verifiCode, password, rpassword);
				}

			}

			break;
		case R.id.right_btn:
			CommonUtils.closeActivityWithAnimation(this);
			break;
		case R.id.get_vercation_code:
			// Ignores quick repeat taps so only one verification flow starts.
			if (AppUtils.isFastDoubleClick()) {
				return;
			}
			if(isBinding){
				phoneNum = AppGlobals.userInfo.getPhone();
			} else {
				phoneNum = mRegAccount_et.getText().toString().trim();//手机号
			}
			// The number must pass JsonUtil.isValidJson, be exactly 11 characters after trimming
			// and pass CommonUtils.isValidPhoneNumber before the ShuMeiHelper check starts.
			if (JsonUtil.isValidJson(phoneNum) && phoneNum.trim().length() == 11 && CommonUtils.isValidPhoneNumber(phoneNum)) {
				if (mShuMeiHelperUtil == null) {
					mShuMeiHelperUtil = new ShuMeiHelper();
				}
				// The helper is created once and reused for later taps.
				mShuMeiHelperUtil.startVerify(this, new ShuMeiHelper.ShuMeiListener() {
					@Override
					public void onShuMeiValidate(String token, boolean pass) {
						if (pass) {
							mShuMeiHelperUtil.closeVerify();
							// The SMS request uses the token from the passed check and the
							// phoneNum field as it is when the callback runs.
							getVercation(token,phoneNum);
						} else {
							ToastUtil2.showLongToast(AppGlobals.context, "校验不通过，请重试");
						}
					}

					@Override
					public void onShuMeiError(int errorCode) {

					}
				});
			} else {
				CommonUtils.showToast("手机号格式不正确！");
			}
			
			break;
		case R.id.to_service_tv:
			Intent intent = new Intent(this, SubPageActivity.class);
			intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
			startActivity(intent);
			// Finishes this screen after opening the service help page, so going back does not
			// return here.
			finish();
			break;
		case R.id.psw_see:// 密码可见按钮
			try {
				if (!showText) {
					// Switching the input type shows or hides the password; the cursor is then
					// moved back to the end of the text.
					mRegPassword_et.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					if (!TextUtils.isEmpty(mRegPassword_et.getText())) {
						mRegPassword_et.setSelection(mRegPassword_et.length());
					}
					psw_see.setImageResource(R.drawable.login_psw_show);
					showText = true;
				} else {
					showText = false;
					mRegPassword_et.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					if (!TextUtils.isEmpty(mRegPassword_et.getText())) {
						mRegPassword_et.setSelection(mRegPassword_et.length());
					}
					psw_see.setImageResource(R.drawable.login_psw_hide);
				}
			}catch (Exception e){

			}
			break;
		case R.id.psw_reset: // 密码输入框的清空按钮
			mRegPassword_et.setText("");
			break;
		case R.id.mobile_num_reset:// 手机号输入框的清空按钮
			mRegAccount_et.setText("");
			break;
		case R.id.tv_register_protocol_1: { // 用户注册协议
			if (AppUtils.isFastDoubleClick()){
				return;
			}
			PrivacyWebActivity.Companion.start(this, "用户注册协议", AppConfig.Companion.getInstance().getUrl(ApiUrls.agreement16Url));
           break;
		}
		case R.id.tv_register_protocol_2: //个人信息保护政策
			if (AppUtils.isFastDoubleClick()) {
				return;
			}
			PrivacyWebActivity.Companion.start(this, getString(R.string.user_privacy_policy), AppConfig.Companion.getInstance().getUrl(ApiUrls.agreement17Url));
		break;
		}
	}

	private Animation animation;

	/**
	 * A configuration change dismisses any open privacy dialog; the user must press submit again
	 * to see it.
	 */
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (tipsDialog != null && tipsDialog.isShowing() && !isFinishing()) {
			tipsDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type and the binding flags are read before findViewById, because view setup branches on
		// them.
		isFromLogin = getIntent().getBooleanExtra("isfromLogin", false);
		type = getIntent().getIntExtra("type", 0);
		if (ZalvoTiaApplication.mediaManager == null) {
			ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
		}
		isBind = getIntent().getBooleanExtra("isBind",false);
		isFromSwitchAccount = getIntent().getBooleanExtra("switch_account", false);
		// isBinding is only computed when the screen was not opened for binding or account
		// switching, so in those cases it stays false and the bind screens bind rather than
		// unbind.
		if (!isBind && !isFromSwitchAccount) {  // 不是来自绑定、不是来自切换账号界面
			isBinding = ZalvoTiaApplication.mediaManager.hasPhone();
		}

		// The shake animation is loaded before privacyCheckAndShowDialog can use it. findViewById,
		// setListener and initData then run in that order, so listeners attach to views already
		// bound and submit starts disabled after the watchers are added.
		animation = AnimationUtils.loadAnimation(this,R.anim.translate_checkbox_shake);
		findViewById();
		setListener();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching mGet_code after the screen is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void privacyCheckAndShowDialog(String phoneNumber, String password, String verifyCode) {
		// Vibrates for 50 ms and shakes the privacy row to point at the unchecked box, then opens
		// a dialog whose agree action continues the registration with the same inputs.
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		if (privacyLayout != null && animation != null) {
			privacyLayout.startAnimation(animation);
		}

		tipsDialog = new PrivacyTipsDialog(this);
		tipsDialog.setOnAgreeListener(() -> registerAfterAgree(phoneNumber, password, verifyCode));
		tipsDialog.show();
	}

	/**
	 * 注册
	 *
	 */
	private void register(String username, String password, String verifyCode) {
		// Any result other than 200 shows the matching error toast and stops.
		int registCode = checkRegister(username, password, verifyCode);
		if (registCode != 200) {
			LoginErrorCode.showErrorToast(this, checkRegister(username, password, verifyCode));
			return;
		}

		// An unchecked protocol box sends the user to the privacy dialog instead of registering
		// now.
		if (!cb_proctocol.isChecked()) {
			privacyCheckAndShowDialog(username, password, verifyCode);
			return;
		}
		startToRegister(username, password, verifyCode);
	}

	/**
	 * Ticks the box so a second submit does not ask again, then registers.
	 */
	private void registerAfterAgree(String username, String password, String verifyCode) {
		if (cb_proctocol != null) {
			cb_proctocol.setChecked(true);
		}
		startToRegister(username, password, verifyCode);
	}

	private void startToRegister(String username, String password, String verifyCode) {
		LogUtil2.info("username"+username);
		// The progress dialog stays up until one of the three callbacks dismisses it.
		showProgressDialog(R.string.reg_registoring);

		LoginRequest.register(this, username, password, verifyCode, new LoginRequest.LoginCallback() {
			@Override
			public void success(Object result) {
				dismissProgressDialog();
				// On success, any currently signed-in account is logged out through
				// SwitchAccountsManager, and an event 500 ms later asks views to rebuild for the
				// new account.
				ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
				UserBase userBase = (UserBase) result;
				ToastUtil2.showLongToast(RegisterActivity.this, "手机注册成功");

				if (userBase != null) {
					TPNSManager.INSTANCE.bindAccount(userBase,RegisterActivity.this);
				}

				if (null != AppGlobals.userInfo) {
					SwitchAccountsManager.instance.logout();
					regist_protocol.postDelayed(() -> {
						AppEventCenter.getInstance().post("action_re_initialize_view");
					}, 500);
				}

				// Binding mode links the current and new accounts by uid and token. The callback's
				// error code 4221 opens the conflict dialog on the top activity after 1 second;
				// any other code does nothing here.
				if(isBind && userBase !=null && AppGlobals.userInfo!=null){
					String currentUid = AppGlobals.userInfo.getUid() + "";
					String currentToken = AppGlobals.userInfo.getToken();
					String newUid = userBase.getUid() + "";
					String newToken = userBase.getToken();
					SwitchAccountsManager.instance.addUserBind(currentUid, currentToken, newUid, newToken, errorCode -> {
						if (errorCode == 4221) {
							left_backBtn.postDelayed(() -> {
								Activity activity = ForegroundActivityManager.getSharedInstance().getTopActivity();
								if (activity != null && !activity.isFinishing()) {
									SwitchAccountsManager.instance.showBindConflictDialog(activity);
								}
							}, 1000);
						}
						return null;
					});

					// Closes the account-switch and settings screens and moves the session to the
					// new token so the rest of the app uses the new account.
					ZalvoTiaApplication.getInstance().finishActivitiesOf(SwitchAccountActivity.class);

					ZalvoTiaApplication.getInstance().finishActivitiesOf(SettingActivity.class);

					SessionManager.getInstance().updateToken(userBase.getToken());
					AppEventCenter.getInstance().post("action_user_refresh_view");

				}
				// The statistics event is sent only after the user has agreed to the privacy
				// terms.
				if (CommonUtils.checkPrivacyAgreed()) {
					StatisticsUtil.onEventWithContext(getApplicationContext(), "94016");
				}
				AppEventCenter.getInstance().postWithData("action_web_login_success",null);
				//判断是否从其他界面跳转至注册界面进行登录或绑定 如果是 跳转至主页
				if(isFromLogin){
					// Opened from login: go to the main tabs. Bind mode: close the login screens
					// and this one. Otherwise a login-success event is posted.
					Intent i = new Intent(RegisterActivity.this, MainTabActivity.class);
					startActivity(i);
				}else if (isBind) {
					ZalvoTiaApplication.getInstance().finishActivitiesOf(LoginActivity.class);
					CommonUtils.closeActivityWithAnimation(RegisterActivity.this);
				} else {
					AppEventCenter.getInstance().postWithType("action_login_success", 1048581, null);
				}

				AppEventCenter.getInstance().postWithType("action_home_page_user_game", 0, null);

				// After 500 ms, result 20 is set and the screen closes; callers that get 20 in
				// onActivityResult finish in turn.
				regist_protocol.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent data = new Intent();
						setResult(20,data);
						CommonUtils.closeActivityWithAnimation(RegisterActivity.this);
					}
				},500);
			}

			@Override
			public void error(int error) {
				dismissProgressDialog();
				LoginErrorCode.showErrorToast(RegisterActivity.this, error);
			}

			@Override
			public void neterror(int error, String errMsg) {
				dismissProgressDialog();
				LoginErrorCode.showErrorToastWithMessage(RegisterActivity.this, error, errMsg);
			}
		});
	}


	/**
	 * 获取验证码
	 */
	private void getVercation(String token, String phoneNumber) {
			showProgressDialog(R.string.reg_get_captcha);
		// The code purpose follows type: REGISTER for 1, FIND for 2 and 4, BINDING or UNBINDING
		// for 3 and 5 by isBinding; any other type leaves it null.
		LoginRequest.AuthCodeType authCodeType = null;
		if (type == 1) {
			authCodeType = LoginRequest.AuthCodeType.REGISTER;
		} else if (type == 2 || type == 4) {
			authCodeType = LoginRequest.AuthCodeType.FIND;
		} else if (type == 3 || type == 5) {
			authCodeType = isBinding? LoginRequest.AuthCodeType.UNBINDING: LoginRequest.AuthCodeType.BINDING;
		}
		// The countdown starts and the button is locked only when the result string is exactly
		// "200". Any other success value closes the progress dialog without a toast or countdown.
		LoginRequest.sendAuthCode(token, authCodeType, phoneNumber, new LoginRequest.LoginCallback() {
			@Override
			public void success(Object result) {
				dismissProgressDialog();
				String jsonString = (String) result;
				if (JsonUtil.isValidJson(jsonString)) {
					if ("200".equals(jsonString)) {
						CommonUtils.showToast("获取手机验证码成功！");
						countDownTimer.start();
						mGet_code.setClickable(false);
					}
				}
			}

			@Override
			public void error(int error) {
				dismissProgressDialog();
				LoginErrorCode.showErrorToast(RegisterActivity.this, error);

			}

			@Override
			public void neterror(int error, String errMsg) {
				dismissProgressDialog();
				// Network errors show the server message only when one is present.
				if (!TextUtils.isEmpty(errMsg)) {
					CommonUtils.showToast(errMsg);
				}
			}
		});
	}


}
