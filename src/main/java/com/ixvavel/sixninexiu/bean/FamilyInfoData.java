/*
 * Holds a family's basic info, which FamilyDetailData carries as familyInfo. Its id, name,
 * description, notice and background are all Strings filled by Gson from keys of the same name.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyInfoData implements Serializable {
    private String fbackground;
    private String fname;
    private String fnotic;
    /**
     * id is a String even when the server sends a number, so compare it with equals.
     */
    private String id;
    private String fdesc;

    public String getFbackground() { return fbackground; }
    public void setFbackground(String fbackground) { this.fbackground = fbackground; }
    public String getFname() { return fname; }
    public void setFname(String fname) { this.fname = fname; }
    public String getFnotic() { return fnotic; }
    public void setFnotic(String fnotic) { this.fnotic = fnotic; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFdesc() { return fdesc; }
    public void setFdesc(String fdesc) { this.fdesc = fdesc; }
}
