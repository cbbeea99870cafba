/*
 * A ConstraintLayout that memoizes findViewById results by id in a lazily created map, so repeated
 * lookups of the same child skip the view-tree search. clearViews empties the map.
 */
package com.ixvavel.sixninexiu.common.util.rank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.HashMap
import kotlin.jvm.JvmOverloads

class RankingCareerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var views: HashMap<Int, View?>? = null

    fun clearViews() {
        this.views?.clear()
    }

    fun getCachedView(id: Int): View? {
        if (this.views == null) {
            this.views = HashMap()
        }
        var view: View? = this.views!![id]
        // A cached null counts as a miss, so an id that was not found is searched again on the
        // next call.
        if (view == null) {
            view = findViewById(id)
            this.views!![id] = view
        }
        return view
    }
}
