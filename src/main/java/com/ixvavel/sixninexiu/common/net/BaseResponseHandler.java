package com.ixvavel.sixninexiu.common.net;

/**
 * 说明：JSON返回内容的处理器，the name some callers use for JsonHttpResponseHandler. T is read from
 * the type argument that the caller's subclass gives, as there.
 */
public abstract class BaseResponseHandler<T> extends JsonHttpResponseHandler<T> {
}
