package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for ApiUrls; every url and table is ApiUrls'.
 */
public class ShadowUrlConfig extends ApiUrls {
}
