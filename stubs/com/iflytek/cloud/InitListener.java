package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC engine init callback (0 = success). */
public interface InitListener {
    void onInit(int code);
}
