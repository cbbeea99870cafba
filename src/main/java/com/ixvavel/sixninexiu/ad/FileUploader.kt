package com.ixvavel.sixninexiu.ad

import android.content.Context
import java.io.File

interface FileUploader {
    fun init(context: Context?)
    fun setUploadUrl(host: String?)
    /**
     * The callback itself may be null; errMsg may be null.
     */
    fun uploadLogs(callback: ((localUpdaes: MutableList<File>, errMsg: String?)-> Unit)?)
    fun cancel()
}
