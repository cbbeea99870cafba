package com.aliyun.player.bean;

/** Stand-in for the Aliyun player's info codes (the ones the app tells apart). */
public enum InfoCode {
    Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart, SwitchToSoftwareVideoDecoder,
    CacheSuccess, CacheError
}
