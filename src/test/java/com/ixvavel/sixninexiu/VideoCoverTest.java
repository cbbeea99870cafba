/*
 * Exercises the anchor's video-cover page twice, once reached from the main screen and once
 * started directly in SubPageActivity. The first test lists two covers and then walks the upload
 * path. The plugin download screen runs to its end, and its result goes back to the cover page.
 * The album pick then returns a video, and the upload ends in a toast because the plugin can't be
 * loaded. The second test fills the month with three covers so that the upload tap is refused,
 * then deletes the passed cover through its long-press menu and checks the backend list.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.cover.VideoCoverFragment;
import com.welretia.picture.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Video covers: the personal centre's entry lists the anchor's covers with this month's
 * upload allowance; uploading needs the editor plugin, which can't be had here, and the app says so.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCoverTest {

    @Test
    public void coversListAndTheEditorPluginCantBeLoaded() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.appConf.put("show_game_sdk", 1);
        // The anchor's room has to exist for the covers page to have an anchor to list; live is
        // switched off so that no show is running.
        routes.addLiveRoom(phone, "Anchor Me", "My show", 3).live = false;
        routes.addVideoCover(phone, 1, "https://v.liveshow.example/a.mp4", "00:12");
        routes.addVideoCover(phone, 0, "https://v.liveshow.example/b.mp4", "00:08");
        // The plugin file is served so that the download step succeeds and the failure comes only
        // later, when the host tries to load the few bytes it received.
        routes.serveFile("/plugin-release-short-video-4.0.3.zip", new byte[]{'P', 'K', 5, 6});
        // Both storage permissions are granted up front so that the download and album steps don't
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.itemVideoCover).performClick();
        Screens.settle();
        Activity covers = Screens.follow(main);

        RecyclerView list = covers.findViewById(R.id.videoCoverList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).containsAll(List.of("00:08", "00:12")));
        // The allowance text carries the monthly limit of three uploads.
        assertTrue(((TextView) covers.findViewById(R.id.uploadTipsTv)).getText().toString().contains("3次"));

        covers.findViewById(R.id.uploadTv).performClick();
        Screens.settle();
        // the editor plugin isn't on the phone: the upload first fetches it, then the plugin host can't load it
        ShadowActivity.IntentForResult download = shadowOf(covers).getNextStartedActivityForResult();
        Activity downloading = Screens.start(download.intent);
        // Twenty settle rounds bound the wait for the download screen, so a download that never
        // ends fails the assertion below instead of hanging the test.
        for (int i = 0; i < 20 && !downloading.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(downloading.isFinishing());
        // The download screen's own result code is fed back, so the cover page reacts to whatever
        // the download reported.
        shadowOf(covers).receiveResult(download.intent, shadowOf(downloading).getResultCode(), null);
        Screens.settle();
        Screens.dialog().findViewById(R.id.fromPhotoAlbumTv).performClick();
        Screens.settle();
        // the album picker hands back a video (the picker's own job has its test)
        ShadowActivity.IntentForResult pick = shadowOf(covers).getNextStartedActivityForResult();
        // The mime type video/mp4 is what marks the pick as a video; the path and sizes only need
        // to be present.
        ArrayList<Photo> picked = new ArrayList<>(List.of(new Photo("v.mp4", null, "/sdcard/v.mp4", 0, 0, 0, 1, 5000, "video/mp4")));
        shadowOf(covers).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        Screens.settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("plugin runtime not available"));
        // The page stays open after the failure, so the user can try again.
        assertFalse(covers.isFinishing());
    }

    /** At the month's limit a tap on upload shows the server's text; a passed cover's long press deletes it. */
    @Test
    public void limitIsToldAndAPassedCoverIsDeleted() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.addLiveRoom(phone, "Anchor Me", "My show", 3).live = false;
        routes.addVideoCover(phone, 1, "https://v.liveshow.example/a.mp4", "00:12");
        routes.addVideoCover(phone, 0, "https://v.liveshow.example/b.mp4", "00:08");
        // A third cover fills the monthly allowance of three, so the upload tap below is refused
        // before any plugin step.
        routes.addVideoCover(phone, 0, "https://v.liveshow.example/c.mp4", "00:09");
        Activity covers = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", VideoCoverFragment.class));

        covers.findViewById(R.id.uploadTv).performClick();
        Screens.settle();
        assertEquals("动态封面每月仅支持上传3次，本月次数已用完", ShadowToast.getTextOfLatestToast());

        RecyclerView list = covers.findViewById(R.id.videoCoverList);
        // The cover timed 00:12 is the one added with status 1, the passed one, and it is the one
        // whose long press offers delete.
        Screens.row(list, R.id.timeTv, "00:12").findViewById(R.id.videoLayout).performLongClick();
        Screens.dialog().findViewById(R.id.txt_delete).performClick();
        Screens.dialog().findViewById(R.id.tv_confirm).performClick();
        Screens.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The backend list is read with the anchor's own token, which shows that the deletion
        // reached the server and not only the adapter.
        assertFalse(AnchorLiveTest.viewerGet("/anchor/videoList?token=" + routes.account(phone).token).contains("a.mp4"));
    }
}
