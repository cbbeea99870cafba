package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import liveshow.standin.ApiRoutes;

/**
 * Party features of a room: the celebration party's wish score, the anchor's wish and
 * confession, the voice room's team PK; each shows what the backend holds, and gifts or a tap change it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the main screen (the anchor's) opens before the app's start runs its services again
public class VoicePartyTest {

    @Test
    public void celebrationPartyShowsItsScoreAndAGiftRaisesIt() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.Room room = routes.addLiveRoom(Screens.register("secret12"), "Party Host", "Party", 3);
        // A starting score of 40 shows 960 left to the next level, so the level is reached at
        // 1000.
        routes.partyScores.put(room.rid, 40L);
        ApiRoutes.User giver = routes.account(Screens.register("secret12"));
        routes.credit(giver.accountname, 100);
        // The last account registered is the one signed in, so the room is entered as a plain
        // viewer rather than as the host or the giver.
        Screens.register("secret12");

        Activity live = enterRoom(room, 1);
        TextView score = live.findViewById(R.id.tv_party_data);
        assertEquals("祝福值：40      距升级还差：960", score.getText().toString());

        // another viewer gives the anchor a Heart (10 coins)
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=1&token=" + giver.token);
        Screens.settle();
        assertEquals("祝福值：50      距升级还差：950", score.getText().toString());
    }

    @Test
    public void anchorsRoomShowsItsWishAndConfessionAndTheirActionsChangeThem() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User giver = routes.account(Screens.register("secret12"));
        routes.credit(giver.accountname, 100);
        String phone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(phone, "Wish Me", "Wishes", 3);
        room.live = false;
        // Gift 2 carries a wish target of 5 with 0 received, shown as "0/5"; one gift of that id
        // makes it "1/5".
        routes.wishes.put(room.rid, new LinkedHashMap<>(Map.of(2, new long[]{5, 0})));
        ApiRoutes.Confession confession = new ApiRoutes.Confession();
        // The confession ends one minute from now, counted in seconds since the epoch.
        confession.end = System.currentTimeMillis() / 1000 + 60;
        routes.confessions.put(room.rid, confession);

        // The anchor goes live from their own phone, as the last account registered.
        Activity live = AnchorLiveTest.goLive(phone, "My wish");
        Screens.settle();
        TextView progress = live.findViewById(R.id.tvWishProgress);
        assertEquals("0/5", progress.getText().toString());
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=1&token=" + giver.token);
        Screens.settle();
        assertEquals("1/5", progress.getText().toString());

        // the confession's blessing time counts down (its last ten seconds are the sugar's)
        TextView countDown = live.findViewById(R.id.tvCountDown);
        assertTrue(countDown.isShown());
        String left = countDown.getText().toString();
        int seconds = Integer.parseInt(left.substring(0, left.length() - 1));
        // With the end 60 seconds away and the last ten seconds kept apart, the shown time is at
        // most 50 seconds; the text is a number followed by "s".
        assertTrue(left, left.endsWith("s") && seconds > 0 && seconds <= 50);
        View bless = live.findViewById(R.id.ivSendBlessings);
        bless.performClick();
        Screens.settle();
        // The blessing is recorded under the anchor's own uid, and the button is then disabled so
        // that it can't be sent twice.
        assertEquals(Set.of(routes.account(phone).uid), confession.blessed);
        assertFalse(bless.isEnabled());
    }

    @Test
    public void teamPkStartedByTheHostShowsTeamsScoresAndResult() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        // the app's start: the privacy agreement, then the services it starts (the game animations' parser)
        Screens.launch();
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        ApiRoutes.User host = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(host.accountname, "Host", "Voice party", 21);
        room.roomType = 19;
        ApiRoutes.User upper = routes.account(Screens.register("secret12"));
        ApiRoutes.User lower = routes.account(Screens.register("secret12"));
        routes.seat(room, 1, upper.accountname);
        // The gift to the seat-1 user lands in the left score and the gift to the seat-6 user in
        // the right, so these two seats sit on opposite teams.
        routes.seat(room, 6, lower.accountname);
        ApiRoutes.User giver = routes.account(Screens.register("secret12"));
        routes.credit(giver.accountname, 100);
        // Registering one more account leaves a plain viewer signed in, so the host, the seated
        // users and the giver act only through the API.
        Screens.register("secret12");

        Activity live = enterRoom(room, 19);

        // the host opens a five-minute round from the host's phone; then gifts reach each team's seat
        AnchorLiveTest.viewerGet("/live/audiogame/setGameStatus?rid=" + room.rid + "&gameId=2&status=1&gameLen=5&topic=Sing&token=" + host.token);
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the opening animation
        TextView publish = live.findViewById(R.id.tvPkGamePublish);
        assertEquals("本场玩法：Sing", publish.getText().toString());
        assertTrue(publish.isShown());
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=1&dstuid=" + upper.uid + "&token=" + giver.token);
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=1&count=1&dstuid=" + lower.uid + "&token=" + giver.token);
        Screens.settle();
        // The Heart sent to the upper seat adds 10 to the left side, and gift 1 to the lower seat
        // adds 1 to the right.
        assertEquals("10", ((TextView) live.findViewById(R.id.tv_num_left)).getText().toString());
        assertEquals("1", ((TextView) live.findViewById(R.id.tv_num_right)).getText().toString());

        AnchorLiveTest.viewerGet("/live/audiogame/setGameStatus?rid=" + room.rid + "&gameId=2&status=0&token=" + host.token);
        Screens.settle();
        // Ending the round with status 0 shows a result dialog, and with 10 against 1 the upper
        // team wins.
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("上队获胜"));
    }

    /** Enters the room (of that type) as the signed-in viewer, as the hall's list opens it. */
    private static Activity enterRoom(ApiRoutes.Room room, int type) {
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // openAnchorRoom only asks to start the room; the intent Robolectric records is then
        // started by hand so that the test holds the room activity.
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), type, "hot");
        Activity live = Screens.start(shadowOf(from).getNextStartedActivity());
        Screens.settle();
        return live;
    }
}
