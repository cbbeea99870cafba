package com.ixvavel.sixninexiu.common.util;

/**
 * Whether the bind-phone reminder has been shown in this run of the app (1) or not (0).
 */
public class PhoneBindPrompt {
    public static int shownState = 0;
}
