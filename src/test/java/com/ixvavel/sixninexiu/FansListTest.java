package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.FansListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** The personal centre's fans count opens the fans list, which shows who follows the user. */
@RunWith(RobolectricTestRunner.class)
public class FansListTest {

    @Test
    public void fansListShowsTheFollowers() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // anchor2's follows set takes the new account's uid, which makes anchor2 one of that
        // account's fans.
        routes.account("anchor2").follows.add(routes.account(phone).uid);

        // as PersonalCenterFragment's itemFan opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FansListFragment.class)
                .putExtra("uid", "" + AppGlobals.userInfo.getUid());
        // The uid extra is a string built from AppGlobals.userInfo, the same way the fans item
        // passes it.
        Activity fans = Screens.start(intent);

        List<String> texts = Screens.texts(fans.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Anchor Two"));
    }
}
