package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.GuardAndManagerFragment;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The managers page of the personal centre (its item itemMySuper): it lists the rooms the user manages,
 * or for an anchor the managers of the anchor's room, as the server holds them, and its empty text only
 * when there are none. (A class of its own:
 * the app's start-up work runs once per process, at the first login tap.)
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersPageTest {

    /** The managed-room page's empty text. */
    private static final String NONE = "还没有可管理的直播间哦\n快去关注吧~";

    @Test
    public void managersListsShowTheRoomsAndManagersTheServerHolds() {
        ApiRoutes routes = StandIns.api().getRoutes();
        Screens.register("secret12");
        assertTrue(managersPage().contains(NONE)); // a user who manages no room
        ApiRoutes.User anchor = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Room Keeper", "Late talk", 3);
        ApiRoutes.User manager = routes.account(Screens.register("secret12"));
        manager.nickname = "Trusty Manager";
        room.managers.add(manager.uid);

        List<String> managed = managersPage(); // 我管理的直播间, as the manager
        assertTrue(managed.toString(), managed.contains("Room Keeper") && !managed.contains(NONE));
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_account)).setText(anchor.accountname);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret12");
        ((CheckBox) login.findViewById(R.id.cb_proctocol)).setChecked(true);
        login.findViewById(R.id.login_login_btn).performClick(); // signed in as the anchor; the main screen is left unopened
        Screens.settle();
        assertTrue(managersPage().contains("Trusty Manager")); // 我的管理员, as the anchor
    }

    @Test
    public void aRefreshAfterTheLastManagedRoomIsGoneEmptiesTheList() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User anchor = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Lone Room", "Late talk", 3);
        ApiRoutes.User manager = routes.account(Screens.register("secret12"));
        room.managers.add(manager.uid);
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", GuardAndManagerFragment.class));
        assertTrue(shown(page).contains("Lone Room"));

        room.managers.remove(manager.uid); // the anchor takes the right back; the user pulls the list down
        ((PtrFrameLayout) page.findViewById(R.id.ptrpFrameLayout)).autoRefresh();
        Screens.settle();
        List<String> after = shown(page);
        assertTrue(after.toString(), after.contains(NONE) && !after.contains("Lone Room"));
    }

    /** The texts of the managers page (the "我的" item itemMySuper opens it) for the signed-in user. */
    private static List<String> managersPage() {
        return shown(Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", GuardAndManagerFragment.class)));
    }

    /** The texts an open managers page shows, its list laid out. */
    private static List<String> shown(Activity page) {
        ListView list = page.findViewById(R.id.guard_me_list);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return Screens.texts(page.findViewById(R.id.content_viewpager));
    }

}
