/*
 * Tests the two notice pages opened as SubPageActivity fragments. One test publishes a dynamic,
 * comments on it as a second registered account, and logs the author back in. It then checks that
 * the comment shows in the dynamic notices and that a row opens the dynamic's detail with its id.
 * It also queues a system notice on the routes and checks its texts and its full-screen image. The
 * other test checks the empty text for a user with no dynamic notices.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.ImageContentActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.fragment.DynamicDetailNewFragment;
import com.ixvavel.sixninexiu.fragment.DynamicPublicFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.DynamicNoticeFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.TimSystemMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Notices: another user's comment on my dynamic reaches me over IM and shows in the dynamic
 * notices, whose row opens the dynamic; the backend's system notices show in the system messages, where a big
 * image opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /**
     * Every page here is SubPageActivity, which is told which fragment to host through the
     * "CLASSFRAMENT" extra holding the fragment class.
     */
    private static Intent subPage(Class<?> fragment) {
        return new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class).putExtra("CLASSFRAMENT", fragment);
    }

    @Test
    public void commentOnMyDynamicAndSystemNoticeShowInTheirNoticePages() {
        ApiRoutes routes = StandIns.api().getRoutes();
        Application app = RuntimeEnvironment.getApplication();
        // Publishing and commenting run as whichever account was registered last; the author signs
        // in again before reading the notices.
        String author = Screens.register("secret12");
        // my dynamic, from the editor the feed's publish entry opens
        Activity editor = Screens.start(subPage(DynamicPublicFragment.class).putExtra("bundle", new Bundle()));
        ((EditText) editor.findViewById(R.id.et_content)).setText("My evening walk");
        editor.findViewById(R.id.tv_public).performClick();
        Screens.settle();
        // The new dynamic is taken as the last entry of the routes' list, so this relies on the
        // publish having appended it.
        ApiRoutes.Dynamic mine = routes.dynamics.get(routes.dynamics.size() - 1);

        // another user on this phone comments on it
        String other = Screens.register("secret12");
        // The detail page needs the dynamic's id as a long and a type of 0.
        Activity detail = Screens.start(subPage(DynamicDetailNewFragment.class).putExtra("id", (long) mine.id).putExtra("type", 0));
        ((EditText) detail.findViewById(R.id.etCommentInput)).setText("Lovely view");
        detail.findViewById(R.id.tvCommentSubmit).performClick();
        Screens.settle();

        AppGlobals.userInfo = null;
        Screens.logIn(author, "secret12");
        // Drains the intents the login started at app level, so they are not mistaken for pages
        // opened later.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the login opened
        }
        Activity notices = Screens.start(subPage(DynamicNoticeFragment.class));
        List<String> shown = Screens.texts(notices.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Lovely view") && shown.contains(routes.account(other).nickname));
        RecyclerView rows = notices.findViewById(R.id.rv_dynamic_notice);
        // Tapping the first notice row must open a SubPageActivity hosting the dynamic's detail;
        // getLongExtra falls back to 0 if the id extra is missing, which fails the check.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(DynamicDetailNewFragment.class, opened.getSerializableExtra("CLASSFRAMENT"));
        assertEquals(mine.id, opened.getLongExtra("id", 0));

        // The notice is queued on the routes for the author, so the system page fetches it when it
        // opens.
        routes.systemNotice(author, "Weekly report", "Your dynamic got a comment", "https://img.liveshow.example/report.png", "");
        Activity system = Screens.start(subPage(TimSystemMessageFragment.class));
        shown = Screens.texts(system.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Weekly report") && shown.contains("Your dynamic got a comment"));
        // The big image opens ImageContentActivity; starting that intent checks the full-screen
        // page opens with it.
        system.findViewById(R.id.iv_big_img).performClick();
        Intent image = shadowOf(system).getNextStartedActivity();
        assertEquals(ImageContentActivity.class.getName(), image.getComponent().getClassName());
        Screens.start(image);
    }

    @Test
    public void noDynamicNoticesShowTheEmptyText() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        String me = Screens.register("secret12");
        AppGlobals.userInfo = null;
        Screens.logIn(me, "secret12");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login opened
        }
        Activity notices = Screens.start(subPage(DynamicNoticeFragment.class));
        // With no comments on any of this user's dynamics, the page shows its empty text.
        assertTrue(Screens.texts(notices.getWindow().getDecorView()).contains("没有动态消息呀"));
    }
}
