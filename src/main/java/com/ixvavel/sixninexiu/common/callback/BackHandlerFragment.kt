package com.ixvavel.sixninexiu.common.callback

/**
 * A fragment that handles the back key itself; BackPressUtils asks it before the activity does.
 */
interface BackHandlerFragment {
    /** True when the back press was consumed. */
    fun onBackPressed(): Boolean
}
