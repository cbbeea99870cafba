/*
 * Puts two H5 games on the backend, enters anchor1's room, opens the more-menu dialog and clicks a
 * game row. The Intent that click queues is started by hand, so the game page's WebView and its
 * JavaScript bridge can be checked. The bridge object is called directly in Java, as the page
 * script would call it.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.game.LiveRoomGamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * In-room H5 games: the more menu's game grid lists the games the backend holds; a
 * game opens in LiveRoomGamesActivity, whose web view loads the game's page with the user's token,
 * and the page's bridge call to open the gift panel opens it in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesTest {

    @Test
    public void gameFromTheMoreMenuOpensAndItsBridgeActsOnTheRoom() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.roomGames.add(Map.of("gm_id", "5001", "gm_name", "Lucky wheel", "gm_type", 1, "show_type", 1,
                "show_position", 2, "play_type", 1, "play_type_format", "Games",
                "gm_url", "https://www.liveshow.example/game/wheel.html?"));
        // the celebration game shows only in rooms that have the party game flag
        routes.roomGames.add(Map.of("gm_id", "32000", "gm_name", "Celebration", "gm_type", 1, "show_type", 1,
                "show_position", 2, "play_type", 1, "play_type_format", "Games", "gm_url", "https://www.liveshow.example/"));
        // A logged-in user is required, because the game url must carry that user's token.
        Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, routes.account("anchor1").rid, 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());

        room.findViewById(R.id.iv_liveroom_more).performClick();
        Screens.settle();
        // Celebration must not be listed in anchor1's room, while Lucky wheel must.
        assertNull(Screens.find(Screens.dialog().getWindow().getDecorView(), "Celebration"));
        View game = Screens.find(Screens.dialog().getWindow().getDecorView(), "Lucky wheel");
        // Screens.find returns the view showing the text, but the click belongs to the row. The
        // loop climbs until the view's parent is the RecyclerView.
        while (!(game.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            game = (View) game.getParent();
        }
        game.performClick();
        Screens.settle();

        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveRoomGamesActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Screens.start(next);
        WebView web = findWeb(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // gm_url ends in "?" and the app appends "&token=" plus the token, hence "?&token=" in the
        // expected prefix.
        assertTrue(url, url.startsWith("https://www.liveshow.example/game/wheel.html?&token=" + AppGlobals.userInfo.getToken()));

        ((WebViewInterface) shadowOf(web).getJavascriptInterface("myFun")).openLiveGift();
        // Settling lets the bridge's call reach the room before the popup is read.
        Screens.settle();
        // The gift panel is a PopupWindow: the app's latest popup must be showing and must list
        // the gift Rose.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertTrue(Screens.texts(panel.getContentView()).contains("Rose"));
    }

    /**
     * Depth-first search for the first WebView, checking the view before its children. The loop's
     * instanceof test ends the search at once for views that aren't groups, which then return
     * null.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWeb(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
