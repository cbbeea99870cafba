/*
 * Holds three badge lists from one answer: one of Badge items and two of TaskBadge items. Each
 * list is null when its key is absent from the JSON, so callers must check before iterating.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class BadgesData implements Serializable {
    /**
     * The key is spelled actBageList; renaming the field without matching the JSON leaves it null.
     */
    private List<Badge> actBageList;
    private List<TaskBadge> anchorBadgeList;
    private List<TaskBadge> userBadgeList;

    public List<Badge> getActBageList() { return actBageList; }
    public void setActBageList(List<Badge> actBageList) { this.actBageList = actBageList; }
    public List<TaskBadge> getAnchorBadgeList() { return anchorBadgeList; }
    public void setAnchorBadgeList(List<TaskBadge> anchorBadgeList) { this.anchorBadgeList = anchorBadgeList; }
    public List<TaskBadge> getUserBadgeList() { return userBadgeList; }
    public void setUserBadgeList(List<TaskBadge> userBadgeList) { this.userBadgeList = userBadgeList; }
}
