/*
 * Exposes XCrashManager as the FileUploader service through a TheRouter provider function.
 */
package com.zalvotia.xcrash

import com.ixvavel.sixninexiu.ad.FileUploader
import com.therouter.inject.ServiceProvider

@ServiceProvider
fun provideFileUploader(): FileUploader {
    return XCrashManager()
}
