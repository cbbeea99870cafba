/*
 * Registers and signs in a new account, opens the party tab, and follows the search page that the
 * hall's search icon starts. The keyword "two" must list Anchor Two but not Anchor One, come first
 * among the history tags without being selected, and the anchor row must start the live room with
 * anchor2's room id.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The live hall's search button opens the search page; a keyword shows the rooms whose anchor's nickname matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsTheMatchingRooms() {
        StandIns.api();
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 1);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        // getFragment(1) uses the same index that openTab clicked, so the icon is looked up in the
        // fragment that was just shown.
        tabs.getFragment(1).getView().findViewById(R.id.iv_hall_search).performClick();
        // follow opens whatever the click started, so search is the new screen, not main.
        Activity search = Screens.follow(main);

        ((EditText) search.findViewById(R.id.search_input)).setText("two");
        search.findViewById(R.id.search_icon_iv).performClick();
        Screens.settle();

        List<String> texts = Screens.texts(search.findViewById(R.id.searchContentView));
        assertTrue(texts.toString(), texts.contains("Anchor Two"));
        assertFalse(texts.toString(), texts.contains("Anchor One"));
        // the keyword joins the history tags, none of which is shown selected
        ViewGroup history = search.findViewById(R.id.history_tag);
        assertEquals("two", ((TextView) history.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        assertFalse(history.getChildAt(0).isSelected());

        // the anchor row opens the anchor's live room
        search.findViewById(R.id.searchAnchorView).performClick();
        // Nothing settles after the click; the intent is read from the shadow, so the room
        // activity is never created.
        Intent room = shadowOf(search).getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room id sits in a nested bundle under "bundle", not as a top-level extra.
        assertEquals(StandIns.api().getRoutes().account("anchor2").rid, room.getBundleExtra("bundle").getString("roomId"));
    }
}
