/*
 * Callback contract that delivers a comment, in its simple form, back together with the dynamic it
 * belongs to.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;

/**发回评论信息的接口
 */
public interface DynamicCommentListener {
    void onDynamicComment(Dynamic dynamic, DynamicCommentSimple simple);
}
