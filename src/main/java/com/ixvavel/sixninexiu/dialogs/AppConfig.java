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
}
