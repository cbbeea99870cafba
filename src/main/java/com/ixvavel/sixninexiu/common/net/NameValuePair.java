/*
 * Contract for entities that expose themselves as one name/value pair.
 */
package com.ixvavel.sixninexiu.common.net;

/**
 * 说明：键值对指定接口，需要键值对的实体对象实现本接口
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
