package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.FamilyMemberFragment;
import com.ixvavel.sixninexiu.fragment.FamilyRankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * A user asks to join a family from the family hall; its leader accepts in the family's audit list,
 * and the family's member list then shows the new member, whom the member search finds; the family
 * rank lists the family. The leader's notice shows on the family's notice page; the family's rich rank
 * orders its members by the coins they gave, and its anchors page lists the members who are anchors.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJoinTest {

    @Test
    public void appliedMemberIsAcceptedAndListed() throws IOException {
        ApiRoutes routes = StandIns.api().getRoutes();
        String leader = Screens.register("secret12");
        ApiRoutes.Family family = routes.addFamily(leader, "Moonlight");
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

        // the leader's notice: an empty one is refused, a written one is kept
        manage.findViewById(R.id.notice).performClick();
        Activity edit = Screens.follow(manage);
        edit.findViewById(com.velvato.crash.R.id.right_tv).performClick();
        Screens.settle();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.family_editor_et)).setText("Rehearsal every Friday at nine");
        edit.findViewById(com.velvato.crash.R.id.right_tv).performClick();
        Screens.settle();
        assertTrue(edit.isFinishing());

        // members who gave 7 (the leader), 120 (Newcomer) and 40 (Third); an anchor among them
        ApiRoutes.User third = routes.account(Screens.register("secret12"));
        third.nickname = "Third";
        family.members.add(third.uid);
        family.members.add(routes.account("anchor1").uid);
        String[] givers = {leader, applicant, third.accountname};
        String[] gifts = {"gid=1&count=7", "gid=2&count=12", "gid=2&count=4"};
        for (int i = 0; i < givers.length; i++) {
            routes.credit(givers[i], 120);
            AnchorLiveTest.viewerGet("/send/sendGift?rid=" + routes.account("anchor2").rid + "&" + gifts[i]
                    + "&token=" + routes.account(givers[i]).token);
        }

        detail = familyDetail(leader);
        detail.findViewById(R.id.tv_describe).performClick();
        shown = Screens.texts(Screens.follow(detail).findViewById(R.id.family_notice));
        assertTrue(shown.toString(), shown.contains("Rehearsal every Friday at nine"));
        detail.findViewById(R.id.fl_family).performClick();
        shown = Screens.texts(Screens.follow(detail).findViewById(R.id.family_rich_rankviewpager));
        int first = shown.indexOf("Newcomer");
        int second = shown.indexOf("Third");
        int last = shown.indexOf(routes.account(leader).nickname);
        assertTrue(shown.toString(), first >= 0 && first < second && second < last);
        detail.findViewById(R.id.ll_anchor).performClick();
        shown = Screens.texts(Screens.follow(detail).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Anchor...")); // the list shortens "Anchor One"
    }

    /** The leader's member management: the grade rows read from the top grade down, as they are set. */
    @Test
    public void manageDialogNamesTheGradesInRowOrder() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User member = routes.account(Screens.register("secret12"));
        member.nickname = "Plain";
        String leader = Screens.register("secret12"); // registering signs the leader in
        ApiRoutes.Family family = routes.addFamily(leader, "Starlight");
        family.members.add(member.uid);
        try {
            // as FamilyManagerFragment's 成员管理 opens it for the leader
            Bundle args = new Bundle();
            args.putString("mtype", "6");
            args.putString("fid", "" + family.fid);
            Activity members = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                    .putExtra("CLASSFRAMENT", FamilyMemberFragment.class).putExtra("bundle", args));
            ListView list = members.findViewById(R.id.lv_content);
            list.measure(480, 800);
            list.layout(0, 0, 480, 800);
            View row = Screens.find(list, "Plain");
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            ListView grades = Screens.dialog().findViewById(R.id.family_manager_listView);
            grades.measure(480, 800);
            grades.layout(0, 0, 480, 800);
            assertEquals(Arrays.asList("六级成员", "五级成员", "四级成员", "三级成员", "二级成员", "一级成员"),
                    Screens.texts(grades));
        } finally {
            routes.families.remove(family.fid); // the other case opens the hall's first family
        }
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
