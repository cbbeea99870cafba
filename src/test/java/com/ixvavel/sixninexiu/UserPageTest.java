package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.FansListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * A fan's row in the fans list opens that user's page, which shows their data, videos count and medals
 * and follows them back; one's own page offers no follow and pins a dynamic first.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Test
    public void fanPageShowsDataAndFollows() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User fan = routes.account(Screens.register("secret12"));
        fan.nickname = "Page Owner";
        // The fan follows two accounts, anchor1 and, two lines down, me, so the page's follow
        // count reads "2关注".
        fan.follows.add(routes.account("anchor1").uid);
        ApiRoutes.User me = routes.account(Screens.register("secret12"));
        // Following me is what puts the fan in my fans list, where it is the only row and so sits
        // at adapter position 0.
        fan.follows.add(me.uid);
        fan.province = "Zhejiang";
        // Two clips give the works count "作品集2"; empty byte arrays are enough because only the
        // count is checked.
        routes.addShortVideo(fan.accountname, "First clip", new byte[0]);
        routes.addShortVideo(fan.accountname, "Second clip", new byte[0]);
        routes.medals.put(fan.uid, List.of("https://img.liveshow.example/medal/1.png", "https://img.liveshow.example/medal/2.png"));

        Activity fans = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FansListFragment.class).putExtra("uid", "" + me.uid));
        RecyclerView list = fans.findViewById(R.id.attention_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        // follow starts the activity that the row's click asked for, which is the fan's page.
        Activity page = Screens.follow(fans);

        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Page Owner"));
        assertTrue(texts.toString(), texts.contains("2关注"));
        assertTrue(texts.toString(), texts.contains(String.valueOf(fan.uid)));
        assertTrue(texts.toString(), texts.contains("作品集2") && texts.contains("IP地址：Zhejiang"));
        assertTrue(page.findViewById(R.id.medalWallView).isShown());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.medal_wall_recy)).getAdapter().getItemCount());

        View attention = page.findViewById(R.id.fl_attention);
        assertTrue(attention.isShown());
        // The tap changes my follows, not the fan's, and the button then hides because there is no
        // one left to follow.
        attention.performClick();
        Screens.settle();
        assertTrue(me.follows.contains(fan.uid));
        assertEquals(View.GONE, attention.getVisibility());
    }

    @Test
    public void ownPageOffersNoFollowAndPinsADynamicFirst() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // Added in this order, the older dynamic lists second, at position 1, which is why the pin
        // is expected to move it from row 1 to row 0.
        routes.addDynamic(phone, "Older words");
        routes.addDynamic(phone, "Newer words");
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.head_img).performClick();
        Activity page = Screens.follow(main);
        assertFalse(page.findViewById(R.id.fl_attention).isShown());
        assertFalse(page.findViewById(R.id.fl_greet).isShown());

        ViewPager tabs = page.findViewById(R.id.view_pager);
        tabs.setCurrentItem(1);
        Screens.settle();
        // The fragment is looked up through the pager's adapter only after switching to its tab
        // and settling, so that its view has been created.
        RecyclerView list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        View older = row(list, 1);
        assertTrue(Screens.texts(older).toString(), Screens.texts(older).contains("Older words"));
        older.findViewById(R.id.iv_dynamic_more).performClick();
        Screens.dialog().findViewById(R.id.tvTop).performClick();
        Screens.settle();
        View first = row(list, 0);
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("Older words"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_dynamic_iv_top).getVisibility());
    }

    /** The list's row at a position, bound as the list would bind it (the page's placeholder layout gives the list no height). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Asking for the position's view type lets an adapter with several row layouts create the
        // right holder before binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
