package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aldano.h5sdk.NJH5WebViewInterface;
import com.aldano.h5sdk.view.activity.NJH5GameActivity;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * H5 game centre: the game entry opens the SDK's game screen on the centre's page; the
 * centre opens a game, and back over a game asks whether to leave: the game server can't be reached, so the
 * dialog recommends no games, and leaving closes the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

    @Test
    public void gameCentreOpensAGameWhoseExitDialogLeaves() {
        StandIns.api();
        Screens.register("secret12");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        GameCenterHelper2.enterGame(main, "https://mgapi.example/gameCenter/index.html");
        Activity centre = Screens.start(shadowOf(main).getNextStartedActivity());
        assertTrue(centre instanceof NJH5GameActivity);
        WebView centrePage = centre.findViewById(R.id.nj_gamecenter);
        assertEquals("https://mgapi.example/gameCenter/index.html", shadowOf(centrePage).getLastLoadedUrl());

        ((NJH5WebViewInterface) shadowOf(centrePage).getJavascriptInterface("myFun")).openPage("https://mgapi.example/game/1001.html");
        Screens.settle();
        Activity game = Screens.start(shadowOf(centre).getNextStartedActivity());
        WebView gamePage = game.findViewById(R.id.nj_gamecenter);
        assertTrue(shadowOf(gamePage).getLastLoadedUrl().startsWith("https://mgapi.example/game/1001.html"));
        ((NJH5WebViewInterface) shadowOf(gamePage).getJavascriptInterface("myFun")).screenType("1");
        Screens.settle();

        game.onBackPressed();
        Screens.settle();
        TextView leave = game.findViewById(R.id.nj_dialog_back_ensure);
        assertEquals("退出", leave.getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.nj_game_01).getVisibility());
        leave.performClick();
        Screens.settle();
        assertTrue(game.isFinishing());
    }
}
