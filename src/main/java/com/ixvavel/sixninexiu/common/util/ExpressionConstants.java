package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat emoticons: every face of ApiUrls.liveFaceIconsPrimary, the common ones (first part)
 * and the VIP ones (second part). A face is written in text as its code "[face_N]" (N counts
 * from 1 in the full list) or its name "[表情N]".
 */
public class ExpressionConstants {
    private static ExpressionConstants instance;

    public final List<Expression> expressions = new ArrayList<>();
    public final List<Expression> emojiList = new ArrayList<>();
    public final List<Expression> vipEmojiList = new ArrayList<>();

    private ExpressionConstants() {
        Integer[] all = ApiUrls.liveFaceIconsPrimary;
        for (int i = 0; i < all.length; i++) {
            Expression expression = new Expression();
            expression.setRes(all[i]);
            expression.setCode("[face_" + (i + 1) + "]");
            expression.setName("[表情" + (i + 1) + "]");
            expressions.add(expression);
            if (i < ApiUrls.liveFaceIconsFirstPart.length) {
                emojiList.add(expression);
            } else {
                vipEmojiList.add(expression);
            }
        }
    }

    public static synchronized ExpressionConstants getInstance() {
        if (instance == null) {
            instance = new ExpressionConstants();
        }
        return instance;
    }
}
