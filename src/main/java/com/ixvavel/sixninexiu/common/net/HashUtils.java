/*
 * Static helpers for null-tolerant equality and for building hash codes by multiply-and-add: start
 * at HASH_SEED and fold each field in with hashInt.
 */
package com.ixvavel.sixninexiu.common.net;

/**
 * 说明：hashCode生成辅助
 */
public final class HashUtils {
    public static final int HASH_SEED = 17;
    public static final int HASH_MULTIPLIER = 37;

    private HashUtils() {
    }

    public static boolean objectEquals(Object one, Object other) {
        return one == null ? other == null : one.equals(other);
    }

    /**
     * Two nulls are equal; otherwise the lengths must match and the elements are compared pairwise
     * with objectEquals.
     */
    public static boolean arrayEquals(Object[] one, Object[] other) {
        if (one == null) {
            return other == null;
        } else if (other == null) {
            return false;
        } else if (one.length != other.length) {
            return false;
        }
        for (int i = 0; i < one.length; i++) {
            if (!objectEquals(one[i], other[i])) {
                return false;
            }
        }
        return true;
    }

    public static int hashObject(int hash, Object obj) {
        return hashInt(hash, obj != null ? obj.hashCode() : 0);
    }

    public static int hashBoolean(int hash, boolean bool) {
        return hashInt(hash, bool ? 1 : 0);
    }

    /**
     * Example: hashInt(17, 5) = 17 * 37 + 5 = 634; int overflow wraps silently.
     */
    public static int hashInt(int hash, int v) {
        return (hash * HASH_MULTIPLIER) + v;
    }
}
