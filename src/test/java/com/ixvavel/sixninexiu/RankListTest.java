package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** The personal centre's rank item opens the rank page; its charm board ranks anchors by the gifts they got. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {

    @Test
    public void charmBoardRanksAnchorsByGiftsReceived() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.logIn(phone, "secret12");
        routes.credit(phone, 1010);
        send(routes.account("anchor1"), 2);
        send(routes.account("anchor2"), 3);

        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getChildAt(3).performClick();
        Screens.settle();
        main.findViewById(R.id.itemRank).performClick();
        Activity rank = Screens.follow(main);

        List<String> texts = Screens.texts(rank.getWindow().getDecorView());
        int one = texts.indexOf("Anchor One");
        int two = texts.indexOf("Anchor Two");
        assertTrue(texts.toString(), two >= 0 && one > two);
        assertTrue(texts.toString(), texts.contains("魅力值：1000") && texts.contains("魅力值：10"));
    }

    private static void send(ApiRoutes.User anchor, int gid) {
        GiftInfo gift = new GiftInfo();
        gift.setGid(gid);
        HttpHelper.getInstance().sendComboGift(RankListTest.class, gift, anchor.rid, "" + anchor.uid, null);
        Screens.settle();
    }
}
