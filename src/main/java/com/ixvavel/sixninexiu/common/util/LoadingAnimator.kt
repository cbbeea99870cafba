/*
 * Drives a loading indicator inside a FrameLayout that holds an ImageView with id loading_icon.
 * The constructor puts the loading animation on that image and caches it. show and hide then
 * switch the container's visibility and start or stop that animation, and release empties the
 * container and drops it. Every view call is wrapped in runCatching, so failures are swallowed.
 */
package com.ixvavel.sixninexiu.common.util

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dpToPx

/**
 * Loading动画管理器
 */
class LoadingAnimator(private var container: FrameLayout?) {

    private var loadingAnimation: AnimationDrawable? = null

    init {
        findLoadingAnimation()
    }

    /**
     * If the container is null, lacks loading_icon, or its drawable is not an AnimationDrawable,
     * the failure is caught and the field stays null, so show and hide then only change
     * visibility.
     */
    private fun findLoadingAnimation() {
        container?.let { container ->
            runCatching {
                container.findViewById<ImageView>(R.id.loading_icon).apply {
                    setImageResource(R.drawable.player_loading_anim)
                }.drawable as AnimationDrawable
            }.onSuccess {
                loadingAnimation = it
            }
        }
    }

    fun show() {
        container?.let {
            runCatching { it.visibility = View.VISIBLE }
        }
        loadingAnimation?.let {
            runCatching { it.start() }
        }
    }

    fun hide() {
        container?.let {
            runCatching { it.visibility = View.GONE }
        }
        loadingAnimation?.let {
            runCatching {
                if (isAnimating()) {
                    it.stop()
                }
            }
        }
    }

    /**
     * The top padding is 80dp in landscape and 100dp in portrait, and the bottom padding is 80dp
     * either way.
     */
    fun updatePadding(isLandScape: Boolean) {
        container?.run {
            runCatching {
                setPadding(
                    0,
                    if (isLandScape) dpToPx(context, 80f) else dpToPx(context, 100f),
                    0,
                    dpToPx(context, 80f)
                )
            }
        }
    }

    fun isAnimating(): Boolean = kotlin.runCatching {
        loadingAnimation?.isRunning ?: false
    }.getOrDefault(false)

    fun release() {
        if (isAnimating()) {
            hide()
        }
        container?.run {
            removeAllViews()
            container = null
        }
    }

    fun getContainer(): FrameLayout? {
        return container
    }

    /**
     * This only swaps the reference: the cached animation is still the one found in the container
     * seen at construction.
     */
    fun setContainer(container: FrameLayout?) {
        this.container = container
    }
}
