/*
 * Result extending BaseResultInfo around a nullable string array, with hand-written copy,
 * destructuring, equality, hashing and printing.
 */
package com.ixvavel.sixninexiu.bean

import java.util.Arrays

/**
 * data 中每一项形如 "uid@_@..."
 */
class StealthCardInfoBean constructor(val data: Array<String>?) : BaseResultInfo() {
    /**
     * Destructuring yields the data array.
     */
    operator fun component1(): Array<String>? {
        return this.data
    }

    /**
     * The new bean shares the same array reference.
     */
    fun copy(data: Array<String>? = this.data): StealthCardInfoBean {
        return StealthCardInfoBean(data)
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is StealthCardInfoBean) {
                if (this.data == other.data) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes element contents; a null array gives 0.
        return if (this.data != null) Arrays.hashCode(this.data) else 0
    }

    /**
     * Arrays.toString prints the elements, or null for a null array.
     */
    override fun toString(): String {
        return "StealthCardInfoBean(data=" + Arrays.toString(this.data) + ")"
    }
}
