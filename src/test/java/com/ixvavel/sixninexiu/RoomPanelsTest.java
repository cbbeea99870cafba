package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/** The live room's panels as a viewer: guard buying, song requests, the spending reminder and anniversary panels, lucky-bag results. */
@RunWith(RobolectricTestRunner.class)
public class RoomPanelsTest {

    private final ApiRoutes routes = StandIns.api().getRoutes();

    /** A viewer in the room of the given anchor account; returns the room screen. */
    private Activity enterRoom(String anchor) {
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, routes.account(anchor).rid, 1, "hot");
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The guard list's open button opens the buy panel; a guard the balance can't pay opens the
     * quick-recharge sheet with what is missing; with enough balance the buy takes the price, and back
     * on the list the viewer is among the anchor's guards.
     */
    @Test
    public void buyingAGuardTakesItsPriceAndListsTheViewer() {
        routes.guardTypes.add(Map.of("gid", "90001", "name", "白银守护", "icon_list", List.of(),
                "buy_time_list", List.of(Map.of("type", 1, "money", 300, "pre_price", 300, "labelstr", "1个月"))));
        String phone = Screens.register("secret12");
        routes.credit(phone, 100);
        Activity room = enterRoom("anchor1");
        room.findViewById(R.id.vb_guard_gateway).performClick();
        Screens.settle();
        View panel = room.findViewById(R.id.fl_content_float);
        panel.findViewById(R.id.btn_guard).performClick();
        Screens.settle();

        panel.findViewById(R.id.guard_buy).performClick();
        Screens.settle();
        Intent sheet = shadowOf(room).getNextStartedActivity();
        assertNotNull("the quick-recharge sheet opens", sheet);
        assertEquals(ZhiFuFastCDialog.class.getName(), sheet.getComponent().getClassName());
        assertEquals(200L, sheet.getLongExtra("disMoney", -1));

        routes.credit(phone, 400);
        panel.findViewById(R.id.guard_buy).performClick();
        Screens.settle();
        assertEquals(200, routes.account(phone).money);
        panel.findViewById(R.id.guardBack).performClick();
        Screens.settle();
        View guards = panel.findViewById(R.id.mbop_guard_list_lv);
        guards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        guards.layout(0, 0, 480, guards.getMeasuredHeight());
        assertTrue(Screens.texts(guards).toString(), Screens.texts(guards).contains(routes.account(phone).nickname));
    }

    /**
     * The song panel lists the anchor's songs; requesting one with a dedication takes the request
     * price, and the requested tab shows it waiting for the anchor.
     */
    @Test
    public void requestingASongTakesItsPriceAndListsIt() {
        routes.addSong(routes.account("anchor1").rid, "Moon River", "Andy");
        routes.songPrice = 50;
        String phone = Screens.register("secret12");
        routes.credit(phone, 80);
        Activity room = enterRoom("anchor1");
        roomPage(room).showDialog(FloatContentView.TYPE_SONGS, null);
        Screens.settle();

        View panel = room.findViewById(R.id.fl_content_float);
        View song = Screens.find(panel, "Moon River");
        assertNotNull(Screens.texts(panel).toString(), song);
        ((View) song.getParent()).findViewById(R.id.btn).performClick();
        PopupWindow dedication = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dedication.getContentView().findViewById(R.id.txt_dialog_edit)).setText("Anchor One");
        dedication.getContentView().findViewById(R.id.txt_standard_dialog_confirm).performClick();
        Screens.settle();

        assertEquals(30, routes.account(phone).money);
        List<String> shown = Screens.texts(panel);
        assertTrue(shown.toString(), shown.contains("待处理"));
    }

    /**
     * The panels with an opener in the room load their lists: the more menu's spending reminder offers the
     * server's amounts and keeps the one chosen; a banner of the anniversary race opens its tabs on the banner's tab.
     */
    @Test
    public void roomPanelsLoadTheirLists() {
        routes.giftRemindAmounts.addAll(List.of("1000币", "5000币"));
        String rid = routes.account("anchor1").rid;
        routes.tenYearRace.putAll(Map.of("defaultIndex", 1, "tabBgColor", "#FF7A45", "tabBgUrl", "", "tab_mask_url", "",
                "tabs", List.of(tab(1, "https://www.liveshow.example/activity/race/day"),
                        tab(2, "https://www.liveshow.example/activity/race/final"))));
        routes.addRoomTabBanner(rid, "race", 2);
        String phone = Screens.register("secret12");
        Activity room = enterRoom("anchor1");

        room.findViewById(R.id.iv_liveroom_more).performClick();
        Screens.settle();
        RecyclerView tiles = Screens.dialog().findViewById(R.id.recycler_view);
        View tile = Screens.find(tiles, "消费提醒");
        for (int i = 0; tile == null && i < 5; i++) {
            tiles.scrollBy(tiles.getWidth(), 0);
            Screens.settle();
            tile = Screens.find(tiles, "消费提醒");
        }
        while (tile.getParent() != tiles) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Screens.settle();
        View panel = room.findViewById(R.id.fl_content_float);
        panel.findViewById(R.id.cb_spending_limit).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.submit).performClick();
        Screens.settle();
        assertEquals("1000币", ((TextView) panel.findViewById(R.id.set_money)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.setDscGroup).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps closer together count as one
        ((View) room.findViewById(R.id.rechargeBanner).findViewById(R.id.iv_img).getParent()).performClick();
        Screens.settle();
        TabLayout tabs = panel.findViewById(R.id.nineYearsTab);
        for (int i = 0; i < 10 && (tabs == null || tabs.getTabCount() < 2); i++) {
            Screens.settle(); // the race's tabs take longer on a busy machine
            tabs = panel.findViewById(R.id.nineYearsTab);
        }
        assertEquals(2, tabs.getTabCount());
        WebView page = Screens.find(panel.findViewById(R.id.nineYearsViewPager), WebView.class);
        assertNotNull("the banner's tab shows its page", page);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.liveshow.example/activity/race/final"));

        // closed, then opened without a tab, the panel shows the server's default tab
        routes.tenYearRace.put("defaultIndex", 2);
        Bundle noTab = new Bundle(roomPage(room).getChildFragmentManager().findFragmentById(R.id.fl_content_float).getArguments());
        noTab.remove("tab_id");
        ((View) panel.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        roomPage(room).showDialog(FloatContentView.TYPE_TEN_YEARS, noTab);
        page = null;
        for (int i = 0; i < 10 && page == null; i++) {
            Screens.settle(); // as above
            page = Screens.find(panel.findViewById(R.id.nineYearsViewPager), WebView.class);
        }
        url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.liveshow.example/activity/race/final"));
    }

    /**
     * When a lucky bag the viewer joined is drawn for someone else, the room shows the viewer's result; its
     * winners list shows who won what.
     */
    @Test
    public void drawnLuckyBagShowsTheResultAndItsWinners() {
        String rid = routes.account("anchor1").rid;
        String bag = routes.addLuckyBag(rid, 300);
        Screens.register("secret12");
        Activity room = enterRoom("anchor1");

        routes.drawLuckyBag(bag, "anchor2", "Rose", 3);
        StandIns.rooms().broadcast(rid, "{\"msghead\":{\"msgid\":415,\"rid\":" + rid + ",\"transmode\":1},"
                + "\"msgbody\":{\"type\":\"3004\",\"rid\":\"" + rid + "\",\"luckyBagId\":\"" + bag + "\"}}");
        Screens.settle();
        Dialog result = Screens.dialog();
        assertNotNull("the viewer's result shows", result);
        result.findViewById(R.id.prizeListTv).performClick();
        Screens.settle();

        Dialog winners = Screens.dialog();
        assertTrue(winners != result);
        RecyclerView list = winners.findViewById(R.id.prizeListRv);
        View row = Screens.row(list, R.id.nickName, "Anchor Two");
        assertEquals("Rose*3", ((TextView) row.findViewById(R.id.giftName)).getText().toString());
    }

    private static Map<String, Object> tab(int index, String url) {
        return Map.of("index", index, "tab_name", "race" + index, "url", url, "pic_n", "", "pic_s", "",
                "start_date", "", "end_date", "");
    }

    /** The room page over the video (the floating panels' host). */
    static BaseLiveRoomFragment roomPage(Activity room) {
        for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof BaseLiveRoomFragment) {
                    return (BaseLiveRoomFragment) child;
                }
            }
        }
        throw new AssertionError("no room page");
    }
}
