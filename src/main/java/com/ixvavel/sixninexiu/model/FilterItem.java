/*
 * A button item for a filter. Title and icon ids go to the inherited setters, and the item adds a
 * mutable resource string and float intensity.
 */
package com.ixvavel.sixninexiu.model;

public class FilterItem extends ButtonItem {
    private String resource;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private float intensity;

    public FilterItem(int title, int icon, String resource) {
        setTitle(title);
        setIcon(icon);
        this.resource = resource;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getResource() {
        return resource;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public FilterItem(int title, int icon, String resource, float intensity) {
        setTitle(title);
        setIcon(icon);
        this.resource = resource;
        this.intensity = intensity;
    }
}
