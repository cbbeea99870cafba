/*
 * Holds a mutable radius and alpha as floats, with data-class equality and copy.
 */
package com.ixvavel.sixninexiu.view

data class WaveBean(var radius: Float, var alpha: Float)
