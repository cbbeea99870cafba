package com.ixvavel.sixninexiu.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers of the rank pages: the top entries shown in the header leave the list below.
 */
public class CountFormatUtil {

    /** A copy of {@code list} without {@code item}. */
    public static <T> ArrayList<T> removeRank(List<T> list, T item) {
        ArrayList<T> copy = new ArrayList<>(list);
        copy.remove(item);
        return copy;
    }

    public static <T> ArrayList<T> removeItem(List<T> list, T item) {
        return removeRank(list, item);
    }

    public static <T> ArrayList<T> removeElement(List<T> list, T item) {
        return removeRank(list, item);
    }
}
