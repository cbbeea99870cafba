/*
 * A singleton function object that returns a new HttpHelper on each invoke.
 */
package com.ixvavel.sixninexiu.common.httphelp

internal object HttpHelperFactory : () -> HttpHelper {
    override fun invoke(): HttpHelper = HttpHelper()
}
