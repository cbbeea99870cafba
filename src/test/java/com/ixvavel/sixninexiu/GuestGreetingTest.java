/*
 * Creates a live room whose anchor is the freshly registered phone account and turns its greetings
 * on. It then enters that room with no user signed in. Finally it signs in as the anchor and opens
 * tab 2, expecting the text that counts one greeted user.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Greetings (userRegistChat): a guest who enters the room of an anchor with greetings on gets the
 * anchor's greeting, and the anchor's messages tab counts the users greeted.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestGreetingTest {

    @Test
    public void anchorsMessagesTabCountsTheGuestItGreeted() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(phone, "Anchor Three", "Greetings", 3);
        room.anchor.sayHiOn = true;
        // There is a single greeting entry, and its map keys are the names the backend sends.
        room.anchor.sayHi.add(Map.of("say_content", "Welcome, stay a while", "say_type", 2, "speech_tm", 0));
        // Clearing the user info makes the room entry happen as a guest rather than as the
        // registered anchor.
        AppGlobals.userInfo = null;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 1, "test");
        Screens.follow(from);

        Activity main = Screens.openTab(phone, "secret12", 2);
        List<String> texts = Screens.texts(main.getWindow().getDecorView());
        // The count in the expected text is 1, for the single guest who entered.
        assertTrue(texts.toString(), texts.contains("已存在1个打了招呼的用户"));
    }
}
