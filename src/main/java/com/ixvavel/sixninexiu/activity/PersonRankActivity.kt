/*
 * Shows a ranking screen built from a JSON list of dynamic titles, taken from the app config store
 * or, if that is empty, from a bundled raw resource. Every entry whose type is "rank" becomes a
 * PersonRankTabFragment placed in rankContainer. The top button opens a FamilyTypePopup at
 * mSelectPosition, and a choice there goes through refresh, which updates the label and passes
 * mSelectPosition and the chosen type to the fragment. selectedRank changes mSelectPosition for
 * later popups and refreshes.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.DynamicTitleBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.fragment.PersonRankTabFragment
import com.ixvavel.sixninexiu.json.JsonUtil
import com.ixvavel.sixninexiu.view.comment.FamilyTypePopup

class PersonRankActivity : BaseActivity() {
    private var dynamicTitleBean: DynamicTitleBean? = null

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
     * R.raw.dynamic_title before the JSON is parsed.
     */
    private fun getTitleBean() {
        val appConfigStore = AppConfigStore.getInstance()
        var dynamic = appConfigStore.dynamicTitle
        if (TextUtils.isEmpty(dynamic)) {
            val stream = resources.openRawResource(R.raw.dynamic_title)
            dynamic = CommonUtils.readStreamToString2(stream)
        }
        dynamicTitleBean = JsonUtil.parseJson(dynamic, DynamicTitleBean::class.java)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_person_rank)

    }

    override fun initEvents() {
        super.initEvents()
        findViewById<FrameLayout>(R.id.fl_rank_top_btn).setOnClickListener {
            val p = FamilyTypePopup()
            val view: TextView = findViewById(R.id.tv_rank_top_btn)
            p.attach(this)
            p.showAt(view,mSelectPosition)
            p.setTabSelectListener(object :FamilyTypePopup.TabSelectListener{
                override fun onClickType(position: Int, name: String?) {
                    refresh(position,name)
                }
            })
        }
        findViewById<ImageButton>(R.id.left_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * Starts at 2. It is both the popup's initial position and the first argument to
     * setRankPeriod.
     */
    var mSelectPosition = 2
    private var fragment: PersonRankTabFragment? = null

    override fun initViews() {
        super.initViews()
        getTitleBean()

        val list = dynamicTitleBean?.data
        val size = list?.size ?:0
        // When several entries have type "rank", each one replaces the container's content, so the
        // last commit shows and fragment refers to the last one created.
        if (size > 0) {
            val newList = dynamicTitleBean?.data
            for (bean in newList!!) {
                if (TextUtils.equals(bean.type, "rank")) {
                    val rankFragment = PersonRankTabFragment.newInstance(bean)
                    fragment = rankFragment
                    rankFragment?.let { fragment ->
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.rankContainer, fragment)
                            .commit()
                    }
                }
            }
        }
    }
    /**
     * Does nothing to the ranking if no fragment was created. The label still changes if the view
     * exists.
     */
    fun refresh(type:Int,name :String?){
        val chooseBtn: TextView? = findViewById(R.id.tv_rank_top_btn)
        chooseBtn?.text = name
        this.fragment?.setRankPeriod(mSelectPosition,type)
    }

    /**
     * Changes only the stored position and the label. The fragment gets the new position on the
     * next refresh.
     */
    fun selectedRank(position:Int,currentTab:String?){
        mSelectPosition = position
        val chooseBtn: TextView?  = findViewById(R.id.tv_rank_top_btn)
        chooseBtn?.text = currentTab
    }
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, PersonRankActivity::class.java)
            context.startActivity(intent)
        }
    }

}
