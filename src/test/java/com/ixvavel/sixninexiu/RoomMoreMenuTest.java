package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's more menu: the footer's more button opens MBLiveMoreDialog; its line
 * tile switches the stream's line, its settings tile saves the in-app small-window setting, and its
 * share tile opens the share dialog, whose platforms answer the share stand-in's error and whose
 * "friends" entry opens the friend picker with the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMoreMenuTest {

    @Test
    public void lineAndSettingsTilesTakeEffect() {
        Activity room = enterRoom();

        tap(openMore(room), "路线1");
        Dialog lines = Screens.dialog();
        lines.findViewById(R.id.tv_line02).performClick();
        Screens.settle();
        assertNotNull(tile(openMore(room), "路线2"));

        tap(openMore(room), "直播设置");
        Dialog settings = Screens.dialog();
        ShadowSettings.setCanDrawOverlays(true); // the user has let the app draw over others
        boolean before = AppCnfSpHelper.getInstance().isBackLivePlaying();
        settings.findViewById(R.id.appInPlayCb).performClick();
        Screens.settle();
        assertEquals(!before, AppCnfSpHelper.getInstance().isBackLivePlaying());
    }

    @Test
    public void shareTileSharesTheRoom() {
        Activity room = enterRoom();

        tap(openMore(room), "分享");
        GridView platforms = Screens.dialog().findViewById(R.id.gv_share);
        platforms.performItemClick(null, 0, 0);
        Screens.settle();
        assertEquals("分享失败啦，请重试", ShadowToast.getTextOfLatestToast());

        tap(openMore(room), "分享");
        platforms = Screens.dialog().findViewById(R.id.gv_share);
        platforms.performItemClick(null, platforms.getCount() - 1, 0);
        Screens.settle();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(SelectFriendActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getStringExtra("room_id").isEmpty());
    }

    private static Activity enterRoom() {
        String rid = StandIns.api().getRoutes().account("anchor1").rid;
        Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }

    private static Dialog openMore(Activity room) {
        room.findViewById(R.id.iv_liveroom_more).performClick();
        Screens.settle();
        return Screens.dialog();
    }

    private static void tap(Dialog dialog, String text) {
        tile(dialog, text).performClick();
        Screens.settle();
    }

    /** Swipes the menu's tiles until one shows the text; that tile, or null. */
    private static View tile(Dialog dialog, String text) {
        RecyclerView tiles = dialog.findViewById(R.id.recycler_view);
        View v = Screens.find(tiles, text);
        for (int i = 0; v == null && i < 5; i++) {
            tiles.scrollBy(tiles.getWidth(), 0);
            Screens.settle();
            v = Screens.find(tiles, text);
        }
        while (v != null && v.getParent() != tiles) {
            v = (View) v.getParent();
        }
        return v;
    }
}
