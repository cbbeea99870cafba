package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for ToastUtils2; every method is ToastUtils2's.
 */
public class ToastMessageUtil extends ToastUtils2 {
}
