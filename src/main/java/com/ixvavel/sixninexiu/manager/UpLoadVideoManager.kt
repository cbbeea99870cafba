/*
 * Uploads one video file to Qiniu and reports the outcome as an empty message on a caller-supplied
 * Handler. getVideoToken fetches a token through HttpHelper and passes it with the path to
 * uploadVideo. A missing token, a missing path or file, or a failed upload sends FAILURE_CODE, and
 * a successful upload sends SUCCESS_CODE.
 */
package com.ixvavel.sixninexiu.manager

import android.os.Handler
import android.text.TextUtils
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.UploadToken
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import org.json.JSONObject
import java.io.File

object UpLoadVideoManager
{
    const val TAG = "UpLoadVideoManager"
    /**
     * 上传的结果
     */
    const val SUCCESS_CODE = -1000
    // Both codes are sent only as the message's what value with no payload, so the handler cannot
    // tell why an upload failed.
    const val FAILURE_CODE = -1001

    /**
     * 向服务器请求上传视频的token
     * @param videoPath 视频在手机上的保存路径
     * @param mHandler 上传结果回调的handler
     */
    fun getVideoToken(videoPath: String, mHandler: Handler)
    {
        HttpHelper.getInstance().getUploadToken {
            if (it != null)
            {
                uploadVideo(it, videoPath, mHandler)
            }
            else
            {
                mHandler.sendEmptyMessage(FAILURE_CODE)
            }
        }
    }

    /**
     * 请求成功后开始向七牛上传视频
     * @param upLoadToken 上传所需的key和token
     * @param uploadPath 手机视频保存路径
     * @param handler 上传结果回调的handler
     */
    fun uploadVideo(upLoadToken: UploadToken, uploadPath: String?, handler: Handler)
    {
        // A missing path or file sends FAILURE_CODE to the handler and returns.
        if (TextUtils.isEmpty(uploadPath) || !File(uploadPath).exists()) { handler.sendEmptyMessage(FAILURE_CODE); return }

        ZalvoTiaApplication.getUploadManager().put(uploadPath, upLoadToken.key, upLoadToken.token, object : UpCompletionHandler
        {
            override fun complete(s: String?, responseInfo: ResponseInfo?, json: JSONObject?)
            {

                // A null ResponseInfo counts as a failure, and the response details are logged
                // only on success, after the handler is notified.
                if (null != responseInfo && responseInfo.isOK) {
                    handler.sendEmptyMessage(SUCCESS_CODE)

                    LogUtil2.infoWithTag(TAG, "$s,\r\n $responseInfo,\r\n $json")
                }
                else
                    handler.sendEmptyMessage(FAILURE_CODE)
            }
        }, null)
    }
}
