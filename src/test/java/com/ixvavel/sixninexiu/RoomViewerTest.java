package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.dialog.LeaveRoomNormalDialog;
import com.ixvavel.sixninexiu.view.liveroom.LiveLuckyBagView;
import com.ixvavel.sixninexiu.view.liveroom.LiveRedPacketView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import liveshow.standin.ApiRoutes;

/** The live room as a viewer: what the room's servers send shows over the video, and its panels. */
@RunWith(RobolectricTestRunner.class)
public class RoomViewerTest {

    private final ApiRoutes routes = StandIns.api().getRoutes();

    /** A viewer in anchor1's room; returns the room screen. */
    private Activity enterRoom() {
        return enterRoom(routes.account("anchor1").rid);
    }

    private Activity enterRoom(String rid) {
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }

    /** Lets the room's clocks (countdowns, fly-ins) run for a while. */
    private static void advance(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Screens.settle();
        }
    }

    /**
     * A red packet sent into the room shows in the head once its countdown ends; grabbing it
     * credits the viewer's balance with a share; when the packet comes again, a second grab gets
     * the server's refusal.
     */
    @Test
    public void redPacketIsGrabbedOnceIntoTheBalance() {
        String phone = Screens.register("secret12");
        Activity room = enterRoom();
        String rid = routes.account("anchor1").rid;

        String key = routes.sendRedPacket(rid, 2, 100, 1);
        Screens.settle();
        advance(2);
        LiveRedPacketView packet = Screens.find(room.getWindow().getDecorView(), LiveRedPacketView.class);
        assertNotNull("the red packet shows", packet);
        assertEquals(View.VISIBLE, packet.getVisibility());
        packet.performClick();
        Screens.settle();

        assertEquals(50, routes.account(phone).money);
        Dialog result = Screens.dialog();
        assertNotNull(result);
        assertTrue(Screens.texts(result.getWindow().getDecorView()).toString(),
                Screens.texts(result.getWindow().getDecorView()).contains("恭喜您获得\n50钻"));
        result.dismiss();

        routes.pushRedPacket(key, 1);
        Screens.settle();
        advance(2);
        packet.performClick();
        Screens.settle();

        assertEquals(50, routes.account(phone).money);
        List<String> refusal = Screens.texts(Screens.dialog().getWindow().getDecorView());
        assertTrue(refusal.toString(), refusal.contains("你已经抢过这个红包了"));
    }

    /** The room's lucky bags show in the head on entry: how many, and the countdown of the next draw. */
    @Test
    public void luckyBagsShowTheirCountAndCountdown() {
        String rid = routes.account("anchor1").rid;
        routes.addLuckyBag(rid, 300);
        routes.addLuckyBag(rid, 600);
        Screens.register("secret12");
        Activity room = enterRoom();
        advance(1);

        LiveLuckyBagView bag = Screens.find(room.getWindow().getDecorView(), LiveLuckyBagView.class);
        assertNotNull("the lucky bag shows", bag);
        assertEquals(View.VISIBLE, bag.getVisibility());
        assertEquals("2", ((TextView) bag.findViewById(R.id.luckyBagCountTv)).getText().toString());
        String time = ((TextView) bag.findViewById(R.id.tvLuckyBagTime)).getText().toString();
        assertTrue(time, time.matches("0[1-5]:[0-5][0-9]"));
    }

    /**
     * The head's true-love icon opens the anchor's fans club with its daily tasks; joining takes
     * its price, then the member card with the club's badge shows and the club counts the viewer.
     */
    @Test
    public void joiningTheTrueLoveClubShowsTheMemberBadge() {
        for (int i = 3; i <= 6; i++) {
            routes.addLiveRoom("anchor" + i, "Anchor " + i, "Room " + i, 3); // the rooms leaving offers instead
        }
        String phone = Screens.register("secret12");
        routes.credit(phone, 1500);
        Activity room = enterRoom();

        room.findViewById(R.id.iv_lovefans).performClick();
        Screens.settle();
        View panel = room.findViewById(R.id.fl_content_float);
        List<String> before = Screens.texts(panel);
        assertTrue(before.toString(), before.contains("Anchor One的真爱团") && before.contains("打卡"));
        panel.findViewById(R.id.tv_reallove_join).performClick();
        Screens.settle();

        assertEquals(500, routes.account(phone).money);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.cl_reallove_user).getVisibility());
        assertEquals("Anchor One", ((TextView) panel.findViewById(R.id.tv_real_love_title)).getText().toString());
        assertTrue(Screens.texts(panel).toString(), Screens.texts(panel).contains("粉丝人数：1人"));

        // back closes the open panel and the room stays; a second back asks whether to leave
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, ((View) panel.getParent()).getVisibility());
        assertFalse(room.isFinishing());
        assertFalse(Screens.dialog() instanceof LeaveRoomNormalDialog);
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();
        assertTrue(String.valueOf(Screens.dialog()), Screens.dialog() instanceof LeaveRoomNormalDialog);
        assertFalse(room.isFinishing());
    }

    /** A runway message that the room socket pushes crosses the room's head with its text. */
    @Test
    public void runwayMessageShowsItsText() {
        Screens.register("secret12");
        Activity room = enterRoom();
        String rid = routes.account("anchor1").rid;
        assertEquals(1, StandIns.rooms().clientsIn(rid));

        StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":25,\"rid\":" + rid + ",\"transmode\":1},"
                + "\"msgbody\":{\"type\":\"32\",\"content\":\"Big news in the hall\",\"highlight\":[\"Big\"]}}");
        Screens.settle();
        // the runway waits for its width, then the message enters
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        List<String> head = Screens.texts(room.findViewById(R.id.lrh_head_second));
        assertTrue(head.toString(), head.contains("Big news in the hall"));
    }

    /** A game prize (type 4, price 100000: one car) crosses the runway with the car's picture after its name. */
    @Test
    public void runwayPrizeMessageShowsItsText() {
        Screens.register("secret12");
        Activity room = enterRoom();
        String rid = routes.account("anchor1").rid;

        StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":25,\"rid\":" + rid + ",\"transmode\":1},"
                + "\"msgbody\":{\"type\":\"4\",\"nickname\":\"Lucky\",\"price\":100000}}");
        Screens.settle();
        // the runway waits for its width, then the message enters
        View head = room.findViewById(R.id.lrh_head_second);
        for (int i = 0; i < 20 && !Screens.texts(head).contains("Lucky在中获得1辆兰博基尼  "); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(Screens.texts(head).toString(), Screens.texts(head).contains("Lucky在中获得1辆兰博基尼  "));
    }

    /** The head's guard banner opens the guard panel with the anchor's guards, one under the other. */
    @Test
    public void guardBannerListsTheAnchorsGuards() {
        routes.addGuard("anchor2", "anchor1", System.currentTimeMillis() / 1000 + 30 * 86400);
        routes.addLiveRoom("anchor7", "Anchor Seven", "Late songs", 3);
        routes.addGuard("anchor7", "anchor1", System.currentTimeMillis() / 1000 + 20 * 86400);
        Screens.register("secret12");
        Activity room = enterRoom();

        room.findViewById(R.id.vb_guard_gateway).performClick();
        Screens.settle();

        View panel = room.findViewById(R.id.fl_content_float);
        assertTrue(Screens.texts(panel).toString(), Screens.texts(panel).contains("守护（2）"));
        // the list has the panel's height to fill
        ViewGroup guards = panel.findViewById(R.id.mbop_guard_list_lv);
        guards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        guards.layout(0, 0, 480, 800);
        List<String> texts = Screens.texts(guards);
        assertTrue(texts.toString(), texts.contains("Anchor Two") && texts.contains("Anchor Seven"));
        assertEquals(2, guards.getChildCount());
        assertTrue(guards.getChildAt(0).getBottom() <= guards.getChildAt(1).getTop());
        assertTrue(guards.getChildAt(1).getBottom() <= 800);
    }

    /** The room's banners show in the head; a banner click opens its page. */
    @Test
    public void roomBannerOpensItsPage() {
        String rid = routes.account("anchor2").rid;
        routes.addRoomBanner(rid, "summer", "https://www.liveshow.example/activity/summer");
        Screens.register("secret12");
        Activity room = enterRoom(rid);

        View picture = room.findViewById(R.id.rechargeBanner).findViewById(R.id.iv_img);
        assertNotNull("the banner shows", picture);
        ((View) picture.getParent()).performClick();
        Screens.settle();

        Intent next = shadowOf(room).getNextStartedActivity();
        assertNotNull("the banner's page opens", next);
        assertEquals(AdvertiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.liveshow.example/activity/summer", next.getStringExtra("url"));
    }
}
