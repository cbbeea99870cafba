package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** The discovery tab's square lists the signed-in users; a user's name opens that user's page. */
@RunWith(RobolectricTestRunner.class)
public class SquareListTest {

    @Test
    public void squareRowOpensThatUsersPage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User other = routes.account(Screens.register("secret12"));
        other.nickname = "Square Friend";
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 0);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);

        RecyclerView list = tabs.getFragment(0).getView().findViewById(R.id.liaoRecyclerView);
        Screens.row(list, R.id.tv_name, "Square Friend").findViewById(R.id.tv_name).performClick();
        Activity page = Screens.follow(main);
        assertEquals(PersonalInforActivity.class, page.getClass());
        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(String.valueOf(other.uid)));
    }
}
