package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK entry. QQ sign-in and share can't run here; the app only reports
 * that the user granted the SDK's privacy permission, which is kept.
 */
public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
