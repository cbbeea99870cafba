/*
 * Keeps at most one floating window per tag in a concurrent registry and builds new windows from a
 * FloatConfig. A caller fills a FloatBuilder, whose show() passes the config to createFloat.
 * createFloat rejects a missing roomInfo or a tag that is already registered; otherwise it
 * constructs a VoiceFloatWindow or a FloatVideoWindow and shows it. The window enters the registry
 * only when its show callback reports success. Throughout, a null tag maps to DEFAULT_TAG, so
 * lookup, removal and release all use the same key.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.FloatConfig
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.LogUtil2
import java.util.concurrent.ConcurrentHashMap

object FloatManager {
    const val DEFAULT_TAG = "default_tag"
    const val FLAT_TAG = "live_room_flat_tag"
    /**
     * Keyed by the resolved tag. Within this object, entries are added only by
     * RegisterFloatCallback on success and removed only by removeFloat.
     */
    private val floatRegistry: ConcurrentHashMap<String, FloatingWindowHelper> = ConcurrentHashMap<String, FloatingWindowHelper>()

    /**
     * This check also writes the resolved tag back into config, so a null floatTag becomes
     * DEFAULT_TAG before the window is built and registered.
     */
    private fun isTagRegistered(config: FloatConfig): Boolean {
        val tag = resolveTag(config.floatTag)
        config.floatTag = tag
        return floatRegistry.containsKey(tag)
    }

    /**
     * Falls back to the application context for null, for a non-Activity context, or for a
     * finishing Activity. For example, passing a Service or a finishing Activity both yield
     * AppGlobals.context.
     */
    fun newBuilder(activity: Context?): FloatBuilder {
        if (activity == null) {
            return FloatBuilder(AppGlobals.context)
        } else if (activity is Activity && !activity.isFinishing) {
            return FloatBuilder(activity)
        } else {
            return FloatBuilder(AppGlobals.context)
        }
    }

    fun getFloat(tag: String?): FloatingWindowHelper? {
        return floatRegistry[resolveTag(tag)]
    }


    /**
     * Returns the live map rather than a copy, so changes a caller makes affect every later lookup
     * here.
     */
    fun getRegistry(): ConcurrentHashMap<String, FloatingWindowHelper> {
        return floatRegistry
    }

    /**
     * Drops only the registry entry; this method does not close the window.
     */
    fun removeFloat(tag: String?) {
        floatRegistry.remove(resolveTag(tag))
    }

    private fun resolveTag(inputTag: String?): String {
        return inputTag ?: DEFAULT_TAG
    }


    /**
     * Does nothing when no window is registered under the resolved tag.
     */
    fun releaseFloat(tag: String?, releaseVideo: Boolean) {
        val float: FloatingWindowHelper? = getFloat(tag)
        float?.let { it.closeWindow(releaseVideo, releaseVideo) }
    }

    /**
     * Calls dismissCover on every registered window; the entries stay in the registry.
     */
    fun releaseAll() {
        for ((_, value) in floatRegistry) {
            value.dismissCover()
        }
    }

    /**
     * Hides a window's content when activityString is in its config's filterSet and shows it
     * otherwise. filterSet holds Class.name values, so activityString must be a fully qualified
     * class name to match. A null argument changes nothing.
     */
    fun updateFloatVisibility(activityString: String?) {
        if (activityString != null) {
            for ((_, value) in floatRegistry) {
                val config = value.floatConfig
                config?.let{
                    value.setContentVisible(!it.filterSet.contains(activityString))
                }
            }
        }
    }

    /**
     * Every setter writes into the one FloatConfig owned by this builder and returns the builder
     * for chaining. show() then hands that same config object to createFloat.
     */
    class FloatBuilder(private val context: Context) {
        private val config = FloatConfig()
        fun withScaleRatio(defaultScaleRatio: Float): FloatBuilder {
            config.defaultScaleRatio = defaultScaleRatio
            return this
        }

        fun withFilterActivities(vararg clazz: Class<*>): FloatBuilder {
            for (activity in clazz) {
                config.filterSet.add(activity.name)
            }
            return this
        }

        fun withGravity(gravity: Int): FloatBuilder {
            config.gravity = gravity
            return this
        }

        fun withAudioMode(isVideoMode: Boolean): FloatBuilder {
            config.isAudioMode = isVideoMode
            return this
        }

        fun withLayoutId(layoutId: Int): FloatBuilder {
            config.layoutId = layoutId
            return this
        }

        fun withLayoutView(layoutView: View): FloatBuilder {
            config.layoutView = layoutView
            return this
        }

        fun withPkVideoShown(pkVideoIsShow: Boolean): FloatBuilder {
            config.pkVideoIsShow = pkVideoIsShow
            return this
        }

        fun withPkVideoRtmp(pkVideoRtmp: String): FloatBuilder {
            config.pkVideoRtmp = pkVideoRtmp
            return this
        }

        fun withRoomInfo(roomInfo: RoomInfo): FloatBuilder {
            config.roomInfo = roomInfo
            return this
        }

        fun withStartX(startX: Int): FloatBuilder {
            config.startX = startX
            return this
        }

        fun withStartY(startY: Int): FloatBuilder {
            config.startY = startY
            return this
        }

        /**
         * If no tag is set, the window is registered under DEFAULT_TAG when it is created.
         */
        fun withTag(tag: String): FloatBuilder {
            config.floatTag = tag
            return this
        }

        fun withVideoRtmp(videoRtmp: String): FloatBuilder {
            config.videoRtmp = videoRtmp
            return this
        }

        fun show() {
            if (config.layoutId == null || config.layoutView == null) {
                // createFloat refuses a config without roomInfo, so withRoomInfo must be called
                // before show.
                createFloat(context, config)
            }
        }
    }

    /**
     * Passed to the window's show(). It registers the window under its resolved tag only when
     * success is true, so a failed window is never reachable through getFloat. success sets
     * isSplashShown to true and failure sets it to false.
     */
    class RegisterFloatCallback(private val helper: FloatingWindowHelper, private val config: FloatConfig, private val context: Context) : FloatCreateCallback {
        override fun onResult(success: Boolean) {
            if (success) {
                ZalvoTiaApplication.getInstance().isSplashShown = true
                getRegistry().put(resolveTag(config.floatTag), helper)
            } else {
                ZalvoTiaApplication.getInstance().isSplashShown = false
            }
        }
    }

    /**
     * Example: a config with roomType 19 and a null tag resolves to DEFAULT_TAG. If no window
     * holds DEFAULT_TAG, a VoiceFloatWindow is built and shown. Otherwise creation stops,
     * isSplashShown becomes false, and a debug line is logged.
     */
    fun createFloat(context: Context, config: FloatConfig) {
        val needRoomInfo = config.roomInfo
        if (needRoomInfo != null) {
            if (!isTagRegistered(config)) {
                val helper: FloatingWindowHelper?
                helper = if (needRoomInfo.roomType == 19) {
                    VoiceFloatWindow(context, config)
                } else {
                    FloatVideoWindow(context, config)
                }
                helper?.let {
                    it.show(RegisterFloatCallback( it, config, context))
                }
            } else {
               ZalvoTiaApplication.getInstance().isSplashShown = false
                LogUtil2.debug("存在相同的tag 创建失败")
            }
        }else{
            ZalvoTiaApplication.getInstance().isSplashShown = false
            LogUtil2.debug("roomInfo为空 创建失败")
        }
    }
}
