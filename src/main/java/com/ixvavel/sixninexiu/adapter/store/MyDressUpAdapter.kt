package com.ixvavel.sixninexiu.adapter.store

import com.ixvavel.sixninexiu.adapter.beautynumber.DressUpAdapter2

/**
 * The user's own dress-up goods of one tab: the same list as DressUpAdapter2.
 */
typealias MyDressUpAdapter = DressUpAdapter2
