package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.svg.LiveSvgManager;
import com.ixvavel.sixninexiu.view.AlphaVideoHelper;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import liveshow.standin.ApiRoutes;

/** What the room's servers send plays over the video: the PK bar, a gift's effect, the headline. */
@RunWith(RobolectricTestRunner.class)
public class RoomEffectsTest {

    private final ApiRoutes routes = StandIns.api().getRoutes();

    private Activity enterRoom(String rid) {
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }

    /** Two anchors start a gift PK; a viewer of one room sees the PK bar with both scores, and a gift moves one. */
    @Test
    public void pkPacketShowsTheBarWithBothScores() throws Exception {
        String a = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(a, "PK A", "A show", 3);
        String b = Screens.register("secret12");
        routes.addLiveRoom(b, "PK B", "B show", 3);
        String viewer = Screens.register("secret12");
        routes.credit(viewer, 100);
        Activity live = enterRoom(String.valueOf(room.rid));

        AnchorLiveTest.viewerGet("/live/roompk/sendPkInvite?type=3&token=" + routes.account(b).token);
        AnchorLiveTest.viewerGet("/live/roompk/sendPkInvite?type=3&token=" + routes.account(a).token);
        Screens.settle();

        View bar = live.findViewById(R.id.pk_anchorinfo);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getLayoutParams().height > 0);
        assertEquals(List.of("0", "0"), Screens.texts(bar).subList(1, 3));
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=1&token=" + routes.account(viewer).token);
        Screens.settle();
        assertEquals(List.of("0", "10"), Screens.texts(bar).subList(1, 3));
    }

    /**
     * A viewer's gift with an SVGA effect plays in the anchor's room (LiveRoomFragment's GiftEffectHelper);
     * the player's end callback clears the room's busy flag, so the effect ends.
     */
    @Test
    public void giftEffectPlaysUntilThePlayerCallbackEndsIt() throws Exception {
        String viewer = Screens.register("secret12");
        routes.credit(viewer, 100);
        String phone = Screens.register("secret12");
        routes.addLiveRoom(phone, "Anchor E", "E show", 3).live = false;
        routes.addGift(70, "Castle", 5, 1).sourceType = 1;
        routes.serveFile("/resource/mobile/newSvga/mgift70.svga", new byte[64]);
        Activity live = AnchorLiveTest.goLive(phone, "Effects night");

        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + routes.account(phone).rid + "&gid=70&count=1&token="
                + routes.account(viewer).token);
        SVGAImageView movie = live.findViewById(R.id.ns_svg);
        for (int i = 0; i < 10 && movie.getDrawable() == null; i++) {
            Screens.settle();
        }
        // the stand-in's movie is one frame at 20 fps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, movie.getVisibility());
        // the movie was fetched, parsed and played to its end (cleared, as the room asks) ...
        assertTrue(movie.getDrawable() instanceof SVGADrawable);
        assertTrue(((SVGADrawable) movie.getDrawable()).getCleared());
        assertFalse(movie.isAnimating());
        // ... and the player's end callback took the room's effect slot back (it is busy from the start of a play)
        assertNull(LiveSvgManager.Companion.instance().getStubView().getTag(R.id.tag_svg_anim));
    }

    /** A gift sent with the runway switch on (isrunway 1) is announced on the room's runway; one sent with it off isn't. */
    @Test
    public void runwayGiftShowsOnTheRunway() throws Exception {
        String viewer = Screens.register("secret12");
        routes.account(viewer).nickname = "Comet Fan";
        routes.credit(viewer, 100);
        routes.addGift(71, "Comet", 5, 0);
        String rid = routes.account("anchor1").rid;
        View runway = enterRoom(rid).findViewById(R.id.ns_live_gift_marquee);
        // the runway measures its width, then shows its default text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + rid + "&gid=1&count=1&isrunway=0&token=" + routes.account(viewer).token);
        Screens.settle();
        assertFalse(Screens.texts(runway).toString(), Screens.texts(runway).toString().contains("Comet Fan"));
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + rid + "&gid=71&count=1&isrunway=1&token=" + routes.account(viewer).token);
        Screens.settle();
        String shown = Screens.texts(runway).toString();
        assertTrue(shown, shown.contains("Comet Fan") && shown.contains("Comet"));
    }

    /**
     * Upgrades in other rooms show as a bar; an anchor upgrade there (not shown) does not hold back the next. The room
     * server's viewer count shows in the head. The anchor's own upgrade plays here and ends when its close button goes.
     */
    @Test
    public void otherRoomsWealthUpgradeShowsAsABar() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        String phone = Screens.register("secret12");
        routes.addLiveRoom(phone, "Anchor W", "W show", 3).live = false;
        Activity room = AnchorLiveTest.goLive(phone, "Upgrade night");
        String rid = routes.account(phone).rid;

        for (String body : new String[]{"{\"type\":2,\"grade\":12,\"nickname\":\"Star\",\"gardeName\":\"Idol\",\"uid\":\"7\",\"rid\":\"99\"}",
                "{\"type\":1,\"grade\":12,\"nickname\":\"Comet\",\"gardeName\":\"Baron\",\"uid\":\"8\",\"rid\":\"99\"}"}) {
            StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":421,\"rid\":" + rid + ",\"transmode\":1},\"msgbody\":" + body + "}");
            Screens.settle();
        }

        TextView bar = room.findViewById(R.id.tv_wealth_grade_content);
        assertEquals("恭喜Comet升级为Baron", bar.getText().toString());

        // the room server's viewer count (msgid 2) shows in the room's head
        StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":2,\"rid\":" + rid + ",\"transmode\":1},\"msgbody\":{\"roomcount\":25}}");
        Screens.settle();
        TextView count = room.findViewById(R.id.lrh_head_first).findViewById(R.id.tv_contribution_user_count);
        assertEquals("25人", count.getText().toString());

        routes.serveFile("/resource/mobile/activeSvga/anchor_grade_upgrade_self_2.svga", new byte[64]);
        StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":421,\"rid\":" + rid + ",\"transmode\":1},\"msgbody\":{\"type\":2,"
                + "\"grade\":12,\"nickname\":\"Me\",\"uid\":\"" + routes.account(phone).uid + "\",\"rid\":\"" + rid + "\"}}");
        SVGAImageView movie = room.findViewById(R.id.svg_lover_day_flying);
        for (int i = 0; i < 10 && movie.getDrawable() == null; i++) {
            Screens.settle();
        }
        assertTrue(movie.getDrawable() instanceof SVGADrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(movie.getDrawable());
    }

    /** A banner's AR ad plays the downloaded alpha video over the room: once prepared, the view shows it. */
    @Test
    public void arAdVideoPlaysOverTheRoom() throws Exception {
        Screens.register("secret12");
        Activity room = enterRoom(routes.account("anchor1").rid);
        File video = new File(AlphaVideoHelper.INSTANCE.getSavePath(room), AlphaVideoHelper.INSTANCE.getVideoFileName());
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[64]);
        View ad = room.findViewById(R.id.videoGiftArView);
        RoomPanelsTest.roomPage(room).setMuted(true);
        Screens.settle();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    /** A headline packet that the room socket pushes shows its text in the room's headline banner. */
    @Test
    public void headlinePacketShowsItsText() {
        Screens.register("secret12");
        String rid = routes.account("anchor1").rid;
        Activity room = enterRoom(rid);

        StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":432,\"rid\":" + rid + ",\"transmode\":1},"
                + "\"msgbody\":{\"myBannerId\":432,\"type\":5,\"text\":\"Anchor One tops the hour\",\"delayNum\":0}}");
        Screens.settle();

        TextView headline = room.findViewById(R.id.new_head_line_view).findViewById(R.id.tvHeadLineContent);
        assertEquals("Anchor One tops the hour", headline.getText().toString());
    }
}
