package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/** The live room's panels as a viewer (jobs.md §3.4 #50, #53, #55, #56): guard buying, songs, activity lists, lucky-bag prizes. */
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
     * §53: the guard list's open button opens the buy panel; a guard the balance can't pay opens the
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
}
