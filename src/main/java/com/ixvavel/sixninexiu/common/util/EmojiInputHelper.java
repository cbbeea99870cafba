/*
 * Connects an emoticon grid to an EditText. A single shared instance holds the target field and
 * the code strings from EmoticonSpanBuilder. Its item-click listener either inserts the tapped
 * code as spanned text or, for the grid's last cell, deletes backward from the cursor. setEditText
 * must be called before any click, because both paths use the field and the codes.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.adapter.FaceGridAdapter;

public class EmojiInputHelper {

	private static Context appContext;
	private static EmojiInputHelper instance;
	private EditText editText;
	private EmoticonSpanBuilder emojiManager;
	private String[] emojiNames;

	/**
	 * Creates the shared instance lazily; each call replaces the stored static context with the
	 * one passed in.
	 */
	public static EmojiInputHelper getInstance(Context context) {
		EmojiInputHelper.appContext = context;
		if (instance == null) {
			synchronized (EmojiInputHelper.class) {
				if (instance == null) {
					instance = new EmojiInputHelper();
				}
			}
		}
		return instance;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
		emojiManager = EmoticonSpanBuilder.getInstance();
		emojiNames = emojiManager.getCodes();
	}

	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Adapter gridViewAdapter = parent.getAdapter();
				if (gridViewAdapter != null && gridViewAdapter instanceof FaceGridAdapter) {
					FaceGridAdapter tmpAdapter = (FaceGridAdapter) gridViewAdapter;
					// The adapter's last cell is the delete key. Other cells give an int that
					// indexes the codes array.
					if (position == tmpAdapter.getCount() - 1) {
						deleteEmoji();
					} else {
						int code = tmpAdapter.getItem(position);
						insertEmoji(code);
					}
				}
			}

		};
	}

	/**
	 * 删除表情
	 */
	private void deleteEmoji() {
		// i is the last "[" before the cursor, and j is the position just past the last "] ",
		// which is 1 when none exists. For "hi[a] " with the cursor at 6, i=2 and j=6, so the
		// whole "[a] " is removed. For "hi[a] x" with the cursor at 7, j=6<7, so only "x" is
		// removed.
		int selectionStart = editText.getSelectionStart();
		if (selectionStart > 0) {
			String body = editText.getText().toString();
			if (!TextUtils.isEmpty(body)) {
				String tempStr = body.substring(0, selectionStart);
				int i = tempStr.lastIndexOf("[");
				int j = tempStr.lastIndexOf("] ") + 2;
				if (i != -1 && j != 1) {
					if (j < selectionStart) {
						editText.getEditableText().delete(selectionStart - 1, selectionStart);
					} else {
						editText.getEditableText().delete(i, selectionStart);
					}
				} else {
					// tempStr has the cursor's length, so this removes exactly one character.
					editText.getEditableText().delete(tempStr.length() - 1, selectionStart);
				}
			}
		}
	}

	/**
	 * 插入表情
	 */
	private void insertEmoji(int index) {
		Editable editable = editText.getText();
		// Inserts only if the current length plus the code's length is at most 150; the trailing
		// space is not counted. For example, 148 plus a 2-character code is allowed. Otherwise the
		// user gets a long toast.
		if (editable.toString().length() + emojiNames[index].length() <= 150) {
			editable.insert(editText.getSelectionStart(),
					emojiManager.applyEmoticonSpansWithText(emojiNames[index] + " "));
		} else {
			ToastUtils2.showLongToast(AppGlobals.context, "剩余字数不足输入一个表情！");
		}
	}
}
