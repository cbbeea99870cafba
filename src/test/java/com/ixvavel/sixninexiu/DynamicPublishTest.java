/*
 * Publishes a dynamic through the UI, then opens its detail page the way a notice would, with an
 * id and type in the intent. It posts comments there and checks them, checks which comment each
 * long-press reports, and checks video playback across a quick pause, resume and pause. The
 * ActivityController is kept so that the test can drive the detail page's lifecycle itself.
 * reportComment reads the reported comment id out of the URL of the page that the report opens.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.fragment.DynamicDetailNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The discovery tab's publish button opens the dynamic editor; the text published there shows on the
 * dynamic's detail page, and a comment written there shows under it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishTest {

    @Test
    public void publishedTextShowsOnItsDetailPageWithItsComment() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 0);

        // The publish button shows a popup window, not a new activity, so the editor entry is
        // found in the latest popup's content view.
        main.findViewById(R.id.ivPublish).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvPublishDynamic).performClick();
        Activity editor = Screens.follow(main);
        ((EditText) editor.findViewById(R.id.et_content)).setText("Hello feed");
        editor.findViewById(R.id.tv_public).performClick();
        Screens.settle();
        // After settling, a finishing editor means the publish request was accepted.
        assertTrue(editor.isFinishing());

        // as the dynamic notices open it
        ApiRoutes.Dynamic published = routes.dynamics.get(routes.dynamics.size() - 1);
        // The newest dynamic is the last one in routes.dynamics, and its author must be the
        // account registered here.
        assertEquals(routes.account(phone), published.author);
        // The id goes in as a long, and the activity is built through Robolectric instead of
        // Screens.start, so that its controller can later pause and resume it.
        ActivityController<SubPageActivity> page = Robolectric.buildActivity(SubPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                        .putExtra("CLASSFRAMENT", DynamicDetailNewFragment.class)
                        .putExtra("id", (long) published.id).putExtra("type", 0)).setup();
        Screens.settle();
        Activity detail = page.get();
        ((EditText) detail.findViewById(R.id.etCommentInput)).setText("Nice one");
        detail.findViewById(R.id.tvCommentSubmit).performClick();
        Screens.settle();

        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Hello feed"));
        List<String> comments = Screens.texts(detail.findViewById(R.id.recyComment));
        assertTrue(comments.toString(), comments.contains("Nice one"));

        // a long press on a later comment reports that comment, not the first one pressed
        String first = reportComment(detail, "Nice one");
        ((EditText) detail.findViewById(R.id.etCommentInput)).setText("Second");
        detail.findViewById(R.id.tvCommentSubmit).performClick();
        Screens.settle();
        // The two reported ids must differ; reusing the id from the first press would make them
        // equal.
        assertNotEquals(first, reportComment(detail, "Second"));

        // a video dynamic left within a second of coming back to it does not start playing in the background
        Dynamic.ShortVideo video = new Dynamic.ShortVideo();
        // The video is set on the fragment's own Dynamic through getDynamic$sixninexiu, the name
        // under which Java sees a Kotlin internal member of this module.
        video.setVideoUrl("http://127.0.0.1/clip.mp4");
        ((DynamicDetailNewFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.main))
                .getDynamic$sixninexiu().setShortvideo(video);
        // The pause, resume and pause happen at the same moment; idling the main looper for a
        // second afterwards lets any delayed start run before visibility is checked.
        page.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.ijkPlayerView).getVisibility());
    }

    /** Long-presses a comment's row and taps the popup's report; the comment the report page is for. */
    private static String reportComment(Activity detail, String text) {
        Screens.row(detail.findViewById(R.id.recyComment), R.id.send_content, text)
                .findViewById(R.id.item_anchor_dynamic_comment_layout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.comment_report_iv).performClick();
        // The regex keeps only the comment_id value: "...?comment_id=42&x=1" gives "42". If the
        // URL has no comment_id, replaceAll returns it unchanged.
        return shadowOf(detail).getNextStartedActivity().getStringExtra("url").replaceAll(".*comment_id=([^&]*).*", "$1");
    }
}
