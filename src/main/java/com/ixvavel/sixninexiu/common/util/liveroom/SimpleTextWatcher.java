/*
 * Every TextWatcher callback has an empty body here, so a subclass overrides only the callbacks it
 * needs and the rest do nothing.
 */
package com.ixvavel.sixninexiu.common.util.liveroom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 简化的文本变化监听器
 *
 * 所有方法提供空实现，子类按需重写
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
