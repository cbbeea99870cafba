/*
 * Drives a friend share of a dynamic from start to finish. It registers two accounts, makes them
 * friends of each other on the server and publishes a dynamic as the signed-in one. It then opens
 * that dynamic's detail page, goes through the share panel to the friend picker and taps the
 * friend. Two results are checked: the server's share record, and the friend's IM conversation,
 * which must hold exactly one custom message carrying the share.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.DynamicDetailNewFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * A dynamic's share panel picks a friend (SelectFriendActivity): the share goes out as an IM message to
 * that friend's conversation, and the backend records it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendTest {

    @Test
    public void dynamicSharedToAFriendGoesToTheirConversation() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // The friend is registered first and only its account record is kept; the nickname is what
        // the picker list is searched for later.
        ApiRoutes.User friend = routes.account(Screens.register("secret12"));
        friend.nickname = "Buddy";
        String phone = Screens.register("secret12");
        AppGlobals.userInfo = null;
        Screens.logIn(phone, "secret12"); // signs in to IM too
        ApiRoutes.User me = routes.account(phone);
        // Friendship is written on both accounts, so the picker's list for this user holds Buddy.
        me.friends.put(friend.uid, "");
        friend.friends.put(me.uid, "");
        // Publishes with no media and ignores the result code; the dynamic is then taken as the
        // last one the server holds.
        ApiRequestManager.getInstance().publishDynamic(null, Collections.emptyList(), "Look at this", "", code -> { });
        Screens.settle();
        ApiRoutes.Dynamic shared = routes.dynamics.get(routes.dynamics.size() - 1);

        Activity detail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", DynamicDetailNewFragment.class)
                .putExtra("id", (long) shared.id).putExtra("type", 0));
        detail.findViewById(R.id.ivMore).performClick();
        Screens.dialog().findViewById(R.id.tvFriend).performClick();
        Activity friends = Screens.follow(detail);
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Buddy"));
        // Buddy is this user's only friend, so the first row is that friend.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();

        assertTrue(friends.isFinishing());
        // Index 0 is the first share the server recorded, a long array of dynamic id, sharer uid
        // and receiver uid, in that order.
        assertEquals(List.of((long) shared.id, me.uid, friend.uid), Arrays.stream(routes.dynamicShares.get(0)).boxed().toList());
        List<String> held = new ArrayList<>();
        // Reads up to 20 one-to-one messages in the friend's conversation, keyed by the friend's
        // uid as text, starting from the newest.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(friend.uid), 20, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        messages.forEach(m -> held.add(new String(m.getCustomElem().getData())));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure one entry is still added, so the size check passes but the
                        // content check fails with the error text as its message.
                        held.add("error " + code + " " + desc);
                    }
                });
        Screens.settle();
        assertEquals(1, held.size());
        assertTrue(held.get(0), held.get(0).contains("dynamicShare") && held.get(0).contains("Look at this"));
    }
}
