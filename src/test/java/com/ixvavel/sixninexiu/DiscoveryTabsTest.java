package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.DynamicTitleBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.DiscoveryChildFragment;
import com.ixvavel.sixninexiu.json.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/** The discovery page's sub-tabs (new anchors, families, activities) each show their list. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabsTest {

    @Test
    public void eachSubTabShowsItsList() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.addLiveRoom("anchor9", "Newbie", "First show", 17); // the new anchors' channel
        routes.addFamily("anchor1", "Moonlight");
        routes.activities.add(Map.of("act_name", "Spring gala", "act_img", "", "state", 1, "time", "03-01 ~ 03-31",
                "link", "https://h5.liveshow.example/act/spring.html"));
        Screens.logIn(Screens.register("secret12"), "secret12");

        // the "find" page of the discovery titles the app ships (R.raw.dynamic_title)
        DynamicTitleBean titles = JsonUtil.parseJson(CommonUtils.readStreamToString2(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.dynamic_title)), DynamicTitleBean.class);
        Bundle args = new Bundle();
        // get(1) takes the second entry of the shipped titles.
        args.putParcelable("dynamic_one_title_bean", titles.getData().get(1));
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", DiscoveryChildFragment.class).putExtra(SubPageActivity.ARGMENT_KEY, args).putExtras(args));

        RecyclerView tabs = page.findViewById(R.id.recycler_view);
        ViewPager pages = page.findViewById(R.id.vp_discovery_child);
        // Expected names in tab order: index 0 the new anchor, 1 the family, 2 the activity.
        String[] expected = {"Newbie", "Moonlight", "Spring gala"};
        for (int i = 0; i < expected.length; i++) {
            tabs.findViewHolderForAdapterPosition(i).itemView.performClick();
            Screens.settle();
            // The tab's position and the pager's current item must match.
            assertEquals(i, pages.getCurrentItem());
            // Texts are collected from the root view of the pager's first child, which covers the
            // whole window rather than one page.
            List<String> shown = Screens.texts(pages.getChildAt(0).getRootView());
            assertTrue("tab " + i + " shows " + shown, shown.contains(expected[i]));
        }
    }
}
