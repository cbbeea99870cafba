package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AccountSecurityActivity;
import com.ixvavel.sixninexiu.activity.AccountSetPwdActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.fragment.DynamicDetailNewFragment;
import com.ixvavel.sixninexiu.fragment.DynamicPublicFragment;
import com.ixvavel.sixninexiu.fragment.store.DressUpFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.DynamicNoticeFragment;
import com.ixvavel.sixninexiu.tencentim.TencentImManager;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * App events on the greenrobot EventBus: what a user's action posts reaches the screen
 * registered for it: a city picked for a dynamic, a changed or reset password closing the account pages below,
 * a first charge closing the room's first-recharge offer, a comment or a bought dress-up that IM announces
 * refreshing the open notices or the store's dot (which seeing my dress-ups clears).
 */
@RunWith(RobolectricTestRunner.class)
public class BusEventsTest {

    @Test
    public void cityPickedFromTheListShowsOnTheDynamicEditor() {
        StandIns.api();
        Screens.register("secret12");
        // The editor is a fragment hosted in SubPageActivity; subPage builds the intent for it.
        Activity editor = Screens.start(subPage(DynamicPublicFragment.class));
        editor.findViewById(R.id.tvDynamicProvince).performClick();
        Activity picker = Screens.follow(editor);
        ListView cities = picker.findViewById(R.id.quick_listview_noSwipe);
        // populateItems makes the ListView lay out its rows under Robolectric; without it
        // getChildAt(0) would find no row.
        shadowOf(cities).populateItems();
        View row = cities.getChildAt(0);
        // The city name is read from the row itself, so the test does not depend on which city the
        // list puts first.
        String city = ((TextView) row.findViewById(R.id.city_name)).getText().toString();
        row.findViewById(R.id.simple_content).performClick();
        Screens.settle();

        // Picking the city finishes the picker, and the editor, still open, must show the same
        // name.
        assertTrue(picker.isFinishing());
        assertEquals(city, ((TextView) editor.findViewById(R.id.tvDynamicProvince)).getText().toString());
    }

    @Test
    public void changedPasswordClosesTheAccountSecurityPage() {
        StandIns.api();
        Screens.register("secret12");
        Activity security = openSecurity();
        security.findViewById(R.id.itemPwd).performClick();
        Activity modify = Screens.follow(security);
        password(modify, R.id.accountOldPwd, "secret12");
        password(modify, R.id.accountNewPwd, "newpass34");
        password(modify, R.id.accountNewPwdConfirm, "newpass34");
        modify.findViewById(R.id.btPwdConfirm).performClick();
        Screens.settle();
        // Pressing the submit button alone leaves the security page open; only the confirm button
        // on the status view that follows closes it.
        assertFalse(security.isFinishing());

        modify.findViewById(R.id.accountStatusView).findViewById(R.id.btConfirm).performClick(); // 完成
        Screens.settle();
        // Both pages finish: the modify page itself, and through the posted event the security
        // page below it.
        assertTrue(security.isFinishing());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void resetPasswordClosesTheModifyAndPhonePagesBelow() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity security = openSecurity();
        security.findViewById(R.id.itemPwd).performClick();
        Activity modify = Screens.follow(security);
        // The forgot-password link leads to phone verification instead of the old-password form.
        modify.findViewById(R.id.tvForgetPwd).performClick();
        Activity verify = Screens.follow(modify);
        assertTrue(String.valueOf(verify), verify instanceof AccountBindPhoneActivity);
        ((EditText) verify.findViewById(R.id.etPhone)).setText(phone);
        verify.findViewById(R.id.tvCode).performClick();
        Screens.settle();
        // Asking for a code first shows a slider check; dragging its SeekBar with the login test's
        // helper passes it.
        MiTaoLoginTest.drag(Screens.find(Screens.dialog().getWindow().getDecorView(), SeekBar.class));
        Screens.settle();
        ((EditText) verify.findViewById(R.id.etVerificationCode)).setText(routes.smsCodeFor(phone));
        verify.findViewById(R.id.btBindConfirm).performClick();
        Activity setPwd = Screens.follow(verify);
        assertTrue(String.valueOf(setPwd), setPwd instanceof AccountSetPwdActivity);
        password(setPwd, R.id.accountEtPwd, "newpass56");
        setPwd.findViewById(R.id.btPwdConfirm).performClick();
        Screens.settle();

        // Setting the new password closes the verify and modify pages below, while the
        // set-password page itself stays open.
        assertTrue(verify.isFinishing());
        assertTrue(modify.isFinishing());
        assertFalse(setPwd.isFinishing());
    }

    @Test
    public void firstChargeClosesTheRoomsFirstRechargeOffer() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // FirstRechargeTest.openOffer opens a room that shows the first-recharge offer to this
        // user.
        Dialog offer = FirstRechargeTest.openOffer(phone);
        assertTrue(offer.isShowing());

        // a first charge, as a paid top-up brings it; the pay result has the app refresh the user
        routes.credit(phone, 1000);
        AppEventBus.getInstance().post("refresh_user_info");
        Screens.settle();
        assertFalse(offer.isShowing());
    }

    @Test
    public void commentArrivingOverImRefreshesTheOpenDynamicNotices() {
        ApiRoutes routes = StandIns.api().getRoutes();
        startIm();
        String other = Screens.register("secret12");
        // AppGlobals.userInfo holds the signed-in user; it is saved here because the next register
        // replaces it with the author.
        UserBase otherUser = AppGlobals.userInfo;
        Screens.register("secret12"); // the author
        Activity editor = Screens.start(subPage(DynamicPublicFragment.class));
        ((EditText) editor.findViewById(R.id.et_content)).setText("My evening walk");
        editor.findViewById(R.id.tv_public).performClick();
        Screens.settle();
        ApiRoutes.Dynamic mine = routes.dynamics.get(routes.dynamics.size() - 1);
        // the chat signs the author in to IM, as the main screen would
        Screens.sendChatLine(String.valueOf(routes.account(other).uid), "Other", "hi");
        Activity notices = Screens.start(subPage(DynamicNoticeFragment.class));
        // Before the comment, its text must be absent, so the final assertion proves that the
        // notices refreshed.
        assertFalse(Screens.texts(notices.getWindow().getDecorView()).contains("Lovely view"));

        // the other user comments on the author's dynamic (from their phone)
        UserBase authorUser = AppGlobals.userInfo;
        // Swapping in the other user makes the detail page submit the comment as that user; the
        // author is restored before settling, so the notices stay the author's.
        AppGlobals.userInfo = otherUser;
        Activity detail = Screens.start(subPage(DynamicDetailNewFragment.class).putExtra("id", (long) mine.id).putExtra("type", 0));
        ((EditText) detail.findViewById(R.id.etCommentInput)).setText("Lovely view");
        detail.findViewById(R.id.tvCommentSubmit).performClick();
        AppGlobals.userInfo = authorUser;
        Screens.settle();

        List<String> shown = Screens.texts(notices.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Lovely view"));
    }

    @Test
    public void newDressUpDotShowsOnTheStoreUntilMyDressUpsAreSeen() {
        ApiRoutes routes = StandIns.api().getRoutes();
        startIm();
        // One dress-up type and one good priced 100 for seven days; the 150 credited below covers
        // it.
        routes.dressUpTypes.add(Map.of("id", 2, "name", "座驾"));
        routes.dressUpGoods.add(Map.of("id", "31", "name", "跑车", "type_id", 2, "priceInfo",
                List.of(Map.of("type", 7, "money", 100, "pre_price", 100, "message", "7天", "timeLimit", "7天"))));
        String phone = Screens.register("secret12");
        routes.credit(phone, 150);
        // the chat signs the user in to IM, as the main screen would
        Screens.sendChatLine(String.valueOf(routes.account("anchor1").uid), "Anchor One", "hi");
        Activity store = Screens.start(subPage(DressUpFragment.class));
        View dot = store.findViewById(R.id.right_v_point);
        assertEquals(View.GONE, dot.getVisibility());

        RecyclerView goods = store.findViewById(R.id.dressup_recycle);
        // Clicking the first good opens its buy dialog, whose buy button is pressed next.
        goods.getChildAt(0).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.dressdialpg_tv_buy).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The store's right-hand entry opens my dress-ups; the dot on the store, which is still
        // open, is checked after that page starts.
        store.findViewById(R.id.right_tv).performClick();
        Screens.follow(store);
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** The IM part of the services the app's start begins (AppInitializer.initAppServices), once a JVM. */
    private static void startIm() {
        // The flag lets later tests in the same JVM skip a second initialisation.
        if (!TUIKitImpl.isInitTimSDK) {
            TencentImManager.getInstance().initTuiKit();
        }
    }

    /**
     * Puts the fragment class under CLASSFRAMENT and an empty argument bundle under ARGMENT_KEY.
     */
    private static Intent subPage(Class<?> fragment) {
        return new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class).putExtra("CLASSFRAMENT", fragment)
                .putExtra(SubPageActivity.ARGMENT_KEY, new Bundle());
    }

    /**
     * Goes from settings to account security and checks the page type, so a change in navigation
     * fails here and names the activity reached.
     */
    private static Activity openSecurity() {
        Activity setting = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.layoutAccountSecurity).performClick();
        Activity security = Screens.follow(setting);
        assertTrue(String.valueOf(security), security instanceof AccountSecurityActivity);
        return security;
    }

    /**
     * Each password field id names a compound row; the text goes into the etPwd EditText inside
     * that row.
     */
    private static void password(Activity page, int field, String text) {
        ((EditText) page.findViewById(field).findViewById(R.id.etPwd)).setText(text);
    }
}
