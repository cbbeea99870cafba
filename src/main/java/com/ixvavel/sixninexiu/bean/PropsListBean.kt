/*
 * Holds a non-null list of PropsList items under the field data.
 */
package com.ixvavel.sixninexiu.bean

data class PropsListBean(
    val `data`: List<PropsList>
)
