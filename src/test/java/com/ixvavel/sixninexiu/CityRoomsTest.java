package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.fragment.LiveChildHallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/** The child hall's city page lists the live rooms of the whole country, then those of the city chosen. */
@RunWith(RobolectricTestRunner.class)
public class CityRoomsTest {

    @Test
    public void choosingACityListsItsRooms() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.cities.put(11, "Beijing");
        routes.cities.put(31, "Shanghai");
        routes.account("anchor1").city = "Beijing";
        routes.account("anchor2").city = "Shanghai";
        Screens.register("secret12");
        HomeTagInfo.DataBean city = new HomeTagInfo.DataBean();
        city.setId(-1);
        city.setName("附近");
        Bundle args = new Bundle();
        args.putParcelableArrayList("subList", new ArrayList<>(List.of(city)));
        Activity hall = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", LiveChildHallFragment.class).putExtra(SubPageActivity.ARGMENT_KEY, args).putExtras(args));
        // The room list's id comes from the cn.sixninexiu.tomatojy.R class, not from the R used
        // for the other views.
        RecyclerView rooms = hall.findViewById(cn.sixninexiu.tomatojy.R.id.recy);
        List<String> shown = Screens.texts(rooms);
        assertTrue(shown.toString(), shown.containsAll(List.of("Anchor One", "Anchor Two")));

        // Clicking the first row's group layout makes the city selector visible.
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_layout).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, hall.findViewById(R.id.selectCityView).getVisibility());
        // Screens.row finds the row of allCityRcy whose citySelectTv reads Shanghai.
        Screens.row(hall.findViewById(R.id.allCityRcy), R.id.citySelectTv, "Shanghai").performClick();
        Screens.settle();

        shown = Screens.texts(rooms);
        assertTrue(shown.toString(), shown.contains("Anchor Two") && !shown.contains("Anchor One"));
    }
}
