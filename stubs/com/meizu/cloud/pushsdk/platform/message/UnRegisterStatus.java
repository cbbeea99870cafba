package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK's UnRegisterStatus status message, handed to the receiver's hook. */
public class UnRegisterStatus {
}
