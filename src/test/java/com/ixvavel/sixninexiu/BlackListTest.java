package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvavel.sixninexiu.activity.BlackListActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Settings "黑名单": the settings row opens the black list, which shows the users the server holds in
 * the signed-in user's black list; "移出" lifts the block on the server and drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void blackListShowsTheServersBlockedUsersAndLiftsOne() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.account(phone).blacklist.add(routes.account("anchor1").uid);

        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_blacklist).performClick();
        Activity page = Screens.follow(settings);
        assertTrue(page instanceof BlackListActivity);
        ListView list = page.findViewById(R.id.blacklist_lv);
        // getView with a null convertView builds a row without needing the list to be laid out on
        // screen.
        List<String> shown = Screens.texts(list.getAdapter().getView(0, null, list));
        assertTrue(shown.toString(), shown.contains("Anchor One"));

        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The remove button is taken as the row's last child, on a second freshly built row view.
        row.getChildAt(row.getChildCount() - 1).performClick();
        Screens.settle();
        assertTrue(routes.account(phone).blacklist.isEmpty());
        // The adapter count, not the on-screen rows, shows that the row was dropped.
        assertEquals(0, list.getAdapter().getCount());
    }
}
