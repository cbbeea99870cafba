package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for DensityUtil; every method is DensityUtil's.
 */
public class DensityUtils extends DensityUtil {
}
