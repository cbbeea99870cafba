package com.ixvavel.sixninexiu.fragment.store

import com.ixvavel.sixninexiu.common.util.ToastUtils2

// 数据请求失败的提示
internal val InitDataErrorHandler: (Int, String?) -> Unit = { _, msg ->
    ToastUtils2.showToastMessage(msg)
}
