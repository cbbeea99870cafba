/*
 * Finds files in the app's private files directory whose names start with a given prefix and end
 * with a given suffix, asks the server for upload tokens for all of them in one GET request, then
 * uploads them to Qiniu one at a time. uploadFiles builds a comma-separated key list, and its
 * success callback stores the returned tokens in uploadTokens and starts uploadFileAt at index 0.
 * Each upload's completion callback starts the next index, so uploads never overlap and tokens are
 * paired with files by position. After the last file the shared token list is cleared. A
 * successful upload hands the path to the FileUploader, or deletes the local file when none is
 * given.
 */
package com.ixvavel.sixninexiu.manager

import android.content.Context
import android.text.TextUtils
import com.ixvavel.sixninexiu.ad.FileUploader
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.UploadToken
import com.ixvavel.sixninexiu.bean.UploadTokenResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.FileUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.extension.buildIndexedLogPath
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import java.io.File

class QiNiuUploadManager
{
    // Holds the tokens from the latest successful token request; it is replaced on each success
    // and emptied by clearTokens once the last file's upload completes.
    var uploadTokens: MutableList<UploadToken>

    init
    {
        this.uploadTokens = mutableListOf()
    }

    companion object
    {
        private val TAG = QiNiuUploadManager::class.java.simpleName
        // The singleton is built on the first read of INSTANCE, and the synchronized mode makes
        // concurrent first reads get the same object.
        private val INSTANCE_LAZY: Lazy<QiNiuUploadManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QiNiuUploadManager() }
        val INSTANCE: QiNiuUploadManager by INSTANCE_LAZY

        val tag: String
            get() = TAG
    }

    /**
     * 检查并上传文件名以fileName开头并且以suffix为后缀的文件
     * @param className 当前对象类名
     * @param context
     * @param serverDir 服务器存储文件夹
     * @param xCrashManager 上传成功后接收文件路径，为空时删除已上传的文件
     * @param fileName
     * @param suffix
     */
    fun checkAndUpload(className: Class<*>, context: Context, serverDir: String, xCrashManager: FileUploader?, fileName: String, suffix: String)
    {
        LogUtil2.errorWithTag("QiNiuUploadManager", "checkFileAndUpload--$fileName")

        val path = context.filesDir.absolutePath

        if (TextUtils.isEmpty(path))
            return

        val dir = File(path)

        // listFiles returns null when the directory cannot be listed; that case, like an empty
        // directory, ends the check without a request.
        val fileList = dir.listFiles() ?: return
        if (0 == fileList.size)
            return

        val uploadFiles = ArrayList<File>()
        for (f in fileList)
            // Only the name is tested, e.g. fileName "log" with suffix ".txt" picks "log_1.txt"
            // but not "applog.txt".
            if (f.name.startsWith(fileName) && f.name.endsWith(suffix)) {
                uploadFiles.add(f)
                LogUtil2.errorWithTag("getAbsolutePath", "path:" + f.absolutePath)
            }

        if (0 < uploadFiles.size)
            uploadFiles(className, serverDir, xCrashManager, uploadFiles)
    }

    fun clearTokens()
    {
        try
        {
            this.uploadTokens.clear()
        }
        catch (throwable: Throwable) { }
    }

    /**
     * 获取token, 并上传Log文件
     */
    fun uploadFiles(className: Class<*>, serverPath: String, uploader: FileUploader?, pathList: List<File>)
    {
        // Keys are joined with commas and no trailing comma, so three files give "k0,k1,k2", where
        // each key comes from buildIndexedLogPath with the file's index in pathList.
        val keys = StringBuffer()
        for (i in 0 until pathList.size)
            if (i == pathList.size - 1) {
                keys.append(buildIndexedLogPath(serverPath, pathList[i].absolutePath, i))
            } else {
                keys.append(buildIndexedLogPath(serverPath, pathList[i].absolutePath, i) + ",")
            }

        val params = NSRequestParams()
        params.put("keys", keys.toString())

        // The response is parsed as UploadTokenResult, and the returned call is registered under
        // className with ApiHttpHelper after the request is set up.
        val call = ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/homepage/getLogFileUploadToken", params, object : JsonHttpResponseHandler<UploadTokenResult>()
        {
            /**
             * 请求失败
             * @param statusCode
             * @param errorMsg
             */
            override fun onFailure(statusCode: Int, errorMsg: String?)
            {
                LogUtil2.errorWithTag(tag,"upload log 获取上传token出错,请重试!")
            }

            /**
             * 请求成功
             * @param statusCode
             * @param responseString
             * @param message
             * @param result
             */
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: UploadTokenResult?)
            {
                // Missing or empty token data only logs an error, and no file is uploaded.
                if (null != result?.data && 0 < result.data.size)
                {
                    if (null == uploadTokens) uploadTokens = ArrayList()
                    uploadTokens.clear()
                    uploadTokens.addAll(result.data)

                    // The chain starts at index 0 with a copy of the returned tokens; later files
                    // are started from each completion callback, not here.
                    uploadFileAt(uploader, 0, pathList, result.data.toList())
                }
                else
                {
                    LogUtil2.errorWithTag(tag,"upload log getToken 获取上传token出错,请重试!")
                }
            }
        })

        ApiHttpHelper.instance.addCall(className, call)
    }

    fun uploadFileAt(uploader: FileUploader?, index: Int, pathList: List<File>, tokens: List<UploadToken>) {
        // This guard also ends the chain: if the server returns fewer tokens than files, e.g. 2
        // tokens for 3 files, index 2 returns here, the third file is never uploaded and
        // clearTokens is not reached.
        if (0 >= pathList.size || 0 >= tokens.size || index >= pathList.size || index >= tokens.size)
            return

        //取上传token
        val token = tokens[index]

        val path = pathList[index].absolutePath

        if (TextUtils.isEmpty(path))
            return

        ZalvoTiaApplication.getUploadManager().put(path, token.key, token.token, object : UpCompletionHandler
        {
            override fun complete(s: String?, response: ResponseInfo, json: JSONObject?)
            {
                try
                {
                    // A failed upload keeps the local file and is only logged; the chain still
                    // moves on.
                    if (response.isOK)
                    {
                        LogUtil2.errorWithTag(tag,"upload log success")
                        //回调一个上传成功的路径
                        if (uploader != null) {
                            uploader.setUploadUrl(path)
                        } else {
                            FileUtils.deleteFile(path)
                        }
                    }
                    else
                    {
                        LogUtil2.errorWithTag(tag, "upload log failed")
                    }

                    //判断是否上传越界
                    val position = index + 1
                    // 传完一个后再传
                    if (position < pathList.size)
                    {
                        uploadFileAt(uploader, position, pathList, tokens)
                    }
                    else if (position == pathList.size)
                    {
                        LogUtil2.errorWithTag(tag, "upload log complete")
                        //全部传完，清空数据
                        clearTokens()
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                    LogUtil2.errorWithTag(tag, "upload log failed exception" + e.message)
                }
            }
        }, null)
    }
}
