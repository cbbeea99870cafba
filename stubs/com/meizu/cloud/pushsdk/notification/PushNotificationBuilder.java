package com.meizu.cloud.pushsdk.notification;

/** Stand-in for the Meizu push SDK's notification builder, handed to the receiver's hook. */
public class PushNotificationBuilder {
}
