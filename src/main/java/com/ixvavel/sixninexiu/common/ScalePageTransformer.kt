package com.ixvavel.sixninexiu.common

/**
 * The banner's scale transformer under the name the store and not-live pages use.
 */
typealias ScalePageTransformer = com.ixvavel.sixninexiu.view.banner.pager2banner.transformer.ScalePageTransformer
