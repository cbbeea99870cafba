package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for ToastUtils2; every method is ToastUtils2's.
 */
public class ToastUtil3 extends ToastUtils2 {
}
