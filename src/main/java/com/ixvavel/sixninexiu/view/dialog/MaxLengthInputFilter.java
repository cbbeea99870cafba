/*
 * Caps text at maxLength chars, cuts inserted text to fit without splitting a surrogate pair, and
 * notifies a listener when nothing fits.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthInputFilter implements InputFilter {

    private final int maxLength;
    private LimitListener listener;

    public MaxLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public interface LimitListener {
        void onLimitReached();
    }

    public void setLimitListener(LimitListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // This is the room left once the replaced range is freed. Example: max 10, dest length 8,
        // replacing 2 chars gives keep 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (listener != null) listener.onLimitReached();
            return "";
        }

        if (keep >= end - start) {
            return null;
        }

        int cut = start + keep;
        // Drops a trailing high surrogate so the pair stays whole, and inserts nothing if no chars
        // remain.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
            if (cut == start) return "";
        }
        return source.subSequence(start, cut);
    }
}
