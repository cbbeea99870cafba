package com.ixvavel.sixninexiu.dialogs;

public class AppConfig {
    public static int platformType = 3;
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static int keyCodeA = 24;
    public static int keyCodeB = 25;
    public static int keyCodeC = 27;
    public static int flagF = 1;
    public static int flagG = 1;
    public static int levelH = 3;
    /**
     * counter and offset start at 0, the Java default for static ints. All fields are mutable and
     * shared process-wide.
     */
    public static int counter;
    public static int codeJ = 110;
    public static int codeK = 126;
    public static int offset;
    public static int mode = 1;
    public static String token = "";
    public static String secret = "";

    /** Type argument of the app's confirm dialogs (CommonUtils.show*Dialog). */
    public static final int DIALOG_TYPE = 1;
    /** Tab id of the gift panel's stock (bag) tab, after the five gift tabs. */
    public static final int STOCK_GIFT_TAB = 5;

    /**
     * Pay settings from the app config (appConf / the recharge pages): the charge type codes of
     * Alipay and WeChat (0 until the server sends them), the wallet shown in the first and second
     * slot (0 WeChat, 1 Alipay) and the tip of each slot.
     */
    public static int aliPay;
    public static int wxPay;
    public static int firstPayType;
    public static int secondPayType = 1;
    public static String firstRightSrc;
    public static String secondRightSrc;
    /** Whether the audio tag shows (show_audo_tag of the app config). */
    public static int showAudoTag;
}
