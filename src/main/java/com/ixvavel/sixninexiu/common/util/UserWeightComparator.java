/*
 * Orders users by weight from highest to lowest, so sorting a list with it puts the largest weight
 * first; one shared instance is created on first request.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.Comparator;

/**
 * 描述: 按照权重降序排列用户列表
 */
public class UserWeightComparator implements Comparator<UserBase> {

    private static UserWeightComparator instance;

    private UserWeightComparator() {
    }

    public static UserWeightComparator getInstance() {
        if (instance == null) {
            instance = new UserWeightComparator();
        }
        return instance;
    }

    @Override
    public int compare(UserBase lhs, UserBase rhs) {
        // A larger lhs weight returns -1, so weights 5 and 3 sort as 5 then 3; equal weights
        // return 0.
        if (lhs.getWeight() > rhs.getWeight()) {
            return -1;
        } else if (lhs.getWeight() < rhs.getWeight()) {
            return 1;
        } else {
            return 0;
        }
    }
}
