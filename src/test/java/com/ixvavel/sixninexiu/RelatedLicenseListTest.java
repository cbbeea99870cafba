/*
 * Puts one licence entry on the backend, opens SettingActivity directly and follows its licence
 * row. It then searches the new page's view tree for the list by type, not by id. The entry's
 * click is checked through the Intent it queues rather than a started screen.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings "相关证件": the settings row opens the licence page, whose
 * RelatedLicenseAdapter lists the entries the server answers; a tap on an entry opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedLicenseListTest {

    @Test
    public void licenceRowListsTheServerEntriesAndOpensOne() {
        Map<String, Object> licence = new HashMap<>();
        licence.put("itemName", "营业执照");
        licence.put("showData", "https://www.liveshow.example/licence/1");
        StandIns.api().getRoutes().licences.add(licence);

        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_related_license).performClick();
        Activity page = Screens.follow(settings);
        Screens.settle();

        // The list is found by walking the decor view, so the test doesn't depend on the page's
        // layout id.
        ListView list = findList(page.getWindow().getDecorView());
        assertNotNull("the licence page shows a list", list);
        assertTrue(Screens.texts(list).contains("营业执照"));

        // Builds the last row afresh from the adapter, with a null convert view, and clicks it.
        // The click must start AdvertiseActivity with the entry's showData as the "url" extra.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AdvertiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.liveshow.example/licence/1", next.getStringExtra("url"));
    }

    /**
     * Depth-first search that returns the first ListView met in child order, or null when the tree
     * holds none. The view itself is checked before its children.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
