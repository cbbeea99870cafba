package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.FansListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** A fan's row in the fans list opens that user's page, which shows their data and follows them back. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Test
    public void fanPageShowsDataAndFollows() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User fan = routes.account(Screens.register("secret12"));
        fan.nickname = "Page Owner";
        fan.follows.add(routes.account("anchor1").uid);
        ApiRoutes.User me = routes.account(Screens.register("secret12"));
        fan.follows.add(me.uid);

        Activity fans = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FansListFragment.class).putExtra("uid", "" + me.uid));
        RecyclerView list = fans.findViewById(R.id.attention_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        Activity page = Screens.follow(fans);

        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Page Owner"));
        assertTrue(texts.toString(), texts.contains("2关注"));
        assertTrue(texts.toString(), texts.contains(String.valueOf(fan.uid)));

        View attention = page.findViewById(R.id.fl_attention);
        assertEquals(View.VISIBLE, attention.getVisibility());
        attention.performClick();
        Screens.settle();
        assertTrue(me.follows.contains(fan.uid));
        assertEquals(View.GONE, attention.getVisibility());
    }
}
