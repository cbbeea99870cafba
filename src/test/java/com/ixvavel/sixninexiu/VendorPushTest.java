package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SplashActivity;
import com.ixvavel.sixninexiu.push.receiver.MEIZUPushReceiver;
import com.ixvavel.sixninexiu.push.receiver.VIVOPushMessageReceiverImpl;
import com.ixvavel.sixninexiu.push.receiver.XiaomiMsgReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Vendor push receivers: a clicked Vivo or Meizu notification opens the start screen
 * with the room payload under "umOfflineMessage", and the start opens the main tabs, which open the room.
 * An OPPO notification opens the start with its extras. Registering with the vendor stand-ins gives no token and the app carries on.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    @Test
    public void clickedNotificationsOpenTheStartWhichOpensTheRoom() {
        String rid = StandIns.api().getRoutes().account("anchor1").rid;
        Screens.launch(); // a user who has started the app before: agreement agreed, signed in
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.register("secret12");
        Application app = RuntimeEnvironment.getApplication();
        new XiaomiMsgReceiver().onReceiveRegisterResult(app, new MiPushCommandMessage("register", List.of(), 1, "no service"));
        String content = "{\"msgType\":\"ASM\",\"extra\":{\"rid\":\"" + rid + "\",\"room_type\":0}}";

        UPSNotificationMessage vivo = new UPSNotificationMessage();
        vivo.setParams(Map.of("ext", content));
        new VIVOPushMessageReceiverImpl().onNotificationMessageClicked(app, vivo);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent room = PushRoutingTest.opens(Screens.start(splash), MBLiveRoomActivity.class);
        assertEquals(rid, room.getBundleExtra("bundle").getString("roomId"));

        new MEIZUPushReceiver().onNotificationClicked(app, new MzPushMessage("t", "c", "{\"ext\":\"" + content.replace("\"", "\\\"") + "\"}"));
        splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getStringExtra("umOfflineMessage").contains("\"rid\":\"" + rid + "\""));

        // OPPO: the notification opens the launcher with its extras, read through PushMessageHandler
        Intent oppo = new Intent(app, SplashActivity.class).putExtra("extra", "{\"rid\":\"" + rid + "\",\"room_type\":0}");
        room = PushRoutingTest.opens(Screens.start(oppo), MBLiveRoomActivity.class);
        assertEquals(rid, room.getBundleExtra("bundle").getString("roomId"));
    }
}
