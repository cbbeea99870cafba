/*
 * Fills banner pages that all share one inflated layout, whose CardView container is reconfigured
 * on each bind according to the item's type. Type 0 puts an ImageView in the container and loads
 * the poster through Glide. Type 10 hosts a BannerWebView, which is reused when the page already
 * has a child. Each newly created web view is appended to bannerWebViewList. Its gone callback
 * forwards the bound ActivityInformation to goneViewListener. Any exception during binding is
 * logged and swallowed, so the page keeps whatever it showed before.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.banner.live.IBanner
import com.ixvavel.sixninexiu.view.liveroom.BannerWebView

import java.util.LinkedList

class DefaultLoader(
    var roomInfo: RoomInfo? = null,
    var bannerWebViewList: LinkedList<BannerWebView>? = null,
    var goneViewListener:((activityInformation: ActivityInformation?) -> Unit)? = null): BaseBannerLoader(){

    /**
     * viewType is ignored, so every page gets the same layout and bindView alone decides what goes
     * inside it.
     */
    override fun createView(parent: ViewGroup, viewType: Int): View {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_live_banner_type_web, parent, false)
        return inflate
    }

    override fun bindView(targetView: View, content: Any, position: Int) {
        try{
            LogUtil2.errorWithTag("DefaultLoader","position-->" + position)
            // content must implement IBanner and also be an ActivityInformation; otherwise the
            // cast throws and the catch below leaves the page unbound.
            val bandInf = content as IBanner
            val activityInformation = bandInf as ActivityInformation
            var webContainer = targetView.findViewById<View>(cn.sixninexiu.tomatojy.R.id.webContainer) as CardView
            // Type values other than 0 and 10 match no branch, so the container is left untouched.
            when(bandInf.type){
                // 图片
                0 ->{
                    LogUtil2.errorWithTag("DefaultLoader","posterbg-->" + activityInformation.posterbg)
                    // Images get square corners, while web pages get a radius of 5.
                    webContainer.radius = 0f
                    val imageView = ImageView(targetView.context)
                    // Clears whatever a recycled page held before, so the container ends up with
                    // exactly one child, the new image.
                    webContainer.removeAllViews()
                    webContainer.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
                    GlideImageLoader.loadUrlImage(targetView.context, activityInformation.posterbg, imageView)
                }

                // 网页
                10 ->{
                    LogUtil2.errorWithTag("DefaultLoader","bannerUrl-->" + activityInformation.bannerUrl)
                    LogUtil2.errorWithTag("DefaultLoader", "display-->webContainer childCount-->" + webContainer.childCount)
                    webContainer.radius = 5f
                    // A page that already has a child reuses it, updating only the listener, URL
                    // and size, so no extra web view is added to bannerWebViewList.
                    if (webContainer.childCount > 0) {
                        val bannerWebView = webContainer.getChildAt(0) as BannerWebView
                        // The listener is reassigned on every bind so that it reports the item now
                        // shown, not the one first bound to this web view.
                        bannerWebView.goneViewListener = {
                            goneViewListener?.invoke(activityInformation)
                        }
                        bannerWebView.setBannerWebViewUrl(activityInformation.bannerUrl)
                        bannerWebView.setBannerWidthHeight(activityInformation.activityWidth, activityInformation.activityHeight)
                    } else {
                        val bannerWebView = BannerWebView(targetView.context,roomInfo)
                        // The list grows by one for each web view created here, not for each bind.
                        bannerWebViewList?.add(bannerWebView)
                        webContainer.removeAllViews()
                        webContainer.addView(bannerWebView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
                        bannerWebView.setBannerWebViewUrl(activityInformation.bannerUrl)
                        bannerWebView.setBannerWidthHeight(activityInformation.activityWidth, activityInformation.activityHeight)
                        // This listener passes on the item most recently bound to this web view.
                        bannerWebView.goneViewListener = {
                            goneViewListener?.invoke(activityInformation)
                        }
                    }
                }
            }

        }catch (e: Exception){
            // e.message can be null, in which case null is passed to the log call.
            LogUtil2.errorWithTag("DefaultLoader",e.message)
        }
    }

}
