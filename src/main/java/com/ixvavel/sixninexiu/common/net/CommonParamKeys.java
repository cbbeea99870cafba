/*
 * Holds the string keys used as request parameter names. The top-level keys are the common ones
 * NetworkManager stamps on requests. Nested interfaces group the keys for gift, user profile,
 * account and playback requests.
 */
package com.ixvavel.sixninexiu.common.net;

public interface CommonParamKeys {

    /**
     * Added by addCommonParams only when AppGlobals.userInfo has a non-empty token; addBasicParams
     * never adds it.
     */
    String TOKEN = "token";
    /**
     * Carries AppGlobals.tag, which NetworkManager refetches from DeviceIdentityProvider when it
     * is empty.
     */
    String IMEI = "imei";
    /**
     * Set by NetworkManager to CommonUtils.getCurrentTimeString() on each request it stamps.
     */
    String REQ_TIME = "reqtime";
    String OS = "os";
    String CHANNEL = "channel";
    String SUB_CHANNEL = "subchannel";
    String CID = "cid";

    /**
     * Value is CommonUtils.makeEncryptKey over the imei, os and reqtime params, with token
     * included when one exists.
     */
    String NCODE = "ncode";
    String UID = "uid";
    ////////////////////////////礼物相关////////////////////////////////////
    public interface GiftParamKeys {
        /**
         * 房间号rid
         */
        String RID = "rid";
        /**
         * gid礼物id
         */
        String GID = "gid";
        /**
         * count表示对应的礼物个数
         */
        String COUNT = "count";
        /**
         * dstuid:送给谁
         */
        String DST_UID = "dstuid";
        /**
         * source来源
         */
        String SOURCE = "source";
        /**
         * thduid
         */
        String THD_UID = "thduid";
        /**
         * isstock是否使用库存
         */
        String IS_STOCK = "isstock";
    }

    ////////////////////////////用户信息相关////////////////////////////////////
    public interface UserProfileParamKeys {
        /**
         * 昵称
         */
        String NICKNAME = "nickname";
        /**
         * 头像
         */
        String HEAD_IMAGE = "headimage";
        /**
         * openID
         */
        String OPEN_ID = "openid";

        /**
         * Same wire name as GiftParamKeys.SOURCE; both map to "source".
         */
        String SOURCE = "source";
        /**
         * unionId
         */
        String UNION_ID = "unionid";
        /**
         * accessToken
         */
        String ACCESS_TOKEN = "accesstoken";
        /**
         * sign
         */
        String SIGN = "sign";
        /**
         * 手机号
         */
        String MOBILE = "mobile";
        /**
         * mdk
         */
        String MDK = "mdk";
        /**
         * code
         */
        String CODE = "code";
        /**
         * icode
         */
        String ICODE = "icode";
    }

    /**
     * 针对用户账信息参数key
     */
    public interface AccountParamKeys {
        /**
         * password
         */
        String PASSWORD = "password";
        /**
         * accountname
         */
        String ACCOUNT_NAME = "accountname";
        /**
         * enpassword
         */
        String EN_PASSWORD = "enpassword";
        /**
         * oldenpassword
         */
        String OLD_EN_PASSWORD = "oldenpassword";
    }
    /**
     * 针对回放信息参数key
     */
    public interface RecordParamKeys  {
        /**
         * 房间id
         */
        String RID = "rid";
        /**
         * day
         */
        String DAY = "day";
        /**
         * time
         */
        String TIME = "time";
    }

}
