package com.ixvavel.sixninexiu.common.util.manager;

import com.ixvavel.sixninexiu.common.AppConfigStore;

/**
 * How this build behaves on the login and first-start screens. INSTANCE and FeatureFlags are the
 * same object under the two names callers use.
 */
public class AdModeManager {
    public static final AdModeManager INSTANCE = new AdModeManager();
    public static final AdModeManager FeatureFlags = INSTANCE;

    private AdModeManager() {
    }

    /** Until the privacy agreement is accepted, the device SDKs collect nothing beyond the basics. */
    public boolean isRestrictedMode() {
        return !AppConfigStore.getInstance().isPrivacyProtocolAgreed();
    }

    /** The registration agreement shows under the phone registration form. */
    public boolean shouldShowProtocol() {
        return true;
    }

    public boolean shouldShowPrivacy() {
        return true;
    }

    public boolean isPrivacyEnabled() {
        return true;
    }

    /** Login goes through the MiTao login page. */
    public boolean isMiTaoMode() {
        return true;
    }

    /** The visitor entry shows only when the server's tourist switches say so. */
    public boolean isYoukeEnabled() {
        return false;
    }

    public boolean isFullscreenEnabled() {
        return false;
    }

    public boolean isHideThirdParty() {
        return false;
    }

    /** A gift guide waits for its gift to finish downloading. */
    public boolean isEnabled() {
        return false;
    }
}
