package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicListParentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import liveshow.standin.ApiRoutes;

/** Topics, short videos, anchor videos and the album viewer, each from the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicVideoTest {

    @Test
    public void topicListOpensTopicWithItsDynamicsAndFollowsIt() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.topicTabs.put(1, "Followed");
        routes.topicTabs.put(2, "Hot");
        ApiRoutes.Topic sunset = routes.addTopic("Sunset", "Evening skies", 2);
        String phone = Screens.register("secret12");
        Screens.logIn(phone, "secret12");
        ApiRequestManager.getInstance().publishDynamic(null, Collections.emptyList(), "Sky at dusk", "Sunset", code -> { });
        Screens.settle();

        // as a topic group card of the feed opens it
        Bundle group = new Bundle();
        group.putInt("key_topic_group_id", 2);
        Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", DynamicTopicListParentFragment.class).putExtra("bundle", group));
        ViewPager tabs = list.findViewById(R.id.vp_topic_list);
        RecyclerView topics = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView()
                .findViewById(R.id.rv_topic_list);
        assertTrue(Screens.texts(topics).toString(), Screens.texts(topics).contains("Sunset"));
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.follow(list);

        List<String> shown = Screens.texts(detail.findViewById(R.id.topic_details_rv));
        assertTrue(shown.toString(), shown.toString().contains("Sky at dusk"));
        TextView follow = detail.findViewById(R.id.attention_tv);
        follow.performClick();
        Screens.settle();
        assertEquals("已关注", follow.getText().toString());
        assertTrue(sunset.followers.contains(routes.account(phone).uid));
    }
}
