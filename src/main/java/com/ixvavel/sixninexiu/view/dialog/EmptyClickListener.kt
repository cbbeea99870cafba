package com.ixvavel.sixninexiu.view.dialog

import android.view.View

/**
 * One shared stateless instance. Setting it makes a view clickable, so it swallows taps.
 */
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally empty: only consumes the click.
    }
}
