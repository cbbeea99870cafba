/*
 * Bottom popup for writing a comment, either with the soft keyboard or with an emoji panel.
 * Nothing is built until show(view) runs. It inflates the layout, dims the activity window and
 * switches the window to adjust-nothing. It then runs findViews, initInput and bindEvents in that
 * order, because each one uses views or fields set by the one before. On dismiss it restores the
 * window and its soft-input mode, reports the trimmed text and reply target to both listeners, and
 * releases the keyboard watcher.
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

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.SoftKeyboardWatcher;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.EmojiPanel;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.view.dialog.TextLengthInputFilter;

public class CommentInputPopup extends PopupWindow implements View.OnClickListener {

    private CommentListener listener;
    private CommentListener secondListener;
    private String initialContent;
    private String replyTo;
    /**
     * Set when this popup has shown the keyboard; only then does the keyboard hiding close the
     * popup. It is cleared before switching to the emoji panel, so that switch does not close the
     * popup.
     */
    private boolean keyboardShown;
    private Activity activity;
    private EditText inputEdit;
    private ImageView sendButton;
    private FrameLayout faceStub;
    private ImageView faceIcon;
    private EmojiPanel facePanel;
    private boolean startWithFace;
    private SoftKeyboardWatcher keyboardObserver;
    private View rootView;
    private TextLengthInputFilter lengthFilter;
    /**
     * Saved in show and written back on dismiss, so the activity gets back its own soft-input
     * mode.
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
            // The filter's own toast is turned off in initInput, so this watcher gives the only
            // notice that the 50-character limit is reached. It is removed again on dismiss.
            if (s != null && lengthFilter != null && lengthFilter.getRemainingCount() == 0) {
                ToastUtil2.showShort("评论内容不能超过50个字");
            }
        }
    };

    public interface CommentListener {
        void onSend(String content);

        void onDismissed(String content, String replyTo);
    }

    /**
     * Only stores arguments. content is a draft to restore, and it may contain emoticon tags.
     */
    public CommentInputPopup(Activity activity, boolean startWithFace, String content, String replyTo) {
        this.activity = activity;
        this.startWithFace = startWithFace;
        this.initialContent = content;
        this.replyTo = replyTo;
    }

    private String getInputText() {
        // Trimmed, so text made only of whitespace counts as empty when sending.
        return inputEdit.getText().toString().trim();
    }

    private String getHintText() {
        return inputEdit.getHint().toString().trim();
    }

    private void initInput() {

        // The filter replaces any filters the EditText had before.
        lengthFilter = new TextLengthInputFilter(inputEdit, 50);
        lengthFilter.setToastEnabled(false);
        inputEdit.setFilters(new InputFilter[]{lengthFilter});

        facePanel = new EmojiPanel(activity, inputEdit, faceStub, false);
        if (!TextUtils.isEmpty(initialContent)) {
            // A draft that contains emoticon tags is turned into image spans, and any other draft
            // is set as plain text.
            if (initialContent.contains("[#imgface")) {
                inputEdit.setText(EmoticonSpanBuilder.getInstance().applyImageSpans(initialContent));
            } else {
                inputEdit.setText(initialContent);
            }
            // 光标移动都表情后面
            inputEdit.setSelection(initialContent.length());
        } else {
            // A hint is set only when there is no draft. A reply hint names the person being
            // answered.
            if (!TextUtils.isEmpty(replyTo)) {
                inputEdit.setHint("回复给： " + replyTo);
            } else {
                inputEdit.setHint("走心评论，说点好听的~");
            }
        }
    }

    private void bindEvents() {
        sendButton.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        inputEdit.setOnClickListener(this);

        keyboardObserver = SoftKeyboardWatcher.create(activity);
        keyboardObserver.setListener(new SoftKeyboardWatcher.Callback2() {
            @Override
            public void onKeyboardHidden(int keyboardHeightInPx) {
                // Closes only if this popup raised the keyboard, not when the keyboard was hidden
                // to show the emoji panel.
                if (keyboardShown) {
                    CommentInputPopup.this.dismiss();
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeightInPx) {
            }
        });


        inputEdit.addTextChangedListener(textWatcher);

        //popwindow消失的监听
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (inputEdit != null) {
                    inputEdit.removeTextChangedListener(textWatcher);
                }
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Brings back the mode captured in show, which was replaced with adjust-nothing.
                activity.getWindow().setSoftInputMode(previousSoftInputMode);

                if (listener != null) {
                    // The views still exist after dismiss, so the draft can be passed out for
                    // reuse.
                    listener.onDismissed(getInputText(), replyTo);
                }

                if (secondListener != null) {
                    secondListener.onDismissed(getInputText(), replyTo);
                }

                if (keyboardObserver != null) {
                    keyboardObserver.release();
                }
            }
        });

        // The short delay lets the popup attach before it takes focus or raises the keyboard.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startWithFace) {
                    faceIcon.setImageResource(R.drawable.icon_input_keyboard);
                    facePanel.show();
                    inputEdit.requestFocus();
                } else {
                    keyboardShown = true;
                    AppUtils.showKeyboard(inputEdit);
                }
            }
        }, 10);
    }

    private void findViews() {
        faceIcon = (ImageView) rootView.findViewById(R.id.live_face_icon);
        inputEdit = (EditText) rootView.findViewById(R.id.et_chat_input);
        sendButton = rootView.findViewById(R.id.input_send_iv);
        faceStub = (FrameLayout) rootView.findViewById(R.id.live_face_stub);

        if (activity != null) {
            inputEdit.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        if (!startWithFace) {
            // When the popup starts with the keyboard, the root stays transparent until the
            // delayed showKeyboard makes it visible.
            rootView.setAlpha(0f);//先隐藏，弹出键盘后再显示
            inputEdit.postDelayed(() -> showKeyboard(), 300);
        }
    }

    private void showKeyboard() {
        rootView.setAlpha(1f);
        AppUtils.showKeyboard(inputEdit);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the text field switches from the emoji panel back to keyboard input.
        if (id == R.id.et_chat_input) {
            keyboardShown = true;
            hideFacePanel();
        } else if (id == R.id.input_send_iv) {
            if (TextUtils.isEmpty(getInputText())) {
                ToastUtils2.showToastMessage("请输入评论");
                return;
            }
            // Dismissing first means both listeners get onDismissed with the text before they get
            // onSend.
            dismiss();
            if (listener != null) {
                listener.onSend(getInputText());
            }
            if (secondListener != null) {
                secondListener.onSend(getInputText());
            }
        } else if (id == R.id.live_face_icon) {
            // Toggles between the emoji panel and the keyboard; the 50 ms delays let the other
            // input finish its change first.
            if (isFacePanelShowing()) {
                faceIcon.setImageResource(R.drawable.icon_input_emoji_nor);
                facePanel.hidePanel();
                inputEdit.requestFocus();
                faceIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyboardShown = true;
                        AppUtils.showKeyboard(inputEdit);
                    }
                }, 50);
            } else {
                // The flag is cleared before the keyboard hides, so the watcher's hidden callback
                // does not dismiss the popup.
                keyboardShown = false;
                AppUtils.hideKeyboardFromApp(activity, inputEdit);
                faceIcon.setImageResource(R.drawable.icon_input_keyboard);
                faceIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        facePanel.show();
                    }
                }, 50);
            }
        }
    }

    public boolean isFacePanelShowing() {
        return facePanel != null && facePanel.showing;
    }

    public boolean hideFacePanel() {
        // The icon is reset even when there is no panel; the method returns false if facePanel is
        // null.
        faceIcon.setImageResource(R.drawable.icon_input_emoji_nor);
        return facePanel != null && facePanel.hidePanel();
    }

    public void setOnSendListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setOnDismissCallback(CommentListener listener) {
        this.secondListener = listener;
    }

    public void show(View view) {
        rootView = View.inflate(activity, R.layout.popwindow_video_comment_send, null);
        setContentView(rootView);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        // The window is dimmed while its alpha stays at 1.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        previousSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        // The activity layout stays still while the popup itself uses adjust-resize, so only the
        // popup moves above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        //设置popupwindow使用的宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        findViews();
        initInput();
        bindEvents();
    }

}
