package com.ixvavel.sixninexiu.common;

import com.ixvavel.sixninexiu.bean.AnchorInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers of the anchor lists.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** A copy of the anchors, each set to show as item type {@code type}. */
    public static List<AnchorInfo> toTypedList(List<AnchorInfo> anchors, int type) {
        List<AnchorInfo> typed = new ArrayList<>();
        if (anchors != null) {
            for (AnchorInfo anchor : anchors) {
                anchor.setType(type);
                typed.add(anchor);
            }
        }
        return typed;
    }

    /** As toTypedList, leaving out the anchors already shown elsewhere. */
    public static List<AnchorInfo> toTypedListExcluding(List<AnchorInfo> anchors, int type, AnchorInfo... shown) {
        List<AnchorInfo> rest = new ArrayList<>(anchors == null ? new ArrayList<>() : anchors);
        for (AnchorInfo anchor : shown) {
            rest.remove(anchor);
        }
        return toTypedList(rest, type);
    }

    /** Whether an anchor of item type {@code type} comes before {@code anchor} in the list. */
    public static boolean isAfterTypeItem(List<AnchorInfo> anchors, int type, AnchorInfo anchor) {
        if (anchors == null) {
            return false;
        }
        int index = anchors.indexOf(anchor);
        for (int i = 0; i < index; i++) {
            if (anchors.get(i).getType() == type) {
                return true;
            }
        }
        return false;
    }
}
