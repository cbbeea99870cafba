package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import liveshow.standin.ApiRoutes;

/** The personal centre's activities item lists the activities; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    @Test
    public void activityRowOpensItsPage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // Each entry holds the fields the list reads: name, image, state, time and link. The image
        // is left empty.
        routes.activities.add(Map.of("act_name", "Spring gala", "act_img", "", "state", 1, "time", "03-01 ~ 03-31",
                "link", "https://h5.liveshow.example/act/spring.html"));
        routes.activities.add(Map.of("act_name", "Star week", "act_img", "", "state", 1, "time", "04-01 ~ 04-07",
                "link", "https://h5.liveshow.example/act/star.html"));
        Activity main = Screens.logIn(Screens.register("secret12"), "secret12");
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        // Clicks the tab view itself, then settles so the tab's views exist before the item is
        // clicked.
        tabs.getChildAt(3).performClick();
        Screens.settle();
        main.findViewById(R.id.itemActiveCenter).performClick();
        Activity list = Screens.follow(main);

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The second row is picked by its title rather than by position. This shows that the
        // clicked row's own link is passed, not the first row's link.
        Screens.row(rows, R.id.tv_title, "Star week").performClick();
        Activity page = Screens.follow(list);
        assertEquals(AdvertiseActivity.class, page.getClass());
        assertEquals("https://h5.liveshow.example/act/star.html", page.getIntent().getStringExtra("url"));
    }
}
