/*
 * Mutable serializable holder whose no-argument constructor sets every Int field to zero.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class RequestData : Serializable{
        /**
         * The String fields are nullable and may be set to null later.
         */
        var uid: String?="";
        var inviteNum: Int = 0;
        var createType: String?="";
        var pkType: Int=0;
        var status: Int=0;
        var addTime: String?="";
    }
