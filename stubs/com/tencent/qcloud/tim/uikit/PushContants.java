package com.tencent.qcloud.tim.uikit;

/** Stand-in for the IM module's shared push/chat flags, set and read by the app. */
public class PushContants {
    public static final int UmOffMessage = 1;
    public static final int IMBACKMessage = 2;
    public static boolean isShowPush;
    public static boolean ISINLIVEROOM;
    public static boolean ISOPEANSYSTEM;
    public static int ISSENDVOICEMESSAGE;
    public static String SENDVOICEMESSAGEREASON;
    public static String NICKNAME;
    public static String OPPOSITEUSERAVATAR;
    public static String OPPOTITLE;
    public static String OPPOURL;
    public static String VIVOMESSAGE;
    public static int INTERACTIVE_ACTION_TYPE;
}
