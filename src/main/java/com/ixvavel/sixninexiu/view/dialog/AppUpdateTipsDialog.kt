/*
 * Shows a non-cancelable update prompt and, on confirm, downloads an APK from the URL given to
 * setUpdateUrl and then opens the system installer. The confirm click clears any old package file
 * and calls startDownloadApk. That method either installs a valid existing archive at once, or
 * prepares the target file, shows a progress dialog and hands off to doDownloadFile.
 * doDownloadFile streams the OkHttp response into FileUtils.updateFile, drives the progress view,
 * and calls installAPKByUri once the byte count matches. FileUtils.isDownloading and the
 * AppConfigStore update flag are shared state that gate new downloads: the flag is cleared while
 * streaming and set again when the installer is launched or the stream throws.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FileUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.update.AppUpdater
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.ixvavel.sixninexiu.view.upgrade.ApkDownloadProgress
import com.senseme.effects.download.OkHttpManager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class AppUpdateTipsDialog constructor(
  private val mContext: Context
) : BaseDialog(mContext) {

  /**
   * Empty by default; the confirm button does nothing until setUpdateUrl supplies a non-empty
   * value.
   */
  private var updateUrl = ""
  //安装包文件名
  private var fileNameString = "SampleStandardApk"
  /**
   * Created lazily and reused across downloads; it is dismissed on success, on failure or by its
   * close button.
   */
  private var downloadApkDialog: AlertDialog? = null
  /**
   * Rebound each time showDownloadApkDialog inflates a fresh layout, so progress updates go to the
   * currently shown view.
   */
  private var apkDownloadProgressView: ApkDownloadProgress? = null

  fun getMContext(): Context {
    return mContext
  }

  fun getUpdateUrl(): String {
    return updateUrl
  }

  /**
   * 用Uri直接安装apk
   */
  private fun installAPKByUri(context: Context) {
    LogUtil2.errorWithTag(TAG ,"下载完成----installAPKByUri")
    // Installs FileUtils.updateFile, the same file doDownloadFile was given as its target.
    var uri = CommonUtils.getFileUri(context.applicationContext, FileUtils.updateFile)
    val intent = Intent()
    // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
    // installer open the content URI.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.action = Intent.ACTION_VIEW
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    context.startActivity(intent)
    var bundle: Bundle = Bundle()
    bundle.putInt("progress", 100)
    bundle.putString("update_file_path", FileUtils.getFilePath(this.fileNameString))

    // Restoring the flag and clearing isDownloading lets the confirm button start a later
    // download.
    AppConfigStore.getInstance().setUpdateFlag(true)
    FileUtils.isDownloading = false
  }

  /**
   * 显示下载弹窗
   */
  private fun showDownloadApkDialog(context: Context) {
    // The builder runs only once, but the content view is inflated again on every call.
    if (downloadApkDialog == null) {
      downloadApkDialog = AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create()
    }
    downloadApkDialog?.show()
    val window: Window? = downloadApkDialog?.window
    val contentView = LayoutInflater.from(context).inflate(R.layout.ns_upgrade_download_apk_dialog, null)
    // Set after show() so the custom layout replaces the one AlertDialog installs when it is first
    // shown.
    window?.setContentView(contentView)
    downloadApkDialog?.setCanceledOnTouchOutside(false)
    downloadApkDialog?.setCancelable(false)
    apkDownloadProgressView = contentView.findViewById(R.id.downloadProgress)

    val closeDialog: View = contentView.findViewById(R.id.closeDialog)
    closeDialog.visibility = View.VISIBLE
    closeDialog.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Only hides the dialog; the enqueued download keeps running and can still launch the
        // installer.
        downloadApkDialog?.dismiss()
      }
    })
  }

  /**
   * 已有完整安装包时直接安装，否则重新下载
   */
  private fun startDownloadApk(context: Context, updateUrl: String) {
    val file = File(FileUtils.getFilePath(fileNameString))
    if (file.exists()) {
      // A complete archive already on disk is installed without any network request.
      if (AppUpdater.isApkArchiveValid(context, fileNameString)) {
        //直接安装
        val installIntent = Intent()
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        installIntent.action = Intent.ACTION_VIEW
        val useruri = CommonUtils.getFileUri(context.applicationContext, file)
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        installIntent.setDataAndType(useruri, "application/vnd.android.package-archive")
        context.startActivity(installIntent)
        return
      } else {
        LogUtil2.errorWithTag(TAG, "删除不完整的apk包   路径 == " + file.absolutePath)
        file.delete()
      }
    }

    // Prepares the target location before the download dialog appears and the request is sent.
    FileUtils.clearFile(fileNameString)
    FileUtils.ensureDirectory(fileNameString)
    showDownloadApkDialog(context)

    val downPath = FileUtils.updateFile.toString()
    doDownloadFile(context, updateUrl, downPath)
  }


  /**
   * enqueue returns immediately; OkHttp runs onResponse or onFailure on its own worker thread, not
   * the main thread.
   */
  fun doDownloadFile(context: Context, downUrl: String, file: String) {
    LogUtil2.errorWithTag(TAG, "开始下载  下载地址 = $downUrl  保存文件路径  == $file")
    var request: Request = Request.Builder().url(downUrl).build()
    OkHttpManager().okHttpClient.newCall(request).enqueue(object : Callback {
      override fun onResponse(call: Call, response: Response) {
        // A non-2xx status ends the attempt before either shared flag is changed, so only the
        // dialog and a toast are handled.
        if (!response.isSuccessful) {
          response.close()
          downloadApkDialog?.let {
            if (it.isShowing) it.dismiss()
          }
          ToastUtils2.showToast(this@AppUpdateTipsDialog.context, "下载失败，请重新下载。")
          LogUtil2.errorWithTag(TAG, "下载失败    状态码  == " + response.code())
          return
        }
        LogUtil2.errorWithTag(TAG, "开始下载  下载地址 = $downUrl  保存文件路径  == $file")
        var buf = ByteArray(8 * 1024)
        AppConfigStore.getInstance().setUpdateFlag(false)
        FileUtils.isDownloading = true
        var inputStream = response.body()?.byteStream()?.let { it } ?: FileInputStream("")
        var fos = FileOutputStream(file, false)
        // contentLength is -1 when the server sends no length, and a missing body gives 0; both
        // take the "unknown size" paths below.
        var totalSize = response.body()?.contentLength()?.let { it } ?: 0L
        LogUtil2.errorWithTag(TAG, "----totalSize----" + totalSize)
        var downloadCount = 0L
        var len = 0
        var lastDowloadProgress: Long = 0
        try {
          while (true) {
            if (!(inputStream.read(buf).also { len = it } != -1)) break
            fos.write(buf, 0, len)
            downloadCount += len
            LogUtil2.errorWithTag(TAG, "readsize  = " + len + " downloadCount = " + downloadCount + "  total  = " + totalSize)
            // With totalSize 20,000,000 and downloadCount 5,000,000 this gives 25, which is passed
            // to setProgress as 0.25.
            var tempProgress = if (totalSize > 0) downloadCount * 100 / totalSize else 0L
            // While lastDowloadProgress is still 0, every chunk updates the view; after that, the
            // view updates only when progress rises by at least one whole percent.
            if (lastDowloadProgress == 0L || tempProgress - lastDowloadProgress >= 1) {
              LogUtil2.errorWithTag(TAG, "tempProgress = " + tempProgress + " lastDowloadProgress = " + tempProgress)
              apkDownloadProgressView?.setProgress(tempProgress / 100.0f)
              lastDowloadProgress = tempProgress
            }
          }
          // With an unknown size, any end of stream counts as complete; otherwise the installer
          // starts only when the bytes written equal totalSize exactly.
          if (totalSize <= 0 || totalSize.toLong() == downloadCount) {
            downloadApkDialog?.let {
              if (it.isShowing) it.dismiss()
            }
            installAPKByUri(context)
          }
        } catch (e: Exception) {
          FileUtils.isDownloading = false
          AppConfigStore.getInstance().setUpdateFlag(true)
          ToastUtils2.showToast(this@AppUpdateTipsDialog.context, "下载失败，请重新下载。")
          File(FileUtils.getFilePath(fileNameString)).delete()
          LogUtil2.errorWithTag(TAG, "下载失败    错误信息  == " + e)
        } finally {
          fos.close()
          inputStream.close()
        }
      }
      // Connection-level failure; the shared flags were never changed on this path, so only the UI
      // is cleaned up.
      override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        LogUtil2.errorWithTag(TAG, "下载失败 " + e)
        downloadApkDialog?.let {
          if (it.isShowing) it.dismiss()
        }
        ToastUtils2.showToast(this@AppUpdateTipsDialog.context, "下载失败，请重新下载。")
      }
    })
  }



  override fun getContentView(): Int {
    return R.layout.dialog_app_update_tips
  }

  override fun setDialogWith(): Float {
    return 0.7f
  }

  override fun setOnBackgroundDismiss(): Boolean {
    return false
  }

  override fun isCenter(): Boolean {
    return true
  }

  override fun initView() {
    super.initView()
    // With the back key disabled, the dialog closes only through the cancel or confirm button.
    this.setCancelable(false)
    findViewById<RoundTextView>(R.id.cancelBtn)?.setOnClickListener {
      dismiss()
    }
    findViewById<RoundTextView>(R.id.confirmBtn)?.setOnClickListener {
      dismiss()
      if (!TextUtils.isEmpty(updateUrl)) {
        //开始下载
        if (!FileUtils.isDownloading) {
          val file = File(FileUtils.getFilePath(fileNameString))
          // Removing an old package also sets the update flag, so the check below lets the
          // download start.
          if (file.exists()) {
            file.delete()
            AppConfigStore.getInstance().setUpdateFlag(true)
          }

          // If no file existed, the download proceeds only if the flag was already true.
          if (AppConfigStore.getInstance().isUpdateFlag()) {
            startDownloadApk(context, updateUrl)
          }
        } else {
          ToastUtils2.showToastMessage("文件下载中，请稍后！")
        }
      }
    }
  }

  fun setTitleText(title: String) {
    // An empty title keeps the text from the layout.
    if (TextUtils.isEmpty(title)) return
    findViewById<TextView>(R.id.content)?.text = title
  }
  fun setUpdateUrl(updateUrl: String) {
    this.updateUrl = updateUrl
  }

  companion object {
    val TAG = "AppUpdateTipsDialog"
  }
}
