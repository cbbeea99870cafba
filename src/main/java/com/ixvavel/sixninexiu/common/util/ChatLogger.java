package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for LogUtil2; every method is LogUtil2's.
 */
public class ChatLogger extends LogUtil2 {
}
