/*
 * Public class that declares no fields, constructors or methods.
 */
package com.ixvavel.sixninexiu.common.net;

public class NetUtils {
}
