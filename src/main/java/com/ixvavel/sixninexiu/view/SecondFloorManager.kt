/*
 * Attaches a SecondFloorBehavior to secondFloorLayout only while the live hall shows a
 * HomeHotFragment, and ties a WebView's lifetime to that panel. The ViewPager listener switches
 * between attachBehavior and detachBehavior on each page selection, and the constructor attaches
 * once up front. Opening the panel creates and loads the WebView, while closing or detaching
 * destroys it. Behavior state changes toggle the loading image and are forwarded to
 * HomeHotFragment as a refresh state. The shared state is behavior and webView, and both are null
 * while detached.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PageRouter
import com.ixvavel.sixninexiu.common.util.WebViewInterface
import com.ixvavel.sixninexiu.fragment.HomeHotFragment
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout
import com.ixvavel.sixninexiu.view.photoview.HackyViewPager
import com.ixvavel.sixninexiu.view.secondfloor.OnClosedListener
import com.ixvavel.sixninexiu.view.secondfloor.OnOpenedListener
import com.ixvavel.sixninexiu.view.secondfloor.OnStateChangedListener
import com.ixvavel.sixninexiu.view.secondfloor.SecondFloorBehavior

/**
 * 二楼tab 管理
 **/
class SecondFloorManager(
        val activity: Activity?,
        val secondFloorLayout: RelativeLayout? = null,
        val loadingView: ImageView? = null,
        val headerView: ImageView? = null,
        val secondFloorToMainView: ImageView? = null,
        var contentViewPager: HackyViewPager? = null,
        var bottomTabLayout: BottomTabLayout? = null,
) {
    /**
     * Non-null only from the moment attachBehavior creates it until detachBehavior clears it;
     * closeIfOpen and the back-to-main click read its state.
     */
    private var behavior: SecondFloorBehavior? = null
    /**
     * Created lazily by loadWebView on open and reset to null by destroyWebView, so at most one
     * WebView is held at a time.
     */
    private var webView: WebView? = null

    /**
     * contentViewPager and secondFloorToMainView must be non-null here, because the !! on either
     * one throws during construction.
     */
    init {
        // Passes values read from ZalvoTiaApplication to BitmapLoader.loadUrlImage for the header,
        // back-to-main and loading images.
        BitmapLoader.loadUrlImage(activity, ZalvoTiaApplication.getUserNickname(), headerView)
        BitmapLoader.loadUrlImage(activity, ZalvoTiaApplication.getAccountId(), secondFloorToMainView)
        BitmapLoader.loadUrlImage(activity, ZalvoTiaApplication.getUserSign(), loadingView)


        contentViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs on every page switch: it attaches the behavior when the live hall's current
            // child is a HomeHotFragment and detaches it otherwise, so the panel can only be
            // pulled on that page. Nothing happens when bottomTabLayout is null.
            override fun onPageSelected(position: Int) {
                bottomTabLayout?.let {
                    val fragment = it.liveHallFragment
                    if (fragment?.currentFragment != null && fragment.currentFragment is HomeHotFragment) {
                        attachBehavior()
                    } else {
                        detachBehavior()
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        secondFloorToMainView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A null behavior falls back to 0, so the click does nothing unless a behavior
                // exists and its state is above 2.
                if ((behavior?.state ?: 0) > 2) {
                    behavior?.close()
                }
            }
        })

        // Attaches immediately so the panel works before any page change fires.
        attachBehavior()
    }

    /**
     * Builds the WebView only when none exists and a layout is present, so repeated open callbacks
     * don't stack several pages.
     */
    fun loadWebView() {
        if (webView == null && secondFloorLayout != null) {
            webView = activity?.let { WebView(it) }
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.secondFloorToMainTv)
            webView?.setLayoutParams(layoutParams)
            // Index 0 places the page under the layout's other children, so they draw on top of
            // it. The ABOVE rule keeps it over the back-to-main text view.
            secondFloorLayout.addView(webView, 0)

            val info = CommonUtils.createHtmlUserInfoWithVersion("")
            // The same info object feeds both the JavaScript bridge and the router's id.
            // getUploadImg here only forwards to the base PageRouter.
            val wvi = WebViewInterface(activity, info, object : PageRouter(activity, info.rid.toString(), 1) {
                override fun getUploadImg(imgpath: String) {
                    super.getUploadImg(imgpath)
                }
            })

            val webSettings = webView?.settings
            webSettings?.setAllowFileAccess(true)
            webView?.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            webSettings?.setJavaScriptEnabled(true)
            webSettings?.setJavaScriptCanOpenWindowsAutomatically(true)
            webSettings?.setDefaultTextEncodingName("UTF-8")

            webSettings?.useWideViewPort = true
            webSettings?.loadWithOverviewMode = true
            webSettings?.domStorageEnabled = true

            // Picks the layer type by API level: hardware from KitKat up, software from Honeycomb
            // up to just before KitKat, and none set below Honeycomb. From Lollipop on, mixed
            // content is also allowed in compatibility mode.
            val apiVersion = Build.VERSION.SDK_INT
            if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (apiVersion >= Build.VERSION_CODES.KITKAT) {
                webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (apiVersion >= Build.VERSION_CODES.HONEYCOMB && apiVersion < Build.VERSION_CODES.KITKAT) {
                webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            webView?.setWebViewClient(object : WebViewClient() {
                // Hides the loading image once the page finishes. onPageStarted shows it again, so
                // it stays visible for the whole load; both skip when loadingView is null.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (loadingView != null) {
                        setVisibleOrGone(loadingView, false)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    if (loadingView != null) {
                        setVisibleOrGone(loadingView, true)
                    }
                }

                // Any SSL error cancels the request instead of proceeding, so that page does not
                // load.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    handler?.cancel()
                }
            })

            webView?.setWebChromeClient(MyWebChromeClient())

            // Exposes wvi to page scripts under the name myFun; scripts can reach it only because
            // JavaScript is enabled above.
            webView?.addJavascriptInterface(wvi, "myFun")


            // Starts loading the string returned by ZalvoTiaApplication.getUserToken(), which
            // triggers onPageStarted and shows the loading image.
            webView?.loadUrl(ZalvoTiaApplication.getUserToken())
        }
    }

    /**
     * Closes the panel and returns true when a behavior exists with state above 2. Otherwise it
     * returns false and changes nothing.
     */
    fun closeIfOpen(): Boolean {
        if (behavior != null && behavior!!.state > 2) {
            behavior?.close()
            return true
        } else {
            return false
        }
    }

    fun attachBehavior() {
        // Shows the layout, header and loading image on every call, even with a behavior already
        // attached. The behavior itself is built only while behavior is null.
        showAll(secondFloorLayout, headerView, loadingView)
        if (behavior == null && secondFloorLayout != null) {
            // The layout must be a direct child of a CoordinatorLayout, or this cast throws.
            val lp = secondFloorLayout.getLayoutParams() as CoordinatorLayout.LayoutParams
            if (lp != null) {
                lp.behavior = SecondFloorBehavior(activity)
                behavior = lp.behavior as SecondFloorBehavior
                // AlwaysOpenCondition lets the panel open with no extra check. The open listener
                // loads the WebView and the close listener destroys it.
                behavior!!.setCondition(AlwaysOpenCondition)
                behavior!!.setOnOpenedListener(object : OnOpenedListener {
                    override fun onOpened() {
                        loadWebView()
                    }
                })
                behavior!!.setOnClosedListener(object : OnClosedListener {
                    override fun onClosed() {
                        destroyWebView()
                    }
                })
                behavior!!.setOnStateChangedListener(object : OnStateChangedListener {
                    override fun onStateChanged(state: Int) {
                        // States 1 and 2 both show the loading image. State 2 is always forwarded,
                        // but state 1 only while the behavior's current state is 2. For example,
                        // state 1 with current state 3 returns after showing the image, while
                        // state 1 with current state 2 reaches setRefreshState(1).
                        if (state == 1 || state == 2) {
                            setVisibleOrGone(loadingView, true)
                            if (state == 1) {
                                if (behavior!!.getCurrentState() != 2) {
                                    return
                                }
                            }

                            bottomTabLayout?.let {
                                val fragment = it.liveHallFragment
                                if (fragment?.currentFragment != null && fragment.currentFragment is HomeHotFragment) {
                                    val homeHotFragment = fragment.currentFragment as HomeHotFragment?
                                    homeHotFragment?.setRefreshState(state)
                                }
                            }

                        }
                    }
                })
            }
        }
    }

    /**
     * Reverses attachBehavior. It clears every listener and the condition before dropping the
     * reference, then removes the behavior from the layout params so the coordinator stops driving
     * the layout. It also destroys any WebView and hides the layout and header, but leaves the
     * loading image as it is.
     */
    fun detachBehavior() {
        if (behavior != null) {
            behavior?.setOnStateChangedListener(null)
            behavior?.setOnClosedListener(null)
            behavior?.setOnOpenedListener(null)
            behavior?.setCondition(null)
            behavior = null
        }
        if (secondFloorLayout != null) {
            val lp = secondFloorLayout.getLayoutParams() as CoordinatorLayout.LayoutParams
            if (lp != null) {
                lp.behavior = null
            }
        }
        destroyWebView()
        hideAll(secondFloorLayout, headerView)
    }

    /**
     * Removes the WebView from its parent first, then blanks the page, stops loading, disables
     * JavaScript and clears history before destroy(). Nulling the field lets the next loadWebView
     * build a fresh one. Does nothing when no WebView exists.
     */
    fun destroyWebView() {
        if (webView != null) {
            secondFloorLayout?.removeView(webView)
            webView?.loadDataWithBaseURL(null,
                    "", "text/html", "utf-8", null)
            webView?.stopLoading()
            webView?.settings?.javaScriptEnabled = false;
            webView?.clearHistory();
            webView?.removeAllViews();
            webView?.destroy();
            webView = null;
        }
    }



    /**
     * Passes progress updates straight to the base client with no extra handling.
     */
    class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(
            view: WebView,
            newProgress: Int
        ) {
            super.onProgressChanged(view, newProgress)
        }

    }
}
