/*
 * Shows a bottom input popup for writing a comment or a reply. showAt() sets the popup up and then
 * calls findViews(), initInput() and bindListeners() in that order, because each step uses views
 * or objects made by the one before it. The send icon checks the trimmed text, dismisses the popup
 * and passes the text to CommentSendListener.onSend. The face icon switches between the emoji
 * panel and the soft keyboard, and keyboardShown records which of the two is active. On dismiss
 * the popup puts the activity window back as it was, reports the text still typed, and releases
 * the keyboard watcher.
 */
package com.ixvavel.sixninexiu.view.comment;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.SoftKeyboardWatcher;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.EmojiPanel;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.view.dialog.TextLengthInputFilter;

public class CommentSendPopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private EditText inputEditText;
    private ImageView sendIcon, faceIcon;
    private FrameLayout faceStub;
    private EmojiPanel faceManager;
    /**
     * Set when the popup opens the soft keyboard and cleared just before switching to the emoji
     * panel. The keyboard-hidden callback only dismisses the popup while this is true, so hiding
     * the keyboard to show emojis does not close the popup.
     */
    private boolean keyboardShown;
    private String replyHint;
    private boolean emojiFirst;
    private String initialText;
    private TextLengthInputFilter lengthFilter;
    private CommentSendListener sendListener;
    private SoftKeyboardWatcher keyboardWatcher;
    /**
     * The activity's soft input mode is saved in showAt() and restored in onDismiss.
     */
    private int previousSoftInputMode;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A remaining count of 0 means the text has reached the 50-character limit. The toast
            // is shown here because the filter's own toast is turned off in initInput().
            if (s != null && lengthFilter != null && lengthFilter.getRemainingCount() == 0) {
                ToastUtil2.showShort("评论内容不能超过50个字");
            }
        }
    };

    public CommentSendPopup(Activity activity, boolean emojiFirst, String initialText, String replyHint) {
        this.activity = activity;
        this.emojiFirst = emojiFirst;
        this.initialText = initialText;
        this.replyHint = replyHint;
    }

    private String getInputText() {
        return inputEditText.getText().toString().trim();
    }

    private String getHintText() {
        return inputEditText.getHint().toString().trim();
    }

    private void initInput() {
        // The filter caps the field at 50 characters and replaces any other filters set on the
        // field.
        lengthFilter = new TextLengthInputFilter(inputEditText, 50);
        lengthFilter.setToastEnabled(false);
        inputEditText.setFilters(new InputFilter[]{lengthFilter});

        faceManager = new EmojiPanel(activity, inputEditText, faceStub, false);

        if (!TextUtils.isEmpty(initialText)) {
            // Text that contains "[#imgface" markup is rendered with image spans; other text is
            // set as it is. Either way the cursor is placed at initialText.length().
            if (initialText.contains("[#imgface")) {
                inputEditText.setText(EmoticonSpanBuilder.getInstance().applyImageSpans(initialText));
            } else {
                inputEditText.setText(initialText);
            }
            inputEditText.setSelection(initialText.length());
        } else if (!TextUtils.isEmpty(replyHint)) {
            // The reply hint only applies when there is no draft text to restore.
            inputEditText.setHint("回复给： " + replyHint);
        } else {
            inputEditText.setHint("走心评论，说点好听的~");
        }
    }

    private void bindListeners() {
        sendIcon.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        keyboardWatcher = SoftKeyboardWatcher.create(activity);
        keyboardWatcher.setListener(new SoftKeyboardWatcher.Callback2() {
            @Override
            public void onKeyboardHidden(int navigationHeight) {
                if (keyboardShown) {
                    dismiss();
                }
            }

            @Override
            public void onKeyboardShown(int heightToPanel) {

            }
        });
        inputEditText.addTextChangedListener(textWatcher);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what showAt() did to the activity window: it restores alpha 1, clears the
                // dim flag and restores the saved soft input mode.
                if (inputEditText != null) {
                    inputEditText.removeTextChangedListener(textWatcher);
                }
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setSoftInputMode(previousSoftInputMode);

                if (sendListener != null) {
                    // Reports the trimmed text on every dismiss. When sending, dismiss() runs
                    // before onSend, so typing "hi" and sending calls onDismissWithText("hi",
                    // replyHint) first and then onSend("hi").
                    sendListener.onDismissWithText(getInputText(), replyHint);
                }

                if (keyboardWatcher != null)
                    keyboardWatcher.release();
            }
        });

        // After a 10 ms delay, emoji-first mode opens the emoji panel and focuses the field;
        // otherwise it sets keyboardShown and opens the keyboard.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emojiFirst) {
                    faceIcon.setImageResource(R.drawable.icon_input_keyboard);
                    faceManager.show();
                    inputEditText.requestFocus();
                } else {
                    keyboardShown = true;
                    AppUtils.showKeyboard(inputEditText);
                }
            }
        }, 10);
    }

    private void findViews() {
        faceIcon = (ImageView) rootView.findViewById(R.id.live_face_icon);
        inputEditText = (EditText) rootView.findViewById(R.id.et_chat_input);
        sendIcon = (ImageView) rootView.findViewById(R.id.input_send_iv);
        faceStub = (FrameLayout) rootView.findViewById(R.id.live_face_stub);
        // When emojiFirst is false, the keyboard is also requested again 300 ms later, in addition
        // to the 10 ms request in bindListeners().
        if (!emojiFirst)
            inputEditText.postDelayed(() -> {
                showKeyboard();
            }, 300);
    }

    private void showKeyboard() {
        AppUtils.showKeyboard(inputEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_chat_input:
                // Tapping the field means the keyboard will be in use, so the emoji panel is
                // hidden and the flag is set.
                keyboardShown = true;
                hideFacePanel();
                break;
            case R.id.input_send_iv:
                // The text is trimmed, so input made only of whitespace counts as empty and does
                // not close the popup.
                if (TextUtils.isEmpty(getInputText())) {
                    ToastUtils2.showToastMessage("请输入评论");
                    break;
                }
                dismiss();
                if (sendListener != null) {
                    sendListener.onSend(getInputText());
                }
                break;
            case R.id.live_face_icon:
                // The panel is open, so it is closed, the emoji icon comes back, and the keyboard
                // is opened 50 ms later.
                if (isFaceShowing()) {
                    faceIcon.setImageResource(R.drawable.icon_input_emoji_nor);
                    faceManager.hidePanel();
                    inputEditText.requestFocus();
                    faceIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboardShown = true;
                            AppUtils.showKeyboard(inputEditText);
                        }
                    }, 50);
                } else {
                    // The flag is cleared before hiding the keyboard so that the hidden callback
                    // does not dismiss the popup. The panel is shown 50 ms after the hide request.
                    keyboardShown = false;
                    AppUtils.hideKeyboardFromApp(activity, inputEditText);
                    faceIcon.setImageResource(R.drawable.icon_input_keyboard);
                    faceIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            faceManager.show();
                        }
                    }, 50);
                }
                break;
        }
    }

    public boolean isFaceShowing() {
        // Returns false until initInput() has created the emoji panel.
        return faceManager != null && faceManager != null ? faceManager.showing : false;
    }

    /**
     * Always resets the icon to the emoji image; it returns the result of hidePanel(), or false if
     * the panel does not exist yet.
     */
    public boolean hideFacePanel() {
        faceIcon.setImageResource(R.drawable.icon_input_emoji_nor);
        return faceManager != null && faceManager != null ? faceManager.hidePanel() : false;
    }

    public void setSendListener(CommentSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void showAt(View anchor) {
        rootView = View.inflate(activity, R.layout.popwindow_comment_send, null);
        setContentView(rootView);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Alpha stays at 1, so the dimming comes only from FLAG_DIM_BEHIND.
        params.alpha = 1.f;//0~1
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

        previousSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        // The activity window is set not to resize, while the popup itself uses ADJUST_RESIZE so
        // that it is the popup that moves above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        // The views are looked up only after the content view has been set and shown.
        findViews();
        initInput();
        bindListeners();
    }

    /**
     * onSend receives the trimmed text when it is sent; onDismissWithText receives the trimmed
     * text and the reply hint on every dismiss.
     */
    public interface CommentSendListener {
        void onSend(String msg);

        void onDismissWithText(String msg, String hint);
    }
}
