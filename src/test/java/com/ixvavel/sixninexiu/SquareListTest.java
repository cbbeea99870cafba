/*
 * Checks the discovery tab's square list as the first bottom tab shows it. One test taps a listed
 * user's name and expects that user's personal page, showing their uid. The other makes the
 * signed-in user an anchor with a live room and gives another user a voice signature on the
 * server. It checks that the row's data carries the voice URL, then calls the list fragment's
 * load-more directly and expects the row count to stay the same.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter.NewTalkAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.LiaoLiaoBean;
import com.ixvavel.sixninexiu.fragment.LiaoLiaoFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * The discovery tab's square lists the signed-in users; a user's name opens that user's page. An anchor's square
 * carries the users' voice signatures, and loading more brings no user twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareListTest {

    @Test
    public void squareRowOpensThatUsersPage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User other = routes.account(Screens.register("secret12"));
        // The nickname is the text the row is located by; the second account is the one that logs
        // in.
        other.nickname = "Square Friend";
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 0);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);

        // Tab 0's fragment holds the square list.
        RecyclerView list = tabs.getFragment(0).getView().findViewById(R.id.liaoRecyclerView);
        // Screens.row finds the row whose tv_name shows the given text; the tap goes to the name
        // view itself.
        Screens.row(list, R.id.tv_name, "Square Friend").findViewById(R.id.tv_name).performClick();
        Activity page = Screens.follow(main);
        assertEquals(PersonalInforActivity.class, page.getClass());
        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        // The page's visible texts must include the other user's uid as a string.
        assertTrue(texts.toString(), texts.contains(String.valueOf(other.uid)));
    }

    @Test
    public void anchorsSquareCarriesVoicesAndLoadsNoUserTwice() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User other = routes.account(Screens.register("secret12"));
        other.nickname = "Voice Friend";
        // The voice signature entry the server returns for this user: a URL, a duration of "5" as
        // a string and a status of 1.
        routes.voiceSignatures.put(other.uid, Map.of("voice_signature_url", "https://img.img.liveshow.example/v.mp3",
                "voice_duration", "5", "voice_status", 1));
        // A further registered account, one more user for the square to list.
        Screens.register("secret12");
        String phone = Screens.register("secret12");
        // Gives the logged-in phone a live room under tag 3, which makes this user an anchor.
        routes.addLiveRoom(phone, "Square Host", "Square", 3);
        Activity main = Screens.openTab(phone, "secret12", 0);
        Fragment tab = ((BottomTabLayout) main.findViewById(R.id.main_tab_bottom_layout)).getFragment(0);

        RecyclerView list = tab.getView().findViewById(R.id.liaoRecyclerView);
        // The row's adapter position indexes the adapter's data, so the bean is the exact one
        // bound to the row.
        View row = Screens.row(list, R.id.tv_name, "Voice Friend");
        // the row's user as the list read it (NewTalkAdapter's rows show no voice; LiaoLiaoAdapter's would)
        LiaoLiaoBean user = ((NewTalkAdapter) list.getAdapter()).getData().get(list.getChildAdapterPosition(row));
        assertEquals("https://img.img.liveshow.example/v.mp3", user.getVoice_signature_url());
        // The count before loading more is the baseline.
        int rows = list.getAdapter().getItemCount();
        // Load-more is called on every LiaoLiaoFragment child, with the tab's refresh layout
        // passed in.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof LiaoLiaoFragment) { // as the list's pull-up calls it
                ((LiaoLiaoFragment) f).onLoadMore((SmartRefreshLayout) tab.getView().findViewById(R.id.liaoRefreshLayout));
            }
        }
        Screens.settle();
        // An equal count means the next page added no row, so no user already listed was added a
        // second time.
        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
