package com.ixvavel.sixninexiu.common

/**
 * Base of the app-wide managers (TeensModeManager): a tag for their log lines.
 */
abstract class BaseManager {
    open val tag: String
        get() = javaClass.simpleName
}
