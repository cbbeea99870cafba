/*
 * Orders AnchorPhotoInfo by id, descending, so larger ids come first; ids are compared with < and
 * > rather than subtraction, so large values cannot overflow. One shared instance is created
 * lazily, without synchronization.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;

import java.util.Comparator;


public class AnchorPhotoComparator implements Comparator<AnchorPhotoInfo> {
    private static AnchorPhotoComparator instance;

    private AnchorPhotoComparator() {
    }

    public static AnchorPhotoComparator getInstance() {
        if (instance == null) {
            instance = new AnchorPhotoComparator();
        }
        return instance;
    }

    @Override
    public int compare(AnchorPhotoInfo o1, AnchorPhotoInfo o2) {
        if (o1.getId() > o2.getId()) {
            return -1;
        } else if (o1.getId() < o2.getId()) {
            return 1;
        }
        return 0;
    }
}
