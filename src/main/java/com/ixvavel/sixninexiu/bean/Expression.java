/*
 * Holds one expression with an id, a code, a name and an int res. It is built either by Gson or by
 * hand with the four-argument constructor.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Expression implements Serializable {
    private int id;
    private String code;
    private String name;
    private int res;

    public Expression() {}

    /**
     * Parameters come in the order id, res, code, name, not the field order, so callers must pass
     * res second.
     */
    public Expression(int id, int res, String code, String name) {
        this.id = id;
        this.res = res;
        this.code = code;
        this.name = name;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getRes() { return res; }
    public void setRes(int res) { this.res = res; }
}
