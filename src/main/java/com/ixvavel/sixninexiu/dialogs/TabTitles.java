/*
 * Holds Chinese label strings as public static fields shared across the app; they are not final,
 * so any code can reassign them, and follow and ATTENTION hold the same text.
 */
package com.ixvavel.sixninexiu.dialogs;

public class TabTitles {
    public static String recommend="推荐";
    public static String hot="热门";
    public static String follow="关注";
    public static String nearby="附近";
    public static String dynamic="动态";
    public static String anchorHome="主播主页";
    public static String ENTER_FROM_LIAO_LIAO="聊聊";
    public static String ENTER_FROM_HOT_RANK="热度榜";
    public static String ENTER_FROM_SEARCH="搜索";
    public static String TYPE_PAGE="分类";
    public static String ATTENTION="关注";
    public TabTitles(){}
}
