package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FirstRechangeNewGiftBean implements Serializable {
    private String desc;
    private String pic;
    private String typeMsg;

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getTypeMsg() { return typeMsg; }
    public void setTypeMsg(String typeMsg) { this.typeMsg = typeMsg; }
}
