/*
 * Makes the anchor's own room and another user's room voice rooms: both get 21 as the last
 * argument and roomType 19. It then registers the anchor as a host of the other room and starts
 * live from tab 3 of the main screen. The start dialog must show the voice prompt, and after 开播
 * the next activity must list the other room in its rl_child area.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liveshow.standin.ApiRoutes;

/**
 * Starting a voice live: an anchor whose room is a voice room goes from the start
 * dialog to the host-room picker, which lists the voice rooms the anchor hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorVoiceStartTest {

    @Test
    public void voiceAnchorGetsTheHostRoomPicker() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        ApiRoutes.Room own = routes.addLiveRoom(phone, "Voice Me", "My voice", 21);
        // The own room starts off air, as in the video start tests.
        own.live = false;
        own.roomType = 19;
        ApiRoutes.Room party = routes.addLiveRoom("party1", "Party Hall", "Friday party", 21);
        party.roomType = 19;
        // Being a host of the party room is why that room should appear in the picker.
        routes.addRoomHost(party, phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.itemStartLive).performClick();
        Screens.settle();
        android.view.View ask = Screens.dialog().getWindow().getDecorView();
        assertTrue(Screens.texts(ask).contains("现在开始语音直播吗？"));
        AnchorLiveTest.click(ask, "开播");
        Screens.settle();

        Activity picker = Screens.follow(main);
        Screens.settle();
        // Only Party Hall is asserted; the test does not check whether the anchor's own room is
        // listed.
        assertTrue(Screens.texts(picker.findViewById(R.id.rl_child)).contains("Party Hall"));
    }
}
