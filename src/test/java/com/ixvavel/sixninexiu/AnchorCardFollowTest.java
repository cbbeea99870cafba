package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Following an anchor from the live room: in the entered room (its chat socket logged
 * in), the viewer taps the anchor's avatar in the room head, UserCardManager opens the anchor's card, and its follow button goes through
 * ApiRequestManager to the API stand-in's follow store; the card then shows the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorCardFollowTest {

    @Test
    public void followFromTheAnchorCardInTheRoom() {
        long anchor = StandIns.api().getRoutes().account("anchor1").uid;
        String phone = Screens.register("secret12");

        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(anchor), 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());
        assertTrue(Screens.texts(room.getWindow().getDecorView()).contains("Anchor One"));
        assertTrue("the room's chat socket logged in", StandIns.rooms().clientsIn(String.valueOf(anchor)) > 0);

        room.findViewById(R.id.iv_anchor_avatar).performClick();
        Screens.settle();
        Dialog card = Screens.dialog();
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("+关注"));

        card.findViewById(R.id.tv_attention).performClick();
        Screens.settle();
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("已关注"));
        assertTrue(StandIns.api().getRoutes().account(phone).follows.contains(anchor));
    }
}
