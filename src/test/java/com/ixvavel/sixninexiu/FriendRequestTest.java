/*
 * Drives the friend screens end to end against the API routes, reading each result both from the
 * routes' users and from the texts on screen. The first test seeds a pending request on the
 * signed-in user and opens the friend list in SubPageActivity. It then goes from the list's first
 * row to the request screen, agrees and confirms, and opens the new friend's detail page to save a
 * remark. The second test types another user's uid into the search, then goes through the result
 * page and the add screen and sends a request. Each click that loads or saves data is followed by
 * Screens.settle before anything is asserted.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.friend.FriendListFragment;
import com.ixvavel.sixninexiu.fragment.friend.SearchFriendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The personal centre's friend item opens the friend list; its "new friend" row opens the requests another
 * user sent, and agreeing to one makes that user the signed-in user's friend in the list, where a remark
 * given on the friend's page then shows. The list's add button searches users by id.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Test
    public void acceptedRequestPutsTheSenderInTheFriendList() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // Two accounts: the request is seeded on me, the one registered second, and its sender
        // must stay out of the list until the request is agreed.
        ApiRoutes.User sender = routes.account(Screens.register("secret12"));
        ApiRoutes.User me = routes.account(Screens.register("secret12"));
        // The request is keyed by the sender's uid and holds a message and a millisecond timestamp
        // as text; this single entry is why the "new friend" row's count reads "1".
        me.friendRequests.put(sender.uid, new String[]{"hello", "" + System.currentTimeMillis()});

        // as PersonalCenterFragment's itemFriend opens it
        Activity friends = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FriendListFragment.class).putExtra("bundle", new Bundle()));
        List<String> shown = Screens.texts(friends.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1")); // the pending-request count on the "new friend" row
        assertFalse(shown.contains(sender.nickname));
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        // Adapter position 0 is the "new friend" row, which opens the screen listing pending
        // requests.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity requests = Screens.follow(friends);
        assertTrue(Screens.texts(requests.getWindow().getDecorView()).contains(sender.nickname));

        // Agreeing asks for confirmation in a dialog whose confirm button comes from another
        // module's resources, so a settle is needed before the dialog can be found and again
        // before the agreement's result is checked.
        requests.findViewById(R.id.btn_agree).performClick();
        Screens.settle();
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        // A completed agreement closes the request screen, and the friend list behind it now lists
        // the sender.
        assertTrue(requests.isFinishing());
        shown = Screens.texts(friends.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(sender.nickname));

        // After agreeing, position 1 below the "new friend" row holds the sender.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = Screens.follow(friends);
        detail.findViewById(R.id.btn_friend_details_remark).performClick();
        ((EditText) Screens.dialog().findViewById(R.id.ed_remake)).setText("Tamsin drummer");
        Screens.dialog().findViewById(R.id.tv_sure).performClick();
        Screens.settle();
        // Saving the remark closes the detail page and stores the text in me.friends under the
        // sender's uid, and the list then shows it.
        assertTrue(detail.isFinishing());
        assertEquals("Tamsin drummer", me.friends.get(sender.uid));
        shown = Screens.texts(friends.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Tamsin drummer"));
    }

    @Test
    public void searchedIdListsThatUserToAdd() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User other = routes.account(Screens.register("secret12"));
        // me is registered after other, and is the account that searches and sends the request.
        ApiRoutes.User me = routes.account(Screens.register("secret12"));

        // as FriendListFragment's add button opens it
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", SearchFriendFragment.class));
        ((EditText) search.findViewById(R.id.et_search)).setText(String.valueOf(other.uid));
        search.findViewById(R.id.ll_search).performClick();
        Screens.settle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The list's texts are passed as the message so that a failure shows what the search did
        // return.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains(other.nickname));
        // The chain goes from result row to result page to add screen; each Screens.follow picks
        // up the activity the previous screen started.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity result = Screens.follow(search);
        result.findViewById(R.id.btn_serch_result_add_friend).performClick();
        Activity add = Screens.follow(result);
        add.findViewById(R.id.ly_apply_add_friend_send).performClick();
        Screens.settle();
        // The sent request lands in other's friendRequests keyed by the sender's uid, the same
        // shape the first test seeds by hand.
        assertTrue(other.friendRequests.containsKey(me.uid));
    }
}
