package com.ixvavel.sixninexiu.common.util.manager

/**
 * Which entries the login entry page shows in this build.
 */
object FeatureFlags {
    fun isPrivacyAgreementShown(): Boolean = true

    fun isBaiduSinaHidden(): Boolean = false

    fun isThirdPartyLoginHidden(): Boolean = false

    /** The visitor entry follows the server's tourist switches alone. */
    fun isVisitorEntryEnabled(): Boolean = false
}
