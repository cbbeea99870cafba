package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import android.view.View

/** Shows the view (ViewUtils2.show). */
fun View?.visible() = ViewUtils2.show(this)

/** Takes the view out of the layout (ViewUtils2.gone). */
fun View?.gone() = ViewUtils2.gone(this)

/** Large-screen devices (tablets, foldables unfolded), as CommonUtils.isLargeScreen decides. */
fun Activity.isLargeScreen(): Boolean = CommonUtils.isLargeScreen(this)
