/*
 * Orders guard entries for sorting: online (1) before offline (2), then higher level first, then
 * higher wealth first. getInstance hands out one shared instance, created lazily.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.GuardEntity;

import java.util.Comparator;

public class GuardComparator implements Comparator<GuardEntity> {

    private static GuardComparator instance;
    private final int onlineValue = 1;  //在线
    private final int offlineValue = 2; //离线

    private GuardComparator() {

    }

    public static GuardComparator getInstance() {
        if (instance == null) {
            instance = new GuardComparator();
        }
        return instance;
    }

    @Override
    public int compare(GuardEntity o1, GuardEntity o2) {
        // The online rule applies only to a 1-versus-2 pair. Any other combination, including
        // equal status or values other than 1 and 2, falls through to the level comparison. For
        // example, online at level 3 sorts before offline at level 10.
        if (o1.getOnline() == offlineValue && o2.getOnline() == onlineValue) {
            //服务器状态 在线和离线
            return 1;
        } else if (o1.getOnline() == onlineValue && o2.getOnline() == offlineValue) {
            return -1;
        } else {//在线和离线状态一致
            //用户等级
            if (o1.getLevel() > o2.getLevel()) {
                return -1;
            } else if (o1.getLevel() < o2.getLevel()) {
                return 1;
            } else {
                //用户富豪值
                if (o1.getWealth() > o2.getWealth()) {
                    return -1;
                } else if (o1.getWealth() < o2.getWealth()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
