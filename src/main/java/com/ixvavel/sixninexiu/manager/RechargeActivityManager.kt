/*
 * Fetches, caches and shows the recharge-promotion animation for a room, keyed by type 1 (default)
 * or type 2 plus a pack key. show either serves one of three in-memory lists or calls
 * requestSvgConfig, whose callback stores the response in the matching list. The callback then
 * only preloads the SVGA files when no live Context is available, or passes the list to
 * showRechargeDialog. That method chains the animation dialog into a first-recharge dialog (type
 * 1) or a welfare-bag dialog (type 2), clears the user's show flag and reports the animation
 * status. The two dialog fields are shared state, and release cancels the tagged calls and tears
 * them down.
 */
package com.ixvavel.sixninexiu.manager

import android.content.Context
import android.content.DialogInterface
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.RechargeActivitySvg
import com.ixvavel.sixninexiu.bean.RechargeActivitySvgConfig
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.dialog.FirstRechargeNewDialog
import com.ixvavel.sixninexiu.view.dialog.PlaceholderDialog
import com.ixvavel.sixninexiu.view.dialog.RechargeActivitySvgDialog
import com.ixvavel.sixninexiu.view.dialog.RechargeWelfareBagDialog
import java.lang.ref.SoftReference
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

/**
 * 充值活动管理器 - rechargeActivity
 * 单例模式，管理充值活动的显示和隐藏
 */
class RechargeActivityManager {

    companion object {
        private val TAG = RechargeActivityManager::class.java.simpleName
        
        /**
         * 获取单例实例（线程安全）
         */
        val instance: RechargeActivityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RechargeActivityManager()
        }
        
        // ==================== 常量定义 ====================
        
        /** F6充值包key */
        const val PACK_F6_KEY = "pack_f6_rechage"
        /** F98充值包key */
        const val PACK_F98_KEY = "pack_f98_rechage"
        /** F100充值包key */
        const val PACK_F100_KEY = "pack_f100_rechage"
        
        /** 充值奖励图片名（6） */
        const val REWARD_6_IMAGE = "app_recharge_reward_6.png"
        /** 充值奖励图片名（100） */
        const val REWARD_100_IMAGE = "app_recharge_reward_100.png"
        /** 福利袋顶部SVGA动画文件 */
        const val WELFARE_TOP_SVGA = "app_recharge_welfare_dialog_top.svga"
    }
    
    // ==================== 请求缓存 ====================
    
    /** 默认充值SVGA配置缓存 */
    private var svgList: List<RechargeActivitySvg> = mutableListOf()
    /** F6充值包SVGA配置缓存 */
    private var f6SvgList: List<RechargeActivitySvg> = mutableListOf()
    /** F100充值包SVGA配置缓存 */
    private var f100SvgList: List<RechargeActivitySvg> = mutableListOf()
    
    /**
     * Holds the current animation dialog; showRechargeDialog checks it so a second animation is
     * never stacked on a visible one.
     */
    private var svgDialog: RechargeActivitySvgDialog? = null
    /**
     * Holds the current welfare-bag dialog; each new one replaces it after any visible predecessor
     * is dismissed.
     */
    private var welfareBagDialog: RechargeWelfareBagDialog? = null

    /**
     * 释放资源
     */
    fun release() {
        // Cancels every request registered under this class key, both config fetches and status
        // reports, so their callbacks cannot open dialogs after release.
        ApiHttpHelper.callManager().cancelCalls(RechargeActivityManager::class.java)
        EventBus.getDefault().post(PlaceholderDialog())
        // Callbacks are cleared before dismissing so the dismissal does not run the chained
        // first-recharge or welfare flows or the caller's listener.
        svgDialog?.apply {
            onComplete = null
            onMyDismiss = null
            if (isShowing) dismiss()
            svgDialog = null
        }
        welfareBagDialog?.apply {
            onMyDismiss = null
            if (isShowing) dismiss()
            welfareBagDialog = null
        }
    }

    /**
     * 预请求所有档位的SVGA配置
     * @param rid 房间ID
     */
    fun prefetchSvgConfigs(rid: String) {
        // 预请求默认充值配置
        if (svgList.isEmpty()) {
            // A null context reference makes the callback cache and preload only, never show. Type
            // 1 sends no subtype because subtype is added only for type 2.
            requestSvgConfig(null, rid, 1, "", null)
        }
        // 预请求F6充值包配置
        if (f6SvgList.isEmpty()) {
            // F6 and F100 share type 2 and differ only by subtype; PACK_F98_KEY has no cache and
            // is not prefetched here.
            requestSvgConfig(null, rid, 2, PACK_F6_KEY, null)
        }
        // 预请求F100充值包配置
        if (f100SvgList.isEmpty()) {
            requestSvgConfig(null, rid, 2, PACK_F100_KEY, null)
        }
    }

    /**
     * 显示充值活动
     * @param contextReference 上下文软引用
     * @param rid 房间ID
     * @param type 活动类型：1-默认充值，2-特定档位充值
     * @param rechargeType 档位类型
     * @param onDismiss 弹窗关闭回调
     */
    fun show(contextReference: SoftReference<Context?>, rid: String, type: Int, rechargeType: String?, onDismiss: DialogInterface.OnDismissListener?) {
        // Type 1 uses svgList. Type 2 needs a non-null key equal to PACK_F100_KEY or PACK_F6_KEY.
        // Any other combination does nothing and never calls onDismiss, e.g. type 2 with
        // PACK_F98_KEY, or type 3.
        when {
            type == 1 -> {
                // An empty cache goes to the network and the dialog is shown from the callback; an
                // empty response leaves the cache empty, so the next show requests again.
                if (svgList.isEmpty()) {
                    requestSvgConfig(contextReference, rid, type, rechargeType, onDismiss)
                } else {
                    showRechargeDialog(contextReference, rid, type, svgList, rechargeType, onDismiss)
                }
            }
            type == 2 && rechargeType != null -> {
                when (rechargeType) {
                    PACK_F100_KEY -> {
                        if (f100SvgList.isEmpty()) {
                            requestSvgConfig(contextReference, rid, type, rechargeType, onDismiss)
                        } else {
                            showRechargeDialog(contextReference, rid, type, f100SvgList, rechargeType, onDismiss)
                        }
                    }
                    PACK_F6_KEY -> {
                        if (f6SvgList.isEmpty()) {
                            requestSvgConfig(contextReference, rid, type, rechargeType, onDismiss)
                        } else {
                            showRechargeDialog(contextReference, rid, type, f6SvgList, rechargeType, onDismiss)
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求SVGA配置
     */
    private fun requestSvgConfig(contextSoftReference: SoftReference<Context?>?, rid: String, type: Int, subType: String?, onDismissListener: DialogInterface.OnDismissListener?) {
        val callback = object : JsonHttpResponseHandler<RechargeActivitySvgConfig?>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: RechargeActivitySvgConfig?) {
                // A non-200 status or a null body is dropped, and onFailure is empty too, so on
                // any failure no dialog opens and onDismiss is not called.
                if (statusCode != 200 || response == null) return
                val svgMap = response.data
                // 根据类型缓存数据
                when (type) {
                    // The cache is overwritten even with an empty list, which keeps later show and
                    // prefetch calls requesting again.
                    1 -> svgList = svgMap
                    2 -> when (subType) {
                        PACK_F6_KEY -> f6SvgList = svgMap
                        PACK_F100_KEY -> f100SvgList = svgMap
                    }
                }
                // When the Context has been collected, or none was given as in prefetch, the files
                // are only downloaded for a later show.
                if (contextSoftReference?.get() == null) {
                    preloadSvgs(svgMap)
                } else {
                    showRechargeDialog(contextSoftReference, rid, type, svgMap, subType, onDismissListener)
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {}
        }
        val params = NSRequestParams().apply {
            put("os", "1")
            put("rid", rid)
            put("type", type)
            if (type == 2) put("subtype", subType)
        }
        val call = ApiHttpClient.getInstance().getWithParams("https://api.liveroom.example/room/getRechargeAnimation", params, callback)
        // Registered under the class key so release can cancel it.
        ApiHttpHelper.callManager().addCall(RechargeActivityManager::class.java, call)
    }

    /**
     * 预下载SVG文件
     */
    private fun preloadSvgs(svgPlayList: List<RechargeActivitySvg>) {
        // Each download runs in runCatching, so one failing item does not stop the rest; results
        // are discarded.
        svgPlayList.forEach { item ->
            runCatching { downloadOrUseNetSvga(item.url, item.svgName) }
        }
    }

    /**
     * 显示充值弹窗
     */
    private fun showRechargeDialog(contextReference: SoftReference<Context?>?, rid: String?, type: Int, svgPlayList: List<RechargeActivitySvg>, rechargeType: String?, onDismiss: DialogInterface.OnDismissListener?) {
        if (contextReference?.get() == null) return
        val context = contextReference.get()
        try {
            // While an animation dialog is visible, a new show returns without showing anything
            // and without calling onDismiss.
            svgDialog?.let { if (it.isShowing) return }
            
            when (type) {
                1 -> { // 默认充值样式
                    // The animation plays only when the user flag showchargesvg is 1 and the list
                    // is non-empty; otherwise the first-recharge dialog opens directly.
                    if (AppGlobals.userInfo?.showchargesvg == 1 && svgPlayList.isNotEmpty()) {
                        svgDialog = context?.let { RechargeActivitySvgDialog(it, rid, svgPlayList.toMutableList(), type, rechargeType) }
                        // After playback this dismisses the animation, reports the status and sets
                        // showchargesvg to 0 locally, so later shows go straight to the
                        // first-recharge dialog. That dialog gets the room id as an int, with a
                        // null rid giving 0, and the caller's listener is attached to it.
                        svgDialog?.onComplete = {
                            LogUtil2.errorWithTag(TAG, "startPlaySvg-->onComplete")
                            svgDialog?.dismiss()
                            // 上报动画状态
                            reportAnimationStatus(rid, type)
                            AppGlobals.userInfo?.showchargesvg = 0
                            // 首充弹窗
                            val roomInfo = RoomInfo().apply { this.rid = (rid?.toInt() ?: 0) }
                            var paymentDialog: FirstRechargeNewDialog? = null
                            context?.let { ctx -> 
                                paymentDialog = FirstRechargeNewDialog(ctx, roomInfo, false, { })
                            }
                            onDismiss?.let { listener -> paymentDialog?.setOnDismissListener(listener) }
                            paymentDialog?.takeIf { dialog -> !dialog.isShowing }?.show()
                        }
                        // The caller's listener is forwarded only when isPhoneStatusDeny is false.
                        svgDialog?.onMyDismiss = { isPhoneStatusDeny ->
                            if (!isPhoneStatusDeny) {
                                onDismiss?.onDismiss(svgDialog)
                            }
                        }
                        svgDialog?.show()
                    } else {
                        // rid "123" becomes 123; a non-numeric rid throws here, and the catch
                        // below ends the call with no dialog.
                        val roomInfo = RoomInfo().apply { this.rid = (rid?.toInt() ?: 0) }
                        var paymentDialog: FirstRechargeNewDialog? = null
                        context?.let { ctx -> paymentDialog = FirstRechargeNewDialog(ctx, roomInfo, false, { }) }
                        onDismiss?.let { listener -> paymentDialog?.setOnDismissListener(listener) }
                        paymentDialog?.takeIf { dialog -> !dialog.isShowing }?.show()
                    }
                }
                2 -> { // 特定档位充值样式
                    // Type 2 uses its own flag, showfpacksvg, with the same non-empty list
                    // requirement.
                    if (AppGlobals.userInfo?.showfpacksvg == 1 && svgPlayList.isNotEmpty()) {
                        svgDialog = context?.let { RechargeActivitySvgDialog(it, rid, svgPlayList.toMutableList(), type, rechargeType) }
                        // The welfare bag follows only when isfpackBag is 0, and only then is the
                        // animation dismissed here; the status report and the flag reset happen
                        // either way.
                        svgDialog?.onComplete = {
                            LogUtil2.errorWithTag(TAG, "startPlaySvg-->onComplete")
                            // 上报动画状态
                            reportAnimationStatus(rid, type)
                            AppGlobals.userInfo?.showfpacksvg = 0
                            if (AppGlobals.userInfo?.isfpackBag == 0) {
                                svgDialog?.dismiss()
                                welfareBagDialog?.takeIf { dialog -> dialog.isShowing }?.dismiss()
                                welfareBagDialog = context?.let { RechargeWelfareBagDialog(it, rid, rechargeType, true, { dialog -> onDismiss?.onDismiss(dialog) }) }
                                welfareBagDialog?.show()
                            }
                        }
                        // Unlike type 1, dismissal is forwarded to the caller whatever
                        // isPhoneStatusDeny is.
                        svgDialog?.onMyDismiss = { isPhoneStatusDeny -> onDismiss?.onDismiss(svgDialog) }
                        svgDialog?.show()
                    } else {
                        welfareBagDialog?.takeIf { dialog -> dialog.isShowing }?.dismiss()
                        welfareBagDialog = context?.let { 
                            // The fourth argument is true only when userInfo exists and isfpackBag
                            // is 0; a null userInfo gives false.
                            RechargeWelfareBagDialog(it, rid, rechargeType, AppGlobals.userInfo?.let { info -> info.isfpackBag == 0 } ?: false, 
                                { dialog -> onDismiss?.onDismiss(dialog) },
                                {
                                    // The rebuild lambda clears the old dialog's onMyDismiss
                                    // before dismissing it, so that dismissal does not reach the
                                    // caller's listener.
                                    welfareBagDialog?.apply {
                                        onMyDismiss = null
                                        if (isShowing) dismiss()
                                    }
                                    // The fresh dialog gets the same arguments but no rebuild
                                    // lambda, so it cannot rebuild itself again.
                                    welfareBagDialog = RechargeWelfareBagDialog(it, rid, rechargeType, AppGlobals.userInfo?.let { info -> info.isfpackBag == 0 } ?: false,
                                        { dialog -> onDismiss?.onDismiss(dialog) }
                                    )
                                    welfareBagDialog?.show()
                                })
                        }
                        welfareBagDialog?.show()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 上报动画状态
     */
    private fun reportAnimationStatus(rid: String?, type: Int) {
        // Only rid and type are sent; the subtype is not, and both the success and failure
        // handlers ignore the response.
        val params = NSRequestParams().apply {
            put("rid", rid)
            put("type", type)
        }
        val call = ApiHttpClient.getInstance().getWithParams("https://api.liveroom.example/room/setRechargeAnimationStatus", params, object : JsonHttpResponseHandler<RechargeActivitySvgConfig?>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: RechargeActivitySvgConfig?) {}
            override fun onFailure(statusCode: Int, errorMsg: String?) {}
        })
        // Registered under the same class key so release also cancels a pending status report.
        ApiHttpHelper.callManager().addCall(RechargeActivityManager::class.java, call)
    }
}
