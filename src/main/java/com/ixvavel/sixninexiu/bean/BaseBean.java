package com.ixvavel.sixninexiu.bean;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys. data is
 * the answer's payload, of the type the caller names.
 */
public class BaseBean<T> extends BaseResultInfo {
    private T data;

    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
