package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK's client: the command name the app compares against. */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
