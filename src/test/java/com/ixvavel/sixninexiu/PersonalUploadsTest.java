package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.AudioSignActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SendLiveLogActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * What the personal centre and settings send to or fetch from the servers as files: the update apk that
 * accepting the update prompt downloads and hands to the installer; the live logs and a recorded voice signature
 * sent to the upload host.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalUploadsTest {

    @Test
    public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ApiRoutes routes = StandIns.api().getRoutes();
        // 200 KiB whose bytes follow i mod 256 (the cast wraps, so index 300 holds 44); a
        // truncated or shuffled download fails the byte comparison below.
        byte[] apk = new byte[200 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // The served path matches the path of the download URL; the 431 version code reappears in
        // the saved file name checked below.
        routes.serveFile("/app/liveshow-431.apk", apk);
        routes.latestDownloadUrl = "https://www.liveshow.example/app/liveshow-431.apk";
        routes.latestVersionCode = 431;
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layout_check_update).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.update).performClick();
        Intent install = null;
        // The download runs off the main thread, so the installer intent is polled for; if it
        // never starts, install stays null and the next assertion throws.
        for (int i = 0; i < 10 && install == null; i++) {
            Screens.settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected file sits under external files in download/, named by the app's name
        // followed by the version code and .apk.
        File file = new File(app.getExternalFilesDir(null), "download/" + app.getString(R.string.app_name) + "431.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void liveLogsAreUploadedOneByOne() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User me = routes.account(Screens.register("secret12"));
        // Only the two agora_ files are expected to be sent; other.txt must be left out.
        for (String name : new String[]{"agora_1.log", "agora_2.log", "other.txt"}) {
            Files.write(new File(app.getExternalFilesDir(null), name).toPath(), ("log of " + name).getBytes());
        }
        int before = routes.uploads.size();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The 0 passed here also appears in the upload key, android/voice/0/<uid>_.
        SendLiveLogActivity.startActivity(from, 0); // the voice engine's logs
        Activity sending = Screens.follow(from);
        for (int i = 0; i < 10 && !sending.isFinishing(); i++) {
            Screens.settle();
        }
        assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
        List<ApiRoutes.Upload> sent = routes.uploads.subList(before, routes.uploads.size());
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).key, sent.get(0).key.startsWith("android/voice/0/" + me.uid + "_"));
        // The text is ASCII, so its length is its byte count: "log of agora_1.log" gives 18.
        assertEquals("log of agora_1.log".length(), sent.get(0).size);
    }

    @Test
    public void recordedVoiceSignatureIsUploadedAndKeptOnTheProfile() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the microphone permission up front keeps the recorder from stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.voicePrompts.add(Map.of("title", "Read a line", "desc", "Say hello to your fans", "music_name", ""));
        ApiRoutes.User me = routes.account(Screens.register("secret12"));
        routes.addLiveRoom(me.accountname, "Singer", "Songs", 3); // an anchor: the own page shows the record icon
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // true opens the user's own page, which for an anchor shows the record icon.
        PersonalInforActivity.start(from, true, me.uid);
        Activity page = Screens.follow(from);
        assertTrue(page.findViewById(R.id.person_top_set_audio_iv).isShown());
        page.findViewById(R.id.person_top_set_audio_iv).performClick();
        Activity sign = Screens.follow(page);
        assertEquals("Read a line", ((TextView) sign.findViewById(R.id.audio_sign_tip_title_tv)).getText().toString());

        sign.findViewById(R.id.audioRlStatusChange).performClick(); // record
        TextView time = sign.findViewById(R.id.audioTvTime);
        for (int i = 0; i < 10 && !"3s".contentEquals(time.getText()); i++) {
            Screens.settle(); // the recorder counts seconds on the wall clock; 3 s is the shortest kept
        }
        sign.findViewById(R.id.audioRlStatusChange).performClick(); // stop
        // Lets the work posted by the stop tap run before the shown time is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The time label reads like "3s"; stripping the unit leaves the seconds that the server
        // must store.
        String duration = time.getText().toString().replace("s", "");
        assertTrue(duration, Integer.parseInt(duration) >= 3);
        byte[] sound = new byte[4096]; // what the microphone's encoder wrote (Robolectric's MediaRecorder writes none)
        // Exactly one recording is expected; writing 4096 known bytes into it gives the upload a
        // size to compare.
        File[] recordings = new File(ZalvoTiaFilePathManager.getInstance().resolvePath("audio_record/")).listFiles();
        assertEquals(1, recordings.length);
        Files.write(recordings[0].toPath(), sound);
        sign.findViewById(R.id.audioIvConfirm).performClick(); // publish
        for (int i = 0; i < 10 && !sign.isFinishing(); i++) {
            Screens.settle();
        }
        assertEquals("语音签名正在审核，请耐心等待~", ShadowToast.getTextOfLatestToast());
        ApiRoutes.Upload upload = routes.uploads.get(routes.uploads.size() - 1);
        assertEquals(sound.length, upload.size);
        // The server keeps the duration as the same string the recorder showed.
        assertEquals(duration, routes.voiceSignatures.get(me.uid).get("voice_duration"));

        // Reopening the sign page for this uid reads the saved signature back, offered for
        // playback with the same duration.
        Activity again = Screens.start(new Intent(app, AudioSignActivity.class).putExtra("uid", me.uid));
        assertEquals("点击试听", ((TextView) again.findViewById(R.id.audioTvInfo)).getText().toString());
        assertEquals(duration + "s", ((TextView) again.findViewById(R.id.audioTvTime)).getText().toString());
    }
}
