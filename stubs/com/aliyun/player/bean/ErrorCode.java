package com.aliyun.player.bean;

/** Stand-in for the Aliyun player's error codes (the ones the app tells apart, and a catch-all). */
public enum ErrorCode {
    ERROR_GENERAL_EPERM, ERROR_GENERAL_ENOENT, ERROR_NETWORK_UNKNOWN, ERROR_UNKNOWN
}
