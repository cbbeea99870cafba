/*
 * Drives a chat input bar for a video-info fragment. It finds the emoji button, reply-target clear
 * button, text field, send button and gift button in a given or freshly inflated layout, and
 * routes their clicks back to AnchorVideoInfoFragment. A TextWatcher swaps the send and gift
 * buttons as text appears or empties. The same watcher shows the clear button only while the field
 * is empty and the fragment has a reply target with a nickname. updateHint and the clear button
 * keep the hint in step with the fragment's reply target, and clicks from a logged-out user open
 * the login dialog instead.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NetworkManager;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;

public class LiveChatInputController implements View.OnClickListener {
	private Context context;
	private AnchorVideoInfoFragment fragment;
	private ImageView faceIconView;
	private View faceDelView;
	private EditText chatInput;
	private FacePanel2 facePanel;
	private View sendView;
	private View giftView;
	private View rootView;
	/**
	 * initViews calls fragment.getUserBase() directly at the end, so fragment must not be null
	 * here. root may be null, in which case a new layout is inflated.
	 */
	public LiveChatInputController(Context context,View root,AnchorVideoInfoFragment fragment) {
		this.context = context;
		this.fragment=fragment;
		this.rootView=root;
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// Without a passed root, ns_chat_layout is inflated with no parent. Nothing in this class
		// attaches that layout anywhere.
		if (rootView == null) {
			rootView = View.inflate(context, R.layout.ns_chat_layout, null);
		}
		faceIconView = (ImageView) rootView.findViewById(R.id.live_face_icon);
		faceDelView = rootView.findViewById(R.id.live_face_del);
		chatInput = (EditText) rootView.findViewById(R.id.live_chat_input);
		sendView = rootView.findViewById(R.id.live_chat_send);
		giftView = rootView.findViewById(R.id.live_chat_gift);
		giftView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		faceDelView.setOnClickListener(this);
		faceIconView.setOnClickListener(this);
		chatInput.setOnClickListener(this);
		chatInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(fragment==null){
					return;
				}
				// Any text shows send and hides gift, and the isShown check skips resetting
				// visibility on every keystroke. An empty field brings the gift button back.
				if (s != null && s.toString().length() > 0) {
					if (!sendView.isShown()) {
						sendView.setVisibility(View.VISIBLE);
						giftView.setVisibility(View.GONE);
					}
				} else {
					sendView.setVisibility(View.GONE);
					 giftView.setVisibility(View.VISIBLE);
				}
				// The clear button appears only for a reply target with a nickname and an empty
				// field. Typing hides it, and deleting all the text shows it again.
				if(fragment.getUserBase()!=null) {
					if (TextUtils.isEmpty(fragment.getUserBase().getNickname())) {
						faceDelView.setVisibility(View.GONE);
					} else {
						if (s != null && s.toString().length() > 0 ) {
							faceDelView.setVisibility(View.GONE);
						} else {
							faceDelView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		// The face panel is built on the same EditText and on the live_face_stub ViewStub from
		// this layout.
		facePanel=new FacePanel2(context, chatInput, (ViewStub)rootView.findViewById(R.id.live_face_stub));
		// The clear button starts hidden. updateHint on the next line shows it again if the
		// fragment already has a reply target with a nickname.
		faceDelView.setVisibility(View.GONE);
		updateHint(fragment.getUserBase());
	}

	public boolean isFacePanelShown(){
		return facePanel != null && facePanel!=null && facePanel.isShowing();
	}

	/**
	 * Resets the emoji icon even when no panel is open. It returns the result of facePanel.hide(),
	 * or false when there is no panel.
	 */
	public boolean hideFacePanel(){
		faceIconView.setImageResource(R.drawable.live_input_face_icon);
		return facePanel != null && facePanel!=null && facePanel.hide();
	}

	/**
	 * Unlike hideFacePanel, this changes the icon only when the panel is actually showing, and
	 * then it always hides the soft keyboard.
	 */
	public void hideAllPanels(){
		if(facePanel != null && facePanel.isShowing()){
			faceIconView.setImageResource(R.drawable.live_input_face_icon);
			facePanel.hide();
		}
		if(chatInput!=null) {
			AppUtils.hideCurrentKeyboard(chatInput.getContext());
		}
	}

	public void clearInput(){
		chatInput.setText("");
	}

	/**
	 * For an audience with a nickname such as "Ann", the hint becomes 回复Ann说. With no audience or
	 * an empty nickname, the hint falls back to the generic comment prompt. This method only ever
	 * shows the clear button; hiding it is left to the watcher and to the clear click.
	 */
	public void updateHint(UserBase audience) {
		if(fragment==null){
			return;
		}
		if(audience!=null && !TextUtils.isEmpty(audience.getNickname())){
			faceDelView.setVisibility(View.VISIBLE);
		}
		if(audience!=null && !TextUtils.isEmpty(audience.getNickname())){
			chatInput.setHint("回复"+audience.getNickname()+"说");
		}else {
			chatInput.setHint("评论一下");
		}
	}

	/**
	 * Calls AppUtils.toggleKeyboardFromWindow, whereas hideAllPanels calls hideCurrentKeyboard.
	 */
	public void hideKeyboard(){
		if(chatInput!=null) {
			AppUtils.toggleKeyboardFromWindow(chatInput.getContext());
		}
	}

	@Override
	public void onClick(View v) {
		// A logged-out user gets the login dialog and the click ends, but only when the fragment
		// has a host activity. Without a host activity the click falls into the switch, where the
		// send, face and gift cases repeat the same check.
		if(!ZalvoTiaApplication.mediaManager.isLoggedIn()&&fragment.getHostActivity()!=null){
			CommonUtils.showLoginDialogDefault(fragment.getHostActivity(),fragment.getString(R.string.live_login_audience));
			return;
		}
		switch (v.getId()) {
			case R.id.live_chat_send:
				// With no network, this shows a toast, refreshes the cached network type so the
				// next tap sees the current state, and sends nothing.
				if (ZalvoTiaApplication.netType.equals(ZalvoTiaApplication.NetType.NONET)) {
					CommonUtils.showToast("当前没有网络！");
					NetworkManager.refreshNetType();
					break;
				}
				if(!ZalvoTiaApplication.mediaManager.isLoggedIn()&&fragment.getHostActivity()!=null){
					CommonUtils.showLoginDialogDefault(fragment.getHostActivity(),fragment.getString(R.string.live_login_audience));
					break;
				}
				// Empty text is rejected with a toast. Sent text is not cleared here; clearing is
				// left to clearInput.
				if(!TextUtils.isEmpty(chatInput.getText().toString())){
					fragment.sendComment(chatInput.getText().toString());
				}else {
					ToastUtil2.showLongToast(context,"请输出评论内容");
				}
				break;
			case R.id.live_face_icon:
				if(!ZalvoTiaApplication.mediaManager.isLoggedIn()&&fragment.getHostActivity()!=null){
					CommonUtils.showLoginDialogDefault(fragment.getHostActivity(),fragment.getString(R.string.live_login_audience));
					break;
				}
				if(isFacePanelShown()){
					faceIconView.setImageResource(R.drawable.live_input_face_icon);
					facePanel.hide();
				}else {
					faceIconView.setImageResource(R.drawable.live_input_icon);
					// Switches the icon to the keyboard image now, and shows the panel 50 ms later
					// from a posted Runnable rather than inside this click.
					faceIconView.postDelayed(new Runnable() {
						@Override
						public void run() {
							facePanel.show();
						}
					}, 50);
				}
				break;
			case R.id.live_face_del:
				// Resets the fragment's reply target, then rebuilds the hint from the reset user
				// and hides the button.
				fragment.resetUserTarget();
				updateHint(fragment.getUserBase());
				faceDelView.setVisibility(View.GONE);
				break;
			case R.id.live_chat_gift:
				if(!ZalvoTiaApplication.mediaManager.isLoggedIn()&&fragment.getHostActivity()!=null){
					CommonUtils.showLoginDialogDefault(fragment.getHostActivity(),fragment.getString(R.string.live_login_audience));
					break;
				}
				// Hides the keyboard before the fragment opens its gift panel.
				AppUtils.hideCurrentKeyboard(context);
				fragment.showGiftPanel();
				break;
			default:
				break;
		}
	}
}
