package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.friend.FriendListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The personal centre's friend item opens the friend list; its "new friend" row opens the requests another
 * user sent, and agreeing to one makes that user the signed-in user's friend in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Test
    public void acceptedRequestPutsTheSenderInTheFriendList() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User sender = routes.account(Screens.register("secret12"));
        ApiRoutes.User me = routes.account(Screens.register("secret12"));
        me.friendRequests.put(sender.uid, new String[]{"hello", "" + System.currentTimeMillis()});

        // as PersonalCenterFragment's itemFriend opens it
        Activity friends = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FriendListFragment.class).putExtra("bundle", new Bundle()));
        List<String> shown = Screens.texts(friends.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1")); // the pending-request count on the "new friend" row
        assertFalse(shown.contains(sender.nickname));
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity requests = Screens.follow(friends);
        assertTrue(Screens.texts(requests.getWindow().getDecorView()).contains(sender.nickname));

        requests.findViewById(R.id.btn_agree).performClick();
        Screens.settle();
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        assertTrue(requests.isFinishing());
        shown = Screens.texts(friends.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(sender.nickname));
    }
}
