package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys. data is
 * the answer's payload, of the type the caller names.
 */
public class BaseBean<T> implements Serializable {
    private int code;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
