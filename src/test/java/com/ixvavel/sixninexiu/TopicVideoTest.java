/*
 * Exercises topic, short-video, recording, download, album and anchor-video screens. Most tests
 * first seed the served API routes and register a user, then open the screen with the intent or
 * call that its caller in the app would use. Server-side objects from ApiRoutes (topics, short
 * videos, accounts) are checked after UI actions to show that the taps reached the API, alongside
 * on-screen texts and toasts. openVideo is shared by three tests: it opens a user's page, switches
 * to its videos tab and triggers the grid's item click directly, returning the player screen. Some
 * steps advance the main looper's clock with idleFor as well as settling, so that delayed work
 * posted on the main looper gets to run.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.PhotoAlbumActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;
import com.ixvavel.sixninexiu.fragment.MicroVideoPlayFragment;
import com.ixvavel.sixninexiu.fragment.MyVideoFragment;
import com.ixvavel.sixninexiu.bean.LiaoLiaoDynamic;
import com.ixvavel.sixninexiu.common.net.NetworkManager;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicListParentFragment;
import com.ixvavel.sixninexiu.service.DownLoadVideoService;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
        // Sunset is added with 2 as its last argument, the same value the bundle below passes as
        // key_topic_group_id, so the opened list is expected to show it.
        ApiRoutes.Topic sunset = routes.addTopic("Sunset", "Evening skies", 2);
        String phone = Screens.register("secret12"); // registering signs the user in
        // The dynamic is published under the topic name Sunset with no images, giving the topic
        // page one dynamic to show; the callback ignores the result code.
        ApiRequestManager.getInstance().publishDynamic(null, Collections.emptyList(), "Sky at dusk", "Sunset", code -> { });
        Screens.settle();

        // as a topic group card of the feed opens it
        Bundle group = new Bundle();
        group.putInt("key_topic_group_id", 2);
        Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", DynamicTopicListParentFragment.class).putExtra("bundle", group));
        ViewPager tabs = list.findViewById(R.id.vp_topic_list);
        // The topic list lives in the fragment of the pager's current tab, reached through
        // FragmentPagerAdapter.getItem.
        RecyclerView topics = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView()
                .findViewById(R.id.rv_topic_list);
        assertTrue(Screens.texts(topics).toString(), Screens.texts(topics).contains("Sunset"));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // step relies on the list having bound its first row.
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.follow(list);

        List<String> shown = Screens.texts(detail.findViewById(R.id.topic_details_rv));
        assertTrue(shown.toString(), shown.toString().contains("Sky at dusk"));
        TextView follow = detail.findViewById(R.id.attention_tv);
        follow.performClick();
        Screens.settle();
        // The button must read "已关注" after the follow call, and the server's follower set must
        // hold the user's uid.
        assertEquals("已关注", follow.getText().toString());
        assertTrue(sunset.followers.contains(routes.account(phone).uid));
    }

    @Test
    public void userVideoPlaysSwipesLikesFollowsCommentsAndOwnOneDeletes() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String maker = Screens.register("secret12");
        routes.account(maker).nickname = "Clip Maker";
        // Two clips are added for the maker; first is kept so its likes and comments can be
        // checked, and each byte array is the served video content.
        ApiRoutes.ShortVideo first = routes.addShortVideo(maker, "First clip", new byte[]{1});
        routes.addShortVideo(maker, "Second clip", new byte[]{2});
        String phone = Screens.register("secret12"); // registering signs the user in
        ApiRoutes.User me = routes.account(phone);

        // the maker's page, its videos tab
        Activity player = openVideo(routes.account(maker).uid, 0);
        MicroVideoPlayFragment info = (MicroVideoPlayFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.fl_show_frag);
        TextView content = info.getView().findViewById(R.id.tv_content);
        // Position 0 holds the clip added later, so the content first reads "Second clip".
        assertTrue(content.getText().toString(), content.getText().toString().contains("Second clip"));

        RecyclerView pages = player.findViewById(R.id.video_list_rv);
        pages.smoothScrollToPosition(1);
        // smoothScrollToPosition animates over main-looper frames; advancing the clock two seconds
        // lets the scroll finish before the page change is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.settle();
        // The same tv_content view now shows the first clip, so the fragment's views are updated
        // for the new page.
        assertTrue(content.getText().toString(), content.getText().toString().contains("First clip"));

        info.getView().findViewById(R.id.iv_like).performClick();
        Screens.settle();
        assertTrue(first.dynamic.praises.contains(me.uid));
        // This viewer's like takes the heart count to 1.
        assertEquals("1", ((TextView) info.getView().findViewById(R.id.tv_video_hearts)).getText().toString());

        View follow = info.getView().findViewById(R.id.layout_attention);
        follow.performClick();
        Screens.settle();
        assertTrue(me.follows.contains(routes.account(maker).uid));
        // A successful follow hides the follow layout (GONE) rather than changing its text.
        assertEquals(View.GONE, follow.getVisibility());

        info.getView().findViewById(R.id.iv_comment_bt).performClick();
        Screens.settle();
        // The comment list is a child fragment of the info fragment, held in comment_frame_layout.
        View comments = info.getChildFragmentManager().findFragmentById(R.id.comment_frame_layout).getView();
        comments.findViewById(R.id.input_click_view).performClick();
        // The input field opens in a popup window, so its view is taken from the latest popup on
        // the application.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_chat_input)).setText("Lovely light");
        input.findViewById(R.id.input_send_iv).performClick();
        Screens.settle();
        // An extra second of looper time and a second settle let the comment reach the server and
        // the list refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        assertEquals("Lovely light", first.dynamic.comments.get(0).content);
        List<String> shown = Screens.texts(comments.findViewById(R.id.comment_rv));
        assertTrue(shown.toString(), shown.toString().contains("Lovely light"));

        // one's own video: deleting it removes it
        ApiRoutes.ShortVideo mine = routes.addShortVideo(phone, "My clip", new byte[]{3});
        // openVideo with the viewer's own uid opens a video they made, which is the case that
        // offers a delete action.
        Activity own = openVideo(me.uid, 0);
        ((MicroVideoPlayFragment) ((FragmentActivity) own).getSupportFragmentManager().findFragmentById(R.id.fl_show_frag))
                .getView().findViewById(R.id.delete_iv).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.tv_cancel).performClick(); // "确定"
        Screens.settle();
        // Confirming marks the server's video deleted and finishes the player screen.
        assertTrue(mine.deleted);
        assertTrue(own.isFinishing());
    }

    @Test
    public void recordingAsksThePluginHostWhichCannotLoadItAndTheAppStaysUsable() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // The served zip starts with the two zip signature bytes 'P','K' but holds nothing else.
        routes.serveFile("/plugin-release-short-video-4.0.3.zip", new byte[]{'P', 'K', 5, 6});
        String phone = Screens.register("secret12");
        // The four permissions are granted before the tap, so the flow does not wait on a runtime
        // grant dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // as the personal centre's "my videos" opens it
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("uid", "" + routes.account(phone).uid).putExtra("CLASSFRAMENT", MyVideoFragment.class));
        mine.findViewById(R.id.bt_play_live).performClick();
        Activity download = Screens.follow(mine);
        // Up to 20 settle rounds wait for the download page to finish; the assertion below fails
        // if it did not.
        for (int i = 0; i < 20 && !download.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(download.isFinishing());
        // Only the toast's opening words are checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("plugin runtime not available"));
        assertFalse(mine.isFinishing());
        // After the failure, the "my videos" screen stays open with its record button still
        // showing.
        assertTrue(mine.findViewById(R.id.bt_play_live).isShown());
    }

    @Test
    public void videoDownloadSavesTheServedFile() throws IOException {
        ApiRoutes routes = StandIns.api().getRoutes();
        String maker = Screens.register("secret12");
        // Known bytes are served as the clip, so the saved file can be compared byte for byte.
        byte[] clip = "a short clip's bytes".getBytes(StandardCharsets.UTF_8);
        ApiRoutes.ShortVideo video = routes.addShortVideo(maker, "Keep this", clip);
        Screens.register("secret12");

        Activity player = openVideo(routes.account(maker).uid, 0);
        MicroVideoPlayFragment info = (MicroVideoPlayFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.fl_show_frag);
        // the download action the fragment offers its menu (BroadcastCallback); no menu in the tree calls it
        info.downloadVideo();
        // downloadVideo starts a service; the started intent is taken from the application and run
        // with buildService, and startCommand(0, 1) passes no flags and start id 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownLoadVideoService.class, start).create().startCommand(0, 1);
        // The file is expected in the app's external Movies directory under the name
        // video_<dynamic id>.mp4, so a dynamic id of 7 gives video_7.mp4.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "video_" + video.dynamic.id + ".mp4");
        // Polls for the save toast for up to 20 settle rounds.
        for (int i = 0; i < 20 && !"视频已保存".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.settle();
        }
        assertEquals("视频已保存", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void albumPagesThroughPhotosAndVideo() {
        ArrayList<LiaoLiaoDynamic> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LiaoLiaoDynamic item = new LiaoLiaoDynamic();
            item.setImageurl("https://img.liveshow.example/album/" + i + ".jpg");
            // Items 0 and 1 are photos; item 2 is a video with its own URL, so the pager holds two
            // images and then one video.
            item.setIsvideo(i == 2 ? 1 : 0);
            item.setVideourl(i == 2 ? "https://img.liveshow.example/album/2.mp4" : null);
            items.add(item);
        }
        // as a user's photo strip opens it (LiaoLiaoAdapter.startPhotoAlbum)
        Bundle extras = new Bundle();
        // Position is zero-based, and the tag shows the position plus one over the item count, so
        // position 1 of 3 items reads "2/3".
        extras.putInt("position", 1);
        extras.putInt("isTransition", 0);
        extras.putParcelableArrayList("photoInfos", items);
        Activity album = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class).putExtras(extras));
        TextView tag = album.findViewById(R.id.photo_select_tag);
        assertEquals("2/3", tag.getText().toString());

        ViewPager2 pages = album.findViewById(R.id.photo_album_viewpager);
        // Moving to index 2 reaches the video page, whose tag reads "3/3".
        pages.setCurrentItem(2);
        Screens.settle();
        assertEquals("3/3", tag.getText().toString());
        // The first child of a ViewPager2 is its internal RecyclerView, through which the bound
        // page's view holder is found.
        ViewGroup videoPage = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.item_video_layout);
        // The video page must be showing, and the last child of its video layout must be a
        // ZalvoTiaVideoView.
        assertTrue(videoPage.isShown() && videoPage.getChildAt(videoPage.getChildCount() - 1) instanceof ZalvoTiaVideoView);
        pages.setCurrentItem(0);
        Screens.settle();
        // Moving back to index 0 makes the tag read "1/3".
        assertEquals("1/3", tag.getText().toString());
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone tall enough for the video, its anchor row and the comment list
    public void anchorVideoShowsItsInfoBarragesAndTakesAComment() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        NetworkManager.refreshNetType(); // as the app's start does after the privacy agreement (this test skips it)
        routes.account(phone).nickname = "Stage Anchor";
        ApiRoutes.ShortVideo video = routes.addShortVideo(phone, "Stage night", new byte[]{4});
        video.type = "0";
        // Barrages are keyed by the second, as a string; second "1" holds one line, "Bravo".
        video.barrages.put("1", new ArrayList<>(List.of("Bravo")));

        // as the personal centre's "my videos" opens it
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("uid", "" + routes.account(phone).uid).putExtra("CLASSFRAMENT", MyVideoFragment.class));
        RecyclerView videos = mine.findViewById(R.id.recycler_view);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.follow(mine);
        // Three seconds of looper time and a settle let the detail screen's delayed work run
        // before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.settle();
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("Stage Anchor"));
        View danmu = detail.findViewById(R.id.rl_video_danmu);
        // the stand-in player decodes nothing, so its clock doesn't tick: second 1 as the tick shows it
        ((AnchorVideoInfoFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.main))
                .showBarragesAt("1");
        Screens.settle();
        // After the barrages for second 1 are shown, the danmu area holds "Bravo".
        assertTrue(Screens.texts(danmu).toString(), Screens.texts(danmu).toString().contains("Bravo"));

        ((EditText) detail.findViewById(R.id.live_chat_input)).setText("Great show");
        detail.findViewById(R.id.live_chat_send).performClick();
        Screens.settle();
        // The comment must reach the server's comment list, show as a barrage and appear in the
        // comment list view.
        assertEquals("Great show", video.dynamic.comments.get(0).content);
        assertTrue(Screens.texts(danmu).toString(), Screens.texts(danmu).toString().contains("Great show"));
        List<String> comments = Screens.texts(detail.findViewById(R.id.listview));
        assertTrue(comments.toString(), comments.contains("Great show"));

        // a result for a launcher registered on the screen reaches its callback
        List<Integer> results = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_PICK);
        ((FragmentActivity) detail).getActivityResultRegistry().register("pick",
                new ActivityResultContracts.StartActivityForResult(), r -> results.add(r.getResultCode())).launch(pick);
        // receiveResult delivers RESULT_OK for the launched pick intent, and the registry passes
        // it to the registered callback, which records the code.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(List.of(Activity.RESULT_OK), results);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void giftOnAnAnchorVideoIsPaidAndShowsItsBarrage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // The video belongs to anchor1, an account the served API already holds, so the viewer's
        // gift goes to another account.
        ApiRoutes.ShortVideo video = routes.addShortVideo("anchor1", "Harbour concert encore", new byte[]{5});
        video.type = "0";
        String phone = Screens.register("secret12");
        NetworkManager.refreshNetType();
        Activity videos = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("uid", "" + routes.account("anchor1").uid).putExtra("CLASSFRAMENT", MyVideoFragment.class));
        ((RecyclerView) videos.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.follow(videos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.settle();

        detail.findViewById(R.id.live_chat_gift).performClick();
        Screens.settle();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup gifts = panel.findViewById(R.id.giftcontainer);
        // Every gift cell whose texts include "Heart" is clicked; when Screens.find returns null,
        // the cell lacks that text.
        for (int i = 0; i < gifts.getChildCount(); i++) {
            if (Screens.find(gifts.getChildAt(i), "Heart") != null) {
                gifts.getChildAt(i).performClick();
            }
        }
        panel.findViewById(R.id.iv_giftGiveing_button).performClick();
        Screens.settle();
        // The first send, made with no balance, is refused with the toast "余额不足".
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // After a credit of 150, one Heart at 10 leaves 150 - 10 = 140 and adds 10 to anchor1's
        // tokencoin, which is read before the send.
        routes.credit(phone, 150);
        long anchorCoins = routes.account("anchor1").tokencoin;
        panel.findViewById(R.id.iv_giftGiveing_button).performClick();
        Screens.settle();
        assertEquals(140, routes.account(phone).money);
        assertEquals(anchorCoins + 10, routes.account("anchor1").tokencoin);
        List<String> danmu = Screens.texts(detail.findViewById(R.id.rl_video_danmu));
        // The expected barrage is built from the app's own format string with the nickname, gift
        // name, count "x1" and price "10", so it keeps up with any change to that resource.
        assertTrue(danmu.toString(), danmu.contains(detail.getString(R.string.video_send_gift_content,
                routes.account(phone).nickname, "Heart", "x1", "10")));

        // the viewer follows the anchor: once the follow succeeds its follow button goes
        View follow = detail.findViewById(R.id.tv_add_attention);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        Screens.settle();
        // The follow button starts VISIBLE and turns GONE once the follow succeeds.
        assertEquals(View.GONE, follow.getVisibility());
    }

    /** Opens a user's page on its videos tab and taps the video at a position; returns the player. */
    private static Activity openVideo(long uid, int position) {
        // PersonalInforActivity.start is called with the application context, false and the uid;
        // the activity it starts is then built into a screen.
        PersonalInforActivity.start(RuntimeEnvironment.getApplication(), false, uid);
        Activity page = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewPager tabs = page.findViewById(R.id.view_pager);
        // Tab index 2 is the page's videos tab.
        tabs.setCurrentItem(2);
        Screens.settle();
        RecyclerView videos = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView()
                .findViewById(R.id.personal_video_rv);
        // the tab's grid gets no height in the page's placeholder layout: its item click as a tap gives it
        BaseQuickAdapter adapter = (BaseQuickAdapter) videos.getAdapter();
        // The adapter's click listener is called directly with a null view and the position, so
        // that listener must not rely on the view.
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        return Screens.follow(page);
    }
}
