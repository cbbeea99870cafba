/*
 * Hosts a gift wall as a full-window stack of fragments in one container, switching between a home
 * page, a rank page, a light page, two info pages and a rules web page. A caller starts it through
 * start(), which packs anchor, room and page ids into the intent; initViews reads them back and
 * opens the requested page. changeFragment keeps one reference per page plus currentFragment, adds
 * a page on first use, and otherwise hides the current page and shows the held one. Back and
 * restart behaviour depend on which page is current.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.fragment.AdvertiseFragment
import com.ixvavel.sixninexiu.fragment.CachedViewFragment
import com.ixvavel.sixninexiu.fragment.GiftLightFloatFragment
import com.ixvavel.sixninexiu.fragment.GiftWallFloatFragment
import com.ixvavel.sixninexiu.fragment.GiftWallInfoFragment
import com.ixvavel.sixninexiu.fragment.GiftWallRankFragment
import statusbar.StatusBarHelper

class GiftWallRootActivity : BaseActivity() {
    /**
     * Page now shown. Each changeFragment branch hides it before showing the next page and then
     * reassigns it, so the following switch knows what to hide.
     */
    private var currentFragment: CachedViewFragment? = null
    /**
     * Set once in initViews from intent extras and passed into each page's factory, so every page
     * built later uses these values.
     */
    private var rid = 0
    private var anchorId = 0L
    private var roomType = 0
    /**
     * One slot per page type. A non-null slot means that page has been added to the container and
     * can be shown again instead of rebuilt.
     */
    private var giftWallFloatFragment: GiftWallFloatFragment? = null
    private var giftWallRankFloatFragment: GiftWallRankFragment? = null
    private var giftWallLightFloatFragment: GiftLightFloatFragment? = null
    private var giftWallInfoFragment1: GiftWallInfoFragment? = null
    private var giftWallInfoFragment2: GiftWallInfoFragment? = null
    private var advertiseFragment: AdvertiseFragment? = null
    private var lightType = 0

    /**
     * Switches to the page named by type, one of the FRAGMENT_TYPE_ constants; other values do
     * nothing. Null lightType, gid or pageLevel become 0, 0 and 1 before reaching the page
     * factories. Example: calling RANK over HOME adds the rank page and hides home. Calling HOME
     * then hides rank, shows home and clears the rank slot, so a later RANK call builds a new rank
     * page.
     */
    fun changeFragment(type: Int, lightType: Int? = 0, gid: Int? = 0, pageLevel: Int? = 1) {
        when (type) {
            FRAGMENT_TYPE_HOME -> {
                // Already on home, so no transaction is made.
                if (currentFragment != null && currentFragment == giftWallFloatFragment) {
                    return
                }
                // The first call, from initViews, has no page to hide, so home is only added.
                if (giftWallFloatFragment == null) {
                    giftWallFloatFragment = GiftWallFloatFragment.create(anchorId, roomType, rid)
                    if (giftWallFloatFragment != null) {
                        supportFragmentManager.beginTransaction()
                            .add(R.id.gift_wall_container, giftWallFloatFragment!!, "GiftWallFloatFragment")
                            .commit()
                        currentFragment = giftWallFloatFragment
                    }
                } else {
                    if (currentFragment != null && giftWallFloatFragment != null) {
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_bottom, 0)
                            .hide(currentFragment!!)
                            .show(giftWallFloatFragment!!)
                            .commit()
                        currentFragment = giftWallFloatFragment
                        // Returning home clears every other slot, so visiting any of those pages
                        // again creates a fresh instance with new arguments.
                        giftWallRankFloatFragment = null
                        giftWallLightFloatFragment = null
                        advertiseFragment = null
                        giftWallInfoFragment1 = null
                        giftWallInfoFragment2 = null
                    }
                }
            }
            FRAGMENT_TYPE_RANK -> {
                // A rank page is built only when the slot is empty. While the slot holds a rank
                // page that is not current, this branch does nothing.
                if (currentFragment != giftWallRankFloatFragment && giftWallRankFloatFragment == null) {
                    giftWallRankFloatFragment = GiftWallRankFragment.newInstance(anchorId)
                    if (giftWallRankFloatFragment != null) {
                        // One transaction with a slide-in animation adds the new page, hides
                        // whatever was current (skipped when nothing is) and shows the new page.
                        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, 0)
                            .add(R.id.gift_wall_container, giftWallRankFloatFragment!!, "GiftWallRankFloatFragment")
                            .apply { currentFragment?.let { hide(it) } }
                            .show(giftWallRankFloatFragment!!)
                            .commit()
                        currentFragment = giftWallRankFloatFragment
                    }
                }
            }

            FRAGMENT_TYPE_LIGHT -> {
                if (currentFragment != giftWallLightFloatFragment) {
                    if (giftWallLightFloatFragment == null) {
                        // Uses the lightType argument, not the field of the same name.
                        giftWallLightFloatFragment = GiftLightFloatFragment.newInstance(anchorId, lightType ?: 0)

                        if (giftWallLightFloatFragment != null) {
                            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, 0)
                                .add(
                                    R.id.gift_wall_container,
                                    giftWallLightFloatFragment!!,
                                    "GiftWallLightFloatFragment"
                                )
                                .apply { currentFragment?.let { hide(it) } }
                                .show(giftWallLightFloatFragment!!)
                                .commit()
                            currentFragment = giftWallLightFloatFragment
                        }
                    } else {
                        if (currentFragment != null && giftWallLightFloatFragment != null) {
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                                .hide(currentFragment!!)
                                .show(giftWallLightFloatFragment!!)
                                .commit()
                            currentFragment = giftWallLightFloatFragment
                            // Going back to the light page clears the first info slot, so opening
                            // info again rebuilds it for the newly chosen gift.
                            giftWallInfoFragment1 = null
                        }
                    }
                }
            }
            FRAGMENT_TYPE_LIGHT_INFO -> {
                // Two info slots let one info page open on top of another. LIGHT_INFO uses the
                // first slot and LIGHT_INFO1 uses the second, each with its own tag.
                if (currentFragment != giftWallInfoFragment1) {
                    if (giftWallInfoFragment1 == null) {
                        giftWallInfoFragment1 = GiftWallInfoFragment
                            .newInstance(anchorId, lightType ?: 0, gid ?: 0, roomType, pageLevel ?: 1)

                        if (giftWallInfoFragment1 != null) {
                            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, 0)
                                .apply { currentFragment?.let { hide(it) } }
                                .add(R.id.gift_wall_container, giftWallInfoFragment1!!, "GiftWallInfoFragment")
                                .show(giftWallInfoFragment1!!)
                                .commit()
                            currentFragment = giftWallInfoFragment1
                        }
                    } else {
                        if (currentFragment != null && giftWallInfoFragment1 != null) {
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                                .hide(currentFragment!!)
                                .show(giftWallInfoFragment1!!)
                                .commit()
                            currentFragment = giftWallInfoFragment1
                            // Returning to the first info page drops the second, so the next
                            // LIGHT_INFO1 call rebuilds it with the new gid and pageLevel.
                            giftWallInfoFragment2 = null
                        }
                    }
                }
            }
            FRAGMENT_TYPE_LIGHT_INFO1 -> {
                if (currentFragment != giftWallInfoFragment2) {
                    if (giftWallInfoFragment2 == null) {
                        giftWallInfoFragment2 = GiftWallInfoFragment
                            .newInstance(anchorId, lightType ?: 0, gid ?: 0, roomType, pageLevel ?: 1)
                        if (giftWallInfoFragment2 != null) {
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                                .apply { currentFragment?.let { hide(it) } }
                                .add(R.id.gift_wall_container, giftWallInfoFragment2!!, "GiftWallInfo2Fragment")
                                .show(giftWallInfoFragment2!!)
                                .commit()
                            currentFragment = giftWallInfoFragment2
                        }
                    } else {
                        if (currentFragment != null && giftWallInfoFragment2 != null) {
                            supportFragmentManager.beginTransaction()
                                .hide(currentFragment!!)
                                .show(giftWallInfoFragment2!!)
                                .commit()
                            currentFragment = giftWallInfoFragment2
                        }
                    }
                }
            }
            FRAGMENT_TYPE_RULE -> {
                // Like rank, the rules page is built only while its slot is empty. It loads a
                // fixed rules page address with a fixed title.
                if (currentFragment != advertiseFragment && advertiseFragment == null) {
                    advertiseFragment = AdvertiseFragment.newInstance("https://www.liveroom.example/application/views/template/mobileapp/giftRules/rules1.html?",
                            "规则说明")
                    if (advertiseFragment != null) {
                        supportFragmentManager.beginTransaction()
                                .add(R.id.gift_wall_container, advertiseFragment!!, "AdvertiseFragment")
                                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                                .apply { currentFragment?.let { hide(it) } }
                                .show(advertiseFragment!!)
                                .commit()
                        currentFragment = advertiseFragment
                    }
                }
            }
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_gift_wall_root)
        // Sizes the window to fill the screen in both directions once the layout is set.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the slide-out-bottom exit animation replaces the default
        // one.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun initViews() {
        StatusBarHelper.initStatusBar(this)

        // Missing extras fall back to 0, and a missing fragment_type opens the home page.
        anchorId = intent.getLongExtra("anchorId", 0)
        roomType = intent.getIntExtra("room_type", 0)
        rid = intent.getIntExtra("rid", 0)

        changeFragment(intent.getIntExtra("fragment_type", FRAGMENT_TYPE_HOME))
    }

    override fun onBackPressed() {
        // Back closes the activity only when no page is current or the current page's shouldLoad()
        // returns false. Otherwise the press is consumed here.
        if (currentFragment == null || !currentFragment!!.shouldLoad()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        intent?.run {
            // Posted on every destroy while the flag is set, including one caused by recreation.
            if (getBooleanExtra("sendCloseEvent", false)) {
                EventBus.getInstance().post("action_close_page_and_restart_dialog")
            }
        }

    }

    override fun onRestart() {
        super.onRestart()
        // When the activity comes back from being stopped, the rules web page reloads, but only if
        // it is the visible page.
        advertiseFragment?.let {
            if (it == currentFragment) {
                advertiseFragment?.reloadPage()
            }
        }
    }


    companion object {
        /**
         * Page type codes accepted by changeFragment and carried in the fragment_type extra.
         */
        const val FRAGMENT_TYPE_HOME = 1
        const val FRAGMENT_TYPE_RANK = 2
        const val FRAGMENT_TYPE_LIGHT = 3
        const val FRAGMENT_TYPE_LIGHT_INFO = 4
        const val FRAGMENT_TYPE_LIGHT_INFO1 = 5
        const val FRAGMENT_TYPE_RULE = 6

        /**
         * Packs the arguments into the extras that initViews reads back; with a null context no
         * activity is started. A true sendCloseEvent makes onDestroy post the close event.
         */
        fun start(
            context: Context?,
            anchorId: Long?,
            roomType: Int?,
            rid: Int?,
            fragmentType: Int = FRAGMENT_TYPE_HOME,
            sendCloseEvent: Boolean? = false
        ) {
            val intent = Intent(context, GiftWallRootActivity::class.java)
            intent.run {
                putExtra("anchorId", anchorId)
                putExtra("room_type", roomType)
                putExtra("rid", rid)
                putExtra("fragment_type", fragmentType)
                putExtra("sendCloseEvent", sendCloseEvent)
            }
            context?.startActivity(intent)
        }
    }
}
