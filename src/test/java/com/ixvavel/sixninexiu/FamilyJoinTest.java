package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.FamilyRankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * A user asks to join a family from the family hall; its leader accepts in the family's audit list,
 * and the family's member list then shows the new member, whom the member search finds; the family
 * rank lists the family.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJoinTest {

    @Test
    public void appliedMemberIsAcceptedAndListed() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String leader = Screens.register("secret12");
        routes.addFamily(leader, "Moonlight");
        String applicant = Screens.register("secret12");
        routes.account(applicant).nickname = "Newcomer";

        Activity detail = familyDetail(applicant);
        TextView join = detail.findViewById(R.id.tv_is_family);
        detail.findViewById(R.id.fl_join).performClick();
        Screens.settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.family_exit_apply), join.getText().toString());

        // the leader: family detail -> manage -> audit -> agree
        detail = familyDetail(leader);
        detail.findViewById(R.id.fl_join).performClick();
        Activity manage = Screens.follow(detail);
        manage.findViewById(R.id.audit).performClick();
        Activity audit = Screens.follow(manage);
        ListView applies = audit.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        assertEquals(1, applies.getAdapter().getCount());
        View row = applies.getChildAt(0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("Newcomer"));
        agree(row).performClick();
        Screens.settle();
        assertEquals(0, applies.getAdapter().getCount());

        detail.findViewById(R.id.ll_member).performClick();
        Activity members = Screens.follow(detail);
        List<String> shown = Screens.texts(members.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Newcomer"));
        members.findViewById(R.id.family_search).performClick();
        Activity search = Screens.follow(members);
        ((EditText) search.findViewById(R.id.family_search_input)).setText("newc");
        search.findViewById(R.id.family_member_btn).performClick();
        Screens.settle();
        shown = Screens.texts(search.findViewById(R.id.lv_content));
        assertTrue(shown.toString(), shown.contains("Newcomer") && !shown.contains(routes.account(leader).nickname));

        Activity rank = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FamilyRankFragment.class));
        shown = Screens.texts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Moonlight"));
    }

    /** The row's agree button. */
    private static View agree(View v) {
        if (v instanceof TextView && "同意".contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = agree(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs the user in and opens the family's page from the family hall of the personal centre. */
    private static Activity familyDetail(String phone) {
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.itemFamily).performClick();
        Activity hall = Screens.follow(main);
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return Screens.follow(hall);
    }
}
