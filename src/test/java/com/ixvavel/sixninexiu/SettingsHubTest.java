package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Pages of the settings hub, opened from SettingActivity as a signed-in user: problem feedback, which
 * runs its network diagnosis first and takes a contact before it submits.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void feedbackAfterDiagnosisNeedsAContactThenSubmits() {
        StandIns.api();
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_problem_feedback).performClick();
        Activity feedback = Screens.follow(settings);
        assertTrue(feedback instanceof FeedbackActivity);
        TextView submit = feedback.findViewById(R.id.tv_submit);
        for (int i = 0; i < 20 && !"提交".contentEquals(submit.getText()); i++) {
            Screens.settle();
        }
        assertTrue(((TextView) feedback.findViewById(R.id.tv_problem_info)).getText().toString()
                .contains("Diagnosis of domain name=video-cdn.streamhost.example"));

        submit.performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_contactway)).setText("qq 12345");
        ((EditText) feedback.findViewById(R.id.et_problem_content)).setText("the video stutters");
        feedback.findViewById(R.id.ll_selector_1).performClick();
        submit.performClick();
        Screens.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        Map<String, String> sent = StandIns.api().getRoutes().reports.get(StandIns.api().getRoutes().reports.size() - 1);
        assertEquals("the video stutters", sent.get("problemDescribe"));
        assertEquals("视频卡顿 ", sent.get("problemType"));
    }
}
