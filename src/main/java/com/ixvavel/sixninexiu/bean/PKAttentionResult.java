package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKAttentionResult extends BaseBean<PKAttentionResult.DataBean> {
    public static class DataBean implements Serializable {
        private int isFollow;

        public int getIsFollow() { return isFollow; }
        public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
    }
}
