/*
 * Applies an absolute text size, given in dp, to the text between size tags when HTML is parsed
 * through Html.fromHtml.
 */
package com.ixvavel.sixninexiu.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.util.AppUtils;

import org.xml.sax.XMLReader;

public class SizeTagHandler implements Html.TagHandler {
    private int sizeStart = 0;
    private int sizeEnd = 0;
    private float textSize;

    public SizeTagHandler(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The match is case-insensitive, and one start offset is kept, so each closing tag spans
        // back to the latest opening: "a<size>bc</size>" gives start 1 and end 3, covering "bc".
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                sizeStart = output.length();
            } else {
                sizeEnd = output.length();
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(AppUtils.dpToPxOrDefault(AppGlobals.context, textSize));
                output.setSpan(span, sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
