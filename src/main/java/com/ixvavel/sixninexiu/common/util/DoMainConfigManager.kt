/*
 * Keeps the app's current set of service hosts and rewrites urls that name a built-in host onto
 * the configured one. loadConfig first applies any cached config JSON, then starts a thread that
 * calls fetchConfigFromNetwork. That method tries the entries of apiUrls in turn, counted by
 * retryCount, and caches and applies the first valid reply. applyConfig copies each non-empty host
 * into domainConfig and records it in domainList. The resolve methods read domainConfig on every
 * call, so they return built-in urls until a config has been applied.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.DoMainConfigBean
import com.ixvavel.sixninexiu.bean.DoMainConfigResult
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.OkHttpManager2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * 域名配置管理类
 */
class DoMainConfigManager {

    /**
     * Tag passed to every LogUtil2 call below, so all of this class's log lines can be filtered
     * together.
     */
    val TAG = DoMainConfigManager::class.java.simpleName

    /**
     * Current host per service, read by every resolve method; applyConfig overwrites only the
     * fields whose new value is non-empty, so the rest keep their earlier values.
     */
    var domainConfig = DoMainConfigBean()


    /**
     * Index into apiUrls for the next fetch, raised by one on each failed attempt; nothing here
     * resets it, so a later fetch on this instance starts from wherever earlier failures left it.
     */
    var retryCount = 0
    /**
     * Hosts taken from domainConfig by applyConfig, each added once, in the order the services are
     * checked there.
     */
    private var domainList: MutableList<String> = mutableListOf()
    /**
     * Returns the live list rather than a copy, so a caller that adds to it changes what
     * applyConfig sees when checking for duplicates.
     */
    fun getDomainList(): MutableList<String> {
        return domainList
    }
    /**
     * Replaces the list itself; later applyConfig calls add into whatever list was set here.
     */
    fun setDomainList(list: MutableList<String>) {
        domainList = list
    }

    // API地址列表
    private val apiUrls = arrayOf(
        "https://api.backup-one.example/play/get",
        "https://api.backup-two.example/play/get"
    )
    /**
     * Returns the backing array, so writing to an element changes the url that
     * fetchConfigFromNetwork requests.
     */
    fun getApiUrls(): Array<String> {
        return apiUrls
    }
    /**
     * Swaps the built-in H5 host for domainConfig.h5Url; for example, with h5Url set to H,
     * built-in-host/page?a=1 becomes H/page?a=1.
     */
    fun resolveH5Url(url: String): String {
        LogUtil2.errorWithTag(TAG, "H5Url  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        // When the configured value equals the built-in host, no rewrite is needed and the url is
        // returned unchanged at the end.
        if (!TextUtils.equals("https://h5.stream-app.example", domainConfig.h5Url)) {
            LogUtil2.errorWithTag(
                TAG,
                "H5Url  h5Url  = " + domainConfig.h5Url + "   url = " + url
            )
            // An empty configured value means none has been applied, so the url keeps its built-in
            // host.
            if (TextUtils.isEmpty(domainConfig.h5Url)) {
                return url
            }
            LogUtil2.errorWithTag(
                TAG,
                "H5Url  return h5Url url = " + url.replace(
                    "https://h5.stream-app.example",
                    domainConfig.h5Url
                )
            )
            // String.replace rewrites every occurrence of the host in the url, not only a leading
            // one.
            return url.replace("https://h5.stream-app.example", domainConfig.h5Url)
        }
        return url
    }

    /**
     * Same pattern as resolveH5Url, using ocxUrl and its own built-in host.
     */
    fun resolveOcxUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "OcxUrl  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        if (!TextUtils.equals("https://ocx.img.stream-app.example", domainConfig.ocxUrl)) {
            LogUtil2.errorWithTag(
                TAG,
                "OcxUrl  ocxUrl  = " + domainConfig.ocxUrl + "   url = " + url
            )
            if (TextUtils.isEmpty(domainConfig.ocxUrl)) {
                return url
            }
            LogUtil2.errorWithTag(
                TAG,
                "OcxUrl  return ocxUrl  url = " + url.replace(
                    "https://ocx.img.stream-app.example",
                    domainConfig.ocxUrl
                )
            )
            return url.replace("https://ocx.img.stream-app.example", domainConfig.ocxUrl)
        }
        return url
    }

    /**
     * Same pattern, using payUrl; resolveDoMainUrl also rewrites this host, using the same field.
     */
    fun resolvePayUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "PayUrl  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        if (!TextUtils.equals("https://pay.stream-app.example", domainConfig.payUrl)) {
            LogUtil2.errorWithTag(
                TAG,
                "PayUrl  payUrl  = " + domainConfig.payUrl + "   url = " + url
            )
            if (TextUtils.isEmpty(domainConfig.payUrl)) {
                return url
            }
            LogUtil2.errorWithTag(
                TAG,
                "PayUrl  return payUrl  url = " + url.replace(
                    "https://pay.stream-app.example",
                    domainConfig.payUrl
                )
            )
            return url.replace("https://pay.stream-app.example", domainConfig.payUrl)
        }
        return url
    }

    /**
     * Same pattern, using resourceUrl; convertUrl runs this after resolveDoMainUrl.
     */
    fun resolveResourceUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "ResouceUrl  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        if (!TextUtils.equals("https://img.img.stream-app.example", domainConfig.resourceUrl)) {
            LogUtil2.errorWithTag(
                TAG,
                "ResouceUrl  resouceUrl  = " + domainConfig.resourceUrl + "   url = " + url
            )
            if (TextUtils.isEmpty(domainConfig.resourceUrl)) {
                return url
            }
            LogUtil2.errorWithTag(
                TAG,
                "ResouceUrl  return resouceUrl  url = " + url.replace(
                    "https://img.img.stream-app.example",
                    domainConfig.resourceUrl
                )
            )
            return url.replace("https://img.img.stream-app.example", domainConfig.resourceUrl)
        }
        return url
    }

    /**
     * Same pattern, using sinaUrl; unlike the others, its built-in host is plain http.
     */
    fun resolveSinaUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "SinaUrl  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        if (!TextUtils.equals("http://www.partner-site.example", domainConfig.sinaUrl)) {
            LogUtil2.errorWithTag(TAG, "SinaUrl  sinaUrl  = " + domainConfig.sinaUrl + "   url = " + url)
            if (TextUtils.isEmpty(domainConfig.sinaUrl)) {
                return url
            }
            LogUtil2.errorWithTag(TAG, "SinaUrl  return sinaUrl url = " + url.replace("http://www.partner-site.example", domainConfig.sinaUrl))
            return url.replace("http://www.partner-site.example", domainConfig.sinaUrl)
        }
        return url
    }

    /**
     * Same pattern, using statUrl.
     */
    fun resolveStatUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "StatUrl  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        if (!TextUtils.equals("https://stat.stream-app.example", domainConfig.statUrl)) {
            LogUtil2.errorWithTag(
                TAG,
                "StatUrl  statURL  = " + domainConfig.statUrl + "   url = " + url
            )
            if (TextUtils.isEmpty(domainConfig.statUrl)) {
                return url
            }
            LogUtil2.errorWithTag(
                TAG,
                "StatUrl  return statURL url = " + url.replace(
                    "https://stat.stream-app.example",
                    domainConfig.statUrl
                )
            )
            return url.replace("https://stat.stream-app.example", domainConfig.statUrl)
        }
        return url
    }

    /**
     * Same pattern, using uploadUrl; resolveDoMainUrl does not cover this host.
     */
    fun resolveUploadUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "UploadUrl  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        if (!TextUtils.equals("https://upload.stream-app.example", domainConfig.uploadUrl)) {
            LogUtil2.errorWithTag(
                TAG,
                "UploadUrl  uploadUrl  = " + domainConfig.uploadUrl + "   url = " + url
            )
            if (TextUtils.isEmpty(domainConfig.uploadUrl)) {
                return url
            }
            LogUtil2.errorWithTag(
                TAG,
                "UploadUrl  return uploadUrl url = " + url.replace(
                    "https://upload.stream-app.example",
                    domainConfig.uploadUrl
                )
            )
            return url.replace("https://upload.stream-app.example", domainConfig.uploadUrl)
        }
        return url
    }

    /**
     * Only the empty check is added here; all other handling is left to resolveDoMainUrl.
     */
    fun resolveWebPrivateUrl(url: String): String {
        LogUtil2.errorWithTag(TAG, "WebPrivate  url = $url")
        if (TextUtils.isEmpty(url)) {
            return url
        }
        return resolveDoMainUrl(url)
    }

    /**
     * Can be called more than once; every call re-applies the cache and starts a new thread, and
     * the fetch callbacks below call it again after each failure.
     */
    fun loadConfig() {
        // 1. 优先从缓存加载
        try {
            // The stored JSON is the raw body saved by onResponse, so it has the same
            // DoMainConfigResult shape as a network reply.
            val cachedJson = AppCnfSpHelper.getInstance().readDoMainConfig()
            if (!cachedJson.isNullOrEmpty()) {
                // Any parse error is caught below, so a broken cache entry only skips this step
                // and the network fetch still starts.
                val cachedResult = GsonUtils.fromJson2(cachedJson, DoMainConfigResult::class.java)
                if (cachedResult != null) {
                    applyConfig(cachedResult)
                }
            }
        } catch (e: Exception) {
            // 缓存读取失败，继续从网络请求
        }
        // 2. 从网络请求最新数据
        Thread {
            // Runs on its own thread, so loadConfig returns without waiting for the request.
            fetchConfigFromNetwork()
        }.start()
    }

    fun fetchConfigFromNetwork() {
        // Stops after two attempts: retryCount 0 uses apiUrls[0], a failure raises it to 1 for
        // apiUrls[1], and a second failure makes it 2, which returns here. It also returns when
        // there is no application context.
        if (ZalvoTiaApplication.context == null || retryCount > 1 || retryCount >= apiUrls.size) {
            return
        }

        // The guard above ensures retryCount is a valid index at this point.
        val apiUrl = apiUrls[retryCount]
        val params = HashMap<String, String>()
        val packageManager = ZalvoTiaApplication.context.packageManager
        val packInfo = packageManager.getPackageInfo(ZalvoTiaApplication.context.packageName, 0)
        // Request parameters give the app's version name and package name, with os fixed to "1".
        params["os"] = "1"
        params["version"] = packInfo.versionName
        params["bundleID"] = ZalvoTiaApplication.context.packageName

        // The callback decides what happens next: success caches and applies the reply, while each
        // failure path raises retryCount and calls loadConfig, which starts the next attempt.
        OkHttpManager2.getInstance().request(apiUrl, params, object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                // Transport failures such as timeouts land here; raising the count before
                // loadConfig moves the retry on to the next url.
                retryCount++
                loadConfig() // 重试
            }

            override fun onResponse(call: Call?, response: Response?) {
                // The body is read into a string once, before the try, so only errors from parsing
                // and applying reach the retry in the catch below.
                val result = response?.body()!!.string()
                try {
                    // An empty body counts as a failed attempt, the same as a transport error.
                    if (TextUtils.isEmpty(result)) {
                        retryCount++
                        loadConfig() // 重试
                        return
                    }
                    val doMainConfigResult = GsonUtils.fromJson2(result, DoMainConfigResult::class.java)
                    // A reply is accepted only with code 200 and a non-null data block; anything
                    // else uses up one attempt.
                    if (doMainConfigResult != null && doMainConfigResult.code == 200 && doMainConfigResult.data != null) {
                        // Saved before applying, so the next loadConfig reads this reply from the
                        // cache even if a later fetch fails.
                        AppCnfSpHelper.getInstance().saveDoMainConfig(result)
                        applyConfig(doMainConfigResult)
                    } else {
                        retryCount++
                        loadConfig() // 重试
                    }
                } catch (e: Exception) {
                    retryCount++
                    loadConfig() // 重试
                }
            }
        })
    }

    /**
     * Each service follows the same two steps: take the new value only if it is non-empty, then
     * add the resulting field to domainList if absent. The field is added even when the reply left
     * it unchanged.
     */
    private fun applyConfig(response: DoMainConfigResult?) {
        // toString() on a null value gives the text "null", which is non-empty; the safe call
        // before it returns null instead, so TextUtils sees an empty input.
        if (!TextUtils.isEmpty(response?.data?.mainUrl?.toString())) {
            domainConfig.mainUrl = response?.data?.mainUrl.toString()
        }
        // Because contains() is checked first, calling applyConfig twice, once from the cache and
        // once from the network, does not add duplicates.
        if (!domainList.contains(domainConfig.mainUrl)){
            domainList.add(domainConfig.mainUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.webUrl?.toString())) {
            domainConfig.webUrl = response?.data?.webUrl.toString()
        }
        if (!domainList.contains(domainConfig.webUrl)){
            domainList.add(domainConfig.webUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.payUrl?.toString())) {
            domainConfig.payUrl = response?.data?.payUrl.toString()
        }
        if (!domainList.contains(domainConfig.payUrl)){
            domainList.add(domainConfig.payUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.uploadUrl?.toString())) {
            domainConfig.uploadUrl = response?.data?.uploadUrl.toString()
        }
        if (!domainList.contains(domainConfig.uploadUrl)){
            domainList.add(domainConfig.uploadUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.statUrl?.toString())) {
            domainConfig.statUrl = response?.data?.statUrl.toString()
        }
        if (!domainList.contains(domainConfig.statUrl)){
            domainList.add(domainConfig.statUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.ocxUrl?.toString())) {
            domainConfig.ocxUrl = response?.data?.ocxUrl.toString()
        }
        if (!domainList.contains(domainConfig.ocxUrl)){
            domainList.add(domainConfig.ocxUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.resourceUrl?.toString())) {
            domainConfig.resourceUrl = response?.data?.resourceUrl.toString()
        }
        if (!domainList.contains(domainConfig.resourceUrl)){
            domainList.add(domainConfig.resourceUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.sinaUrl?.toString())) {
            domainConfig.sinaUrl = response?.data?.sinaUrl.toString()
        }
        if (!domainList.contains(domainConfig.sinaUrl)){
            domainList.add(domainConfig.sinaUrl)
        }

        if (!TextUtils.isEmpty(response?.data?.h5Url?.toString())) {
            domainConfig.h5Url = response?.data?.h5Url.toString()
        }
        if (!domainList.contains(domainConfig.h5Url)){
            domainList.add(domainConfig.h5Url)
        }

        // byGameUrl is stored but never added to domainList, and no resolve method here reads it.
        if (!TextUtils.isEmpty(response?.data?.byGameUrl?.toString())) {
            domainConfig.byGameUrl = response?.data?.byGameUrl.toString()
        }
    }

    // 解析主域名URL
    fun resolveDoMainUrl(urls: String): String {
        // Hosts are checked in a fixed order (main, web, pay, stat), and the first check that
        // rewrites the url returns at once, so at most one host is replaced per call.
        LogUtil2.errorWithTag(TAG, "DoMainUrl  url = $urls")
        if (TextUtils.isEmpty(urls)) {
            return urls
        }
        // indexOf finds the host anywhere in the url, not only at its start.
        if (urls.indexOf("https://api.stream-app.example") != -1) {
            LogUtil2.errorWithTag(
                TAG,
                "DoMainUrl  mainUrl  = " + domainConfig.mainUrl + "   url = " + urls
            )
            // If the configured main host equals the built-in one, the method falls through and
            // still checks the web, pay and stat hosts.
            if (!TextUtils.equals("https://api.stream-app.example", domainConfig.mainUrl)) {
                // An empty mainUrl returns the url as it is, and the remaining host checks are
                // skipped.
                if (TextUtils.isEmpty(domainConfig.mainUrl)) {
                    return urls
                }
                LogUtil2.errorWithTag(
                    TAG,
                    "DoMainUrl  return mainUrl  url = " + urls.replace(
                        "https://api.stream-app.example",
                        domainConfig.mainUrl
                    )
                )
                return urls.replace("https://api.stream-app.example", domainConfig.mainUrl)
            }
        }
        if (urls.indexOf("https://www.stream-app.example") != -1) {
            LogUtil2.errorWithTag(
                TAG,
                "DoMainUrl  webUrl  = " + domainConfig.webUrl + "   url = " + urls
            )
            if (!TextUtils.equals("https://www.stream-app.example", domainConfig.webUrl)) {
                if (TextUtils.isEmpty(domainConfig.webUrl)) {
                    return urls
                }
                LogUtil2.errorWithTag(
                    TAG,
                    "DoMainUrl  return webUrl  url = " + urls.replace(
                        "https://www.stream-app.example",
                        domainConfig.webUrl
                    )
                )
                return urls.replace("https://www.stream-app.example", domainConfig.webUrl)
            }
        }
        if (urls.indexOf("https://pay.stream-app.example") != -1) {
            LogUtil2.errorWithTag(
                TAG,
                "DoMainUrl  payUrl  = " + domainConfig.payUrl + "   url = " + urls
            )
            if (!TextUtils.equals("https://pay.stream-app.example", domainConfig.payUrl)) {
                if (TextUtils.isEmpty(domainConfig.payUrl)) {
                    return urls
                }
                LogUtil2.errorWithTag(
                    TAG,
                    "DoMainUrl  return payUrl  url = " + urls.replace(
                        "https://pay.stream-app.example",
                        domainConfig.payUrl
                    )
                )
                return urls.replace("https://pay.stream-app.example", domainConfig.payUrl)
            }
        }
        // Unlike the three checks above, this one does not compare with the built-in host; when
        // statUrl equals it, the replace leaves the url unchanged.
        if (urls.indexOf("https://stat.stream-app.example") != -1) {
            LogUtil2.errorWithTag(
                TAG,
                "DoMainUrl  statURL  = " + domainConfig.statUrl + "   url = " + urls
            )
            // An empty statUrl returns the url without any rewrite.
            if (TextUtils.isEmpty(domainConfig.statUrl)) {
                return urls
            }
            LogUtil2.errorWithTag(
                TAG,
                "DoMainUrl  return statURL url = " + urls.replace(
                    "https://stat.stream-app.example",
                    domainConfig.statUrl
                )
            )
            return urls.replace("https://stat.stream-app.example", domainConfig.statUrl)
        }
        return urls
    }

    /** Rewrites a url onto whichever configured host it names (main, web, pay, stat or resource). */
    fun convertUrl(url: String): String = resolveResourceUrl(resolveDoMainUrl(url))

    /**
     * Both names below go through convertUrl, so every rewrite they make is the same.
     */
    fun replaceDomain(url: String): String = convertUrl(url)

    fun resolveUrl(url: String): String = convertUrl(url)

    /** The name some callers reach the shared manager by. */
    object ImageUrlConfig {
        // Returns the same shared object as DoMainConfigManager.getInstance().
        @JvmStatic
        fun getInstance(): DoMainConfigManager = DoMainConfigManager.getInstance()
    }

    /**
     * Holds the one shared manager, so its domainConfig, domainList and retryCount are seen by
     * every caller.
     */
    companion object {
        private var sInstance: DoMainConfigManager? = null

        val instance: DoMainConfigManager
            @JvmName("sharedInstance") get() = getInstance()

        @JvmStatic
        @Synchronized
        fun getInstance(): DoMainConfigManager {
            // Created lazily on first use; nothing is loaded until a caller runs loadConfig.
            if (sInstance == null) {
                sInstance = DoMainConfigManager()
            }
            return sInstance as DoMainConfigManager
        }
    }
}
