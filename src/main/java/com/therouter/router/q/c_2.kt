/*
 * Open class with four Navigator hooks that do nothing by default, so subclasses override only the
 * ones they need; only a also receives the Activity.
 */
package com.therouter.router.q

import android.app.Activity
import com.therouter.router.Navigator

open class c_2 {
    open fun a(navigator: Navigator, activity: Activity) {}

    open fun b(navigator: Navigator) {}

    open fun c(navigator: Navigator) {}

    open fun d(navigator: Navigator) {}
}
