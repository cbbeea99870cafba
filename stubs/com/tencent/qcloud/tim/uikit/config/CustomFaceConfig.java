package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for TUIKit's custom-face config (no custom face groups are set by the app). */
public class CustomFaceConfig {
}
