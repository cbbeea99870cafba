package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SignNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Daily sign-in: the personal centre's sign entry opens the sign page for this week; signing in
 * stores today on the server, and the page then shows today's cell as signed.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @Test
    public void signingInMarksTodayOnTheServerAndThePage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        for (int day = 1; day <= 7; day++) {
            routes.signRewards.add(Map.of("day", day, "name", "Rose", "num", String.valueOf(day), "type", "gift"));
        }
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.itemSign).performClick();
        Screens.settle();
        Activity sign = Screens.follow(main);
        assertTrue(sign instanceof SignNewActivity);
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, which sets the cell
        // index below.
        int today = LocalDate.now().getDayOfWeek().getValue();
        RecyclerView days = sign.findViewById(R.id.rcl_sign_content);
        View cell = days.findViewHolderForAdapterPosition(today - 1).itemView;
        assertEquals(View.GONE, cell.findViewById(R.id.iv_sign_result).getVisibility());
        sign.findViewById(R.id.iv_sign_gift_box3).performClick(); // the 3-day box, whose gifts the server left out
        // The box's hint is read from the latest popup window Robolectric recorded for the
        // application.
        assertTrue(Screens.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("再签到3天可获得"));
        Screens.settle();

        sign.findViewById(R.id.tv_sign_btn).performClick();
        Screens.settle();
        assertTrue(routes.account(phone).signDays.contains(LocalDate.now()));
        assertEquals("去看直播", ((TextView) sign.findViewById(R.id.tv_sign_btn)).getText().toString());
        // The cell is looked up again after signing, so the mark is read from the view the list
        // shows now.
        cell = days.findViewHolderForAdapterPosition(today - 1).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_sign_result).getVisibility());
    }
}
