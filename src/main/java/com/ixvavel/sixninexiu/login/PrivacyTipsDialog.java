/*
 * Shows a centered, non-cancelable privacy consent dialog whose text links the user agreement, the
 * privacy policy and, when one is found, an operator-specific protocol. initView looks up the
 * views and builds the spanned text. initEvents then wires the two buttons it found, and either
 * button calls its optional listener and dismisses. The operator is read only in initView, so
 * setOperator must come before that runs.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.extension.PrivacyUtils;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

public class PrivacyTipsDialog extends BaseDialog implements View.OnClickListener {
	
	private TextView
	disagreeBtn,
	agreeBtn;
	private Context mContext;
	private TextView content;
	private AgreeListener onAgreeListener;
	private RefuseListener onRefuseListener;
	private String operator;
	
	public PrivacyTipsDialog(@NonNull Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.dialog_privacy_tips;
	}
	
	@Override
	protected float setDialogWith() {
		return 0.75f;
	}
	
	@Override
	protected void getWindows(Window window) {
		super.getWindows(window);
		if (window != null) {
			window.setGravity(Gravity.CENTER);
		}
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		disagreeBtn.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		// Back press and outside touches cannot close it, so only the two buttons end the dialog.
		setCancelable(false);
	}
	
	@Override
	protected void initView() {
		super.initView();
		disagreeBtn = findViewById(R.id.dialog_btn_disagree);
		agreeBtn = findViewById(R.id.dialog_btn_agree);
		content = findViewById(R.id.tv_privacy_protocol_content);

		String protocol = mContext.getString(R.string.login_entry_protocol_1);
		// The policy name is wrapped in bracket characters for the text, but its link span below
		// is created with the bare name.
		String privacyPolicy = "\u300a" + mContext.getString(R.string.user_privacy_policy) + "\u300b";
		String hint;
		// A null or empty operator picks the first template and any other operator picks the
		// second. Both templates take the protocol and the bracketed policy as format arguments.
		if (TextUtils.isEmpty(operator)) {
			hint = mContext.getString(R.string.login_hint_place, protocol, privacyPolicy);
		} else {
			hint = mContext.getString(R.string.login_hint_place_2, protocol, privacyPolicy);
		}
		// Span ranges come from indexOf on the formatted hint, so each string must appear in that
		// hint. Only its first occurrence gets linked.
		int startIndex = hint.indexOf(protocol);
		int policyIndex = hint.indexOf(privacyPolicy);

		SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
		ssb.setSpan(PrivacyUtils.createProtocolSpan(mContext, "\u7528\u6237\u6ce8\u518c\u534f\u8bae", "#FF435E", ApiUrls.agreement16Url),
				startIndex, startIndex + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(PrivacyUtils.createProtocolSpan(mContext, mContext.getString(R.string.user_privacy_policy), "#FF435E", ApiUrls.agreement17Url),
				policyIndex, policyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Operator-specific protocol (name and link), if any
		String name = PrivacyUtils.getCarrierProtocolName(mContext, operator);
		String url = PrivacyUtils.getCarrierProtocolUrl(mContext, operator);

		// An empty or null name leaves the text as the hint alone with no third link.
		if (!TextUtils.isEmpty(name)) {
			ssb.append("\u548c").append(name);
			// indexOf searches the whole text, so it finds the appended copy only if name does not
			// already occur earlier in the hint. For example, with a 40-character hint the
			// appended name starts at offset 41, just after the one-character joiner.
			int length = ssb.toString().indexOf(name);
			ssb.setSpan(PrivacyUtils.createProtocolSpan(mContext, name, "#FF435E", url),
					length, length + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		content.setText(ssb);
		// Without LinkMovementMethod the clickable spans would show but not receive taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onClick(View v) {
		// Clicks on any other view id are ignored and leave the dialog open.
		switch (v.getId()) {
			case R.id.dialog_btn_agree:
				if (onAgreeListener != null)
					onAgreeListener.onAgree();
				dismiss();
				break;
			case R.id.dialog_btn_disagree:
				if (onRefuseListener != null)
					onRefuseListener.onRefuse();
				dismiss();
				break;
		}
	}
	
	public void setOnAgreeListener(AgreeListener onAgreeListener) {
		this.onAgreeListener = onAgreeListener;
	}
	
	public void setOnRefuseListener(RefuseListener onRefuseListener) {
		this.onRefuseListener = onRefuseListener;
	}
	
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
	public interface AgreeListener{
		void onAgree();
	}
	public interface RefuseListener{
		void onRefuse();
	}
}
