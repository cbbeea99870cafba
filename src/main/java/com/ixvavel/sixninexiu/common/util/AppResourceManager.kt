/*
 * Keeps one lazily created shared instance whose only job is to pass a gid, with the fixed second
 * argument 1, to AppInitDownloadResHelper.getVersion.
 */
package com.ixvavel.sixninexiu.common.util

class AppResourceManager {

    fun getDownloadPath(gid: String?) : String? {
       return AppInitDownloadResHelper.getVersion(gid,
            1
        )
    }
    companion object {

        private var instance: AppResourceManager? = null
            /**
             * The getter builds the instance on first read, so the non-null assertion in
             * getInstance never sees null.
             */
            @JvmName("createdInstance") get() {
                if (field == null) {
                    field = AppResourceManager()
                }
                return field
            }

        fun getInstance(): AppResourceManager {
            return instance!!
        }
    }
}
