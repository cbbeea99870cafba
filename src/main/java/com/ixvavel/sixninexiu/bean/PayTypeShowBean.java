/*
 * Pairs an int type with a rightsrc string and can be serialized; nothing is validated, and the
 * no-argument constructor leaves type at 0 and rightsrc null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PayTypeShowBean implements Serializable {
    private int type;
    private String rightsrc;
    public PayTypeShowBean(){}

    public String getRightsrc() {
        return rightsrc;
    }

    public int getType() {
        return type;
    }

    public void setRightsrc(String rightsrc) {
        this.rightsrc = rightsrc;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PayTypeShowBean{" +
                "type=" + type +
                ", rightsrc='" + rightsrc + '\'' +
                '}';
    }

    /**
     * Sets both fields at once, with the same result as the no-argument constructor followed by
     * both setters.
     */
    public PayTypeShowBean(int type, String rightsrc) {
        this.type = type;
        this.rightsrc = rightsrc;
    }
}
