package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.AccountSeeManagerActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.FansListFragment;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The personal centre ("我的" tab of the main screen) of a signed-in user: its visitors item counts the new
 * visitors and lists who opened the user's page, or, while the profile is incomplete, shows the lock page
 * with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void visitorsShowOnceTheProfileIsComplete() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User incomplete = routes.account(Screens.register("secret12"));
        ApiRoutes.User complete = routes.account(Screens.register("secret12"));
        complete.sex = "1";
        complete.city = "Hangzhou";
        visit(routes.account(Screens.register("secret12")), complete);
        ApiRoutes.User visitor = routes.account(Screens.register("secret12"));
        visitor.nickname = "Curious Visitor";
        visit(visitor, incomplete);
        visit(visitor, complete);

        View lockPage = openVisitors(incomplete, "1").getWindow().getDecorView();
        for (int i = 0; i < 10 && !Screens.texts(lockPage).contains("1人看过你"); i++) {
            Screens.settle(); // the count's answer takes longer on a busy machine
        }
        List<String> lock = Screens.texts(lockPage);
        assertTrue(lock.toString(), lock.contains("1人看过你"));

        RecyclerView seen = openVisitors(complete, "2").findViewById(R.id.recySee);
        seen.measure(480, 800);
        seen.layout(0, 0, 480, 800);
        assertTrue(Screens.texts(seen).contains("Curious Visitor"));
        openVisitors(complete, "0"); // the list was seen: no new visitors
    }

    /** The signed-in visitor opens the owner's page from the visitor's fans list, which holds the owner. */
    private static void visit(ApiRoutes.User visitor, ApiRoutes.User owner) {
        owner.follows.add(visitor.uid);
        Activity fans = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FansListFragment.class).putExtra("uid", "" + visitor.uid));
        RecyclerView list = fans.findViewById(R.id.attention_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        Screens.follow(fans);
        owner.follows.remove(visitor.uid);
    }

    /** Logs the user in, sees the count of new visitors on the "我的" tab and taps it; returns the page it opens. */
    private static Activity openVisitors(ApiRoutes.User user, String newVisitors) {
        Activity main = Screens.logIn(user.accountname, "secret12");
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getChildAt(3).performClick();
        Screens.settle();
        View item = tabs.getFragment(3).getView().findViewById(R.id.itemVisitor);
        TextView count = item.findViewById(R.id.tvNumber);
        for (int i = 0; i < 10 && !newVisitors.contentEquals(count.getText()); i++) {
            Screens.settle(); // the user info's answer takes longer on a busy machine
        }
        assertEquals(newVisitors, count.getText().toString());
        item.performClick();
        Activity page = Screens.follow(main);
        assertTrue(page instanceof AccountSeeManagerActivity);
        return page;
    }
}
