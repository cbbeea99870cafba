package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountLockItem implements Serializable {
    private int lock;
    private String name;

    public int getLock() { return lock; }
    public void setLock(int lock) { this.lock = lock; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
