package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM v2 callback that carries a value. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
