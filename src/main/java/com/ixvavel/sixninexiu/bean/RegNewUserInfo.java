package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * The new-user state inside UserBase.regNewUserInfo.
 */
public class RegNewUserInfo implements Serializable {
    private Boolean new_user_flag;
    private Boolean hasSendGiftPop;
    private Boolean finishChatTask;

    public Boolean getNew_user_flag() { return new_user_flag; }
    public void setNew_user_flag(Boolean new_user_flag) { this.new_user_flag = new_user_flag; }
    public Boolean getHasSendGiftPop() { return hasSendGiftPop; }
    public void setHasSendGiftPop(Boolean hasSendGiftPop) { this.hasSendGiftPop = hasSendGiftPop; }
    public Boolean getFinishChatTask() { return finishChatTask; }
    public void setFinishChatTask(Boolean finishChatTask) { this.finishChatTask = finishChatTask; }
}
