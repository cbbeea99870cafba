package com.ixvavel.sixninexiu.model;

/**
 * A button of the filter / beauty panels: string resource id of its title and drawable id of its icon.
 */
public class ButtonItem {
    private int title;
    private int icon;

    public int getTitle() { return title; }
    public void setTitle(int title) { this.title = title; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
}
