package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.DynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liveshow.standin.ApiRoutes;

/** A published dynamic shows in the dynamic hall, and liking it there counts its likes up. */
@RunWith(RobolectricTestRunner.class)
public class DynamicHallTest {

    @Test
    public void publishedDynamicShowsAndLikingCountsUp() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.Dynamic published = routes.addDynamic("anchor2", "Sunset over the bay");
        String phone = Screens.register("secret12");
        Screens.logIn(phone, "secret12");

        // the hall (show type 0, recommend)
        Activity hall = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", DynamicFragment.class).putExtra("show_type", 0));
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        View row = Screens.row(list, R.id.item_dynamic_tv_content, "Sunset over the bay");
        TextView like = row.findViewById(R.id.item_dynamic_tv_like_number);
        // With no likes yet, the counter shows the word "喜欢" instead of a number.
        assertEquals("喜欢", like.getText().toString());
        like.performClick();
        Screens.settle();

        assertEquals("1", like.getText().toString());
        // Praises are stored by uid, so the liker's uid must be in the seeded dynamic's set.
        assertTrue(published.praises.contains(routes.account(phone).uid));
    }
}
