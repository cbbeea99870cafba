/*
 * Gathers the static helpers that screens call directly. Many public methods are thin aliases that
 * funnel into a few private workers: startLiveRoom for room entry, openGameActivity with
 * appendUserParams for web pages, confirm and loadingDialog for dialogs, twoDecimals for counts,
 * and drawable for level icons. The logged-in user is read from AppGlobals.userInfo. Several
 * helpers take the app context from AppGlobals.context without a context argument, so it has to be
 * set before they run. Three click timestamps are shared static state, one per click guard. Time
 * values are seconds since the epoch, and counts switch to 万 and 亿 units from 10000 up.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.download.FileDownloader;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.game.LiveRoomGamesActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's general helper: toasts, login prompts, room entry, confirm and loading dialogs,
 * number/time formatting, level icons, files and screen metrics.
 */
public class CommonUtils {

    /** Folder the photo album saves pictures into. */
    public static final String PHOTO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/sixninexiu/";

    /** Set by AdvertiseActivity while it shows the bill page; PageRouter then only closes the page. */
    public static boolean isEnabled = false;

    /**
     * Base of the unfollow request; showUnsubscribeDialog appends the path.
     */
    private static final String HOST_API = "https://api.liveshow.example";
    /**
     * One SharedPreferences file holds both the login token that clearLoginState removes and the
     * cached badge list.
     */
    private static final String PREFS = "common_utils";
    /**
     * Each guard keeps its own timestamp, so a click checked by one guard does not shorten the
     * window of another. Each guard overwrites its timestamp on every call.
     */
    private static long lastClickTime;
    private static long lastRepeatTime;
    private static long lastTapTime;

    /** Callback of the confirm dialogs: confirm with the input text (empty when there is none), or cancel. */
    public interface ConfirmCallback {
        /**
         * The shared confirm helper has no input field, so it always passes "".
         */
        void confirm(String text);

        /**
         * Called for every click type other than 2, which includes the cancel button.
         */
        void cancle();
    }

    /** Result of a request started by a dialog. */
    public interface ResultCallback {
        /**
         * Gets the parsed answer of a successful request. A failure only shows a toast and never
         * reaches this callback.
         */
        void onResult(BaseResultInfo result);
    }

    /** Drops emoji (surrogate pairs and symbols) from typed text. */
    public static class EmojiFilter implements InputFilter {
        /**
         * Matches one surrogate pair from the listed supplementary blocks, or one character from
         * the BMP symbol ranges.
         */
        private static final Pattern EMOJI = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted chunk when any match is inside it, so a pasted
            // sentence with a single emoji is rejected entirely. Returning null keeps the input as
            // typed.
            return EMOJI.matcher(source).find() ? "" : null;
        }
    }

    // ---------------------------------------------------------------- toasts and tips

    public static void showToast(String msg) {
        ToastUtil2.showShort(msg);
    }

    public static void showTip(String msg) {
        // Same as showToast, but with the long display time.
        ToastUtil2.showLong(msg);
    }

    /** Logs the message of a result that is not a success (its callback shows it); code 200 stays quiet. */
    public static void showResultMessage(BaseResultInfo result) {
        // Codes 200 and 4101 are skipped, and so are empty messages. Everything else goes to the
        // error log, not to the screen.
        if (result != null && result.getCode() != 200 && result.getCode() != 4101 && !TextUtils.isEmpty(result.getMessage())) {
            LogUtil2.errorWithTag("CommonUtils", result.getCode() + ":" + result.getMessage());
        }
    }

    // ---------------------------------------------------------------- login

    /** Opens the login screen; {@code from} tells it where the user came from (12 = live room). */
    public static void showLoginDialog(Activity activity, int from) {
        // A null or finishing activity opens nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginEntryActivity.class);
        // The origin travels as the int extra "from".
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    public static void showLoginDialogDefault(Activity activity, String tip) {
        // An empty tip skips the toast; the login screen still opens.
        if (!TextUtils.isEmpty(tip)) {
            showToast(tip);
        }
        showLoginDialog(activity, 0);
    }

    public static void showLoginDialogWithCode(Activity activity, int from, int code) {
        showLoginDialog(activity, from);
    }

    public static void showLoginDialogWithFlag(Activity activity, int from, boolean randomRoom) {
        showLoginDialog(activity, from);
    }

    public static void showLoginPanel(Activity activity, int from, boolean loadingBg) {
        showLoginDialog(activity, from);
    }

    public static void showLoginTip(Activity activity, String tip) {
        showLoginDialogDefault(activity, tip);
    }

    public static void showLoginTipDialog(Activity activity, String tip) {
        showLoginDialogDefault(activity, tip);
    }

    public static void toLogin(Activity activity, int from) {
        showLoginDialog(activity, from);
    }

    public static boolean checkPrivacyAgreed() {
        // Reads the stored privacy consent; isStatisticsDisabled depends on this value.
        return AppConfigStore.getInstance().isPrivacyProtocolAgreed();
    }

    /** True when the logged-in account came from a third-party login (qq, weixin, …). */
    public static boolean isThirdPartyLogin() {
        UserBase user = AppGlobals.userInfo;
        // An account counts as third-party when its third field is non-empty. With no logged-in
        // user the result is false.
        return user != null && !TextUtils.isEmpty(user.getThird());
    }

    /** Forgets the logged-in user and the stored token. */
    public static void clearLoginState() {
        // The in-memory user is cleared first, so readers of AppGlobals.userInfo see the logout at
        // once. apply() writes the token removal to disk in the background.
        AppGlobals.userInfo = null;
        AppGlobals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("token").apply();
    }

    /**
     * Forgets the logged-in user, here and on the device (SessionManager.logout), and tells the open
     * screens (the "com.zalvotia.logout" receivers).
     */
    public static void logoutUser() {
        // Local state is cleared before the broadcast, so anything reacting to it already finds no
        // user in AppGlobals.
        clearLoginState();
        SessionManager.getInstance().logout();
        EventBus.getInstance().send(BroadcastActions.COM_ZALVOTIA_LOGOUT);
    }

    // ---------------------------------------------------------------- room entry

    /**
     * Opens the live room of {@code anchor}: MBLiveRoomActivity hosting MBLiveFragment, with the
     * bundle roomId, isPlay, nickname, roomType and mb_anchor.
     */
    private static void startLiveRoom(Context context, AnchorInfo anchor, String giftId) {
        // An empty or "0" rid means there is no room, so nothing opens. For example, a rank entry
        // whose rid is 0 becomes "0" through + "" in openRankTarget and is dropped here.
        if (context == null || anchor == null || TextUtils.isEmpty(anchor.getRid()) || "0".equals(anchor.getRid())) {
            return;
        }
        // This is checked before the room list is prepared, so a refused entry leaves the list
        // untouched and only shows the teen-mode toast.
        if (!RoomUtils.canEnterRoom()) {
            showToast("青少年模式下无法进入直播间");
            return;
        }
        // The anchor is handed to prepareRoomList before the room screen starts.
        RoomUtils.prepareRoomList(anchor);
        Intent intent = new Intent(context, MBLiveRoomActivity.class);
        // The fragment class that MBLiveRoomActivity hosts is passed in the CLASSFRAMENT extra.
        intent.putExtra("CLASSFRAMENT", MBLiveFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", anchor.getRid());
        // isPlay is sent as text: getIsplay() + "" turns 1 into "1".
        bundle.putString("isPlay", anchor.getIsplay() + "");
        bundle.putString("nickname", anchor.getNickname());
        bundle.putInt("roomType", anchor.getRoomType());
        // The whole anchor goes along as mb_anchor, next to the fields copied out of it.
        bundle.putParcelable("mb_anchor", anchor);
        // giftId is only put when one is given, so a plain entry carries no giftId key at all.
        if (!TextUtils.isEmpty(giftId)) {
            bundle.putString("giftId", giftId);
        }
        intent.putExtra("bundle", bundle);
        // Starting an activity from a non-activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static AnchorInfo anchorOf(int roomType, String rid, int isPlay, String source) {
        // Builds the minimal anchor for an entry by id. Fields not set here keep AnchorInfo's
        // defaults.
        AnchorInfo anchor = new AnchorInfo();
        anchor.setRid(rid);
        anchor.setRoomType(roomType);
        anchor.setIsplay(isPlay);
        anchor.setFromSoucre(source);
        return anchor;
    }

    public static void openAnchor(Context context, AnchorInfo anchor) {
        startLiveRoom(context, anchor, null);
    }

    public static void openAnchorWithFlag(Context context, AnchorInfo anchor, boolean fromRoom) {
        startLiveRoom(context, anchor, null);
    }

    public static void enterAnchorRoom(Context context, AnchorInfo anchor) {
        startLiveRoom(context, anchor, null);
    }

    public static void enterLiveRoom(Context context, AnchorInfo anchor) {
        startLiveRoom(context, anchor, null);
    }

    public static void enterLiveRoomWithFlags(Context context, AnchorInfo anchor, boolean fromFloat, boolean onlyOpenLive, boolean fromHeadline) {
        // Only the float flag reaches the anchor, and startLiveRoom then sends it inside
        // mb_anchor.
        if (anchor != null && fromFloat) {
            anchor.setIsFromFloatingWindow(1);
        }
        startLiveRoom(context, anchor, null);
    }

    public static void enterLiveRoomWithGift(Context context, AnchorInfo anchor, String giftId) {
        startLiveRoom(context, anchor, giftId);
    }

    public static void openAnchorRoom(Context context, int roomType, String rid, int isPlay, String source) {
        startLiveRoom(context, anchorOf(roomType, rid, isPlay, source), null);
    }

    public static void enterLiveRoomById(Context context, int roomType, String rid, int isPlay, String source) {
        openAnchorRoom(context, roomType, rid, isPlay, source);
    }

    public static void openRoom(Context context, int roomType, String rid, int isPlay, String source) {
        openAnchorRoom(context, roomType, rid, isPlay, source);
    }

    public static void openRoom(Context context, int roomType, String rid, int isPlay, String source, int from) {
        openAnchorRoom(context, roomType, rid, isPlay, source);
    }

    /** Opens room {@code rid}; nothing happens when it is the room {@code current} already shows. */
    public static void openRoom(Context context, RoomInfo current, int roomType, String rid, int isPlay, String source) {
        // Delegates with float mark 0, onlyOpenLive false and no gift.
        enterRoom(context, current, roomType, rid, isPlay, source, 0, false, null);
    }

    public static void enterRoom(Context context, RoomInfo current, int roomType, String rid, int isPlay, String source,
                                 int fromFloat, boolean onlyOpenLive, String giftId) {
        // String.valueOf turns the current room's rid into text before comparing, so the match
        // works whatever type it has. A null current room always goes on to open.
        if (current != null && TextUtils.equals(String.valueOf(current.getRid()), rid)) {
            return;
        }
        AnchorInfo anchor = anchorOf(roomType, rid, isPlay, source);
        // The float mark is always written, so a 0 passed here overrides whatever AnchorInfo holds
        // by default.
        anchor.setIsFromFloatingWindow(fromFloat);
        startLiveRoom(context, anchor, giftId);
    }

    /** A rank entry opens the room of a live anchor, else the person's page. */
    public static void openRankTarget(Context context, RankInfo info, int rankType) {
        if (info == null) {
            return;
        }
        // Copies uid, rid, nickname, play state and room type into a new anchor, turning the ids
        // into text for startLiveRoom.
        AnchorInfo anchor = new AnchorInfo();
        anchor.setUid(info.getUid() + "");
        anchor.setRid(info.getRid() + "");
        anchor.setNickname(info.getNickname());
        anchor.setIsplay(info.getIsplay());
        anchor.setRoomType(info.getRoomType());
        startLiveRoom(context, anchor, null);
    }

    public static void openRankItem(Context context, RankInfo info, int rankType) {
        openRankTarget(context, info, rankType);
    }

    // ---------------------------------------------------------------- web pages and games in a room

    /** Opens {@code url} in the room's web/game screen with the signed user parameters appended. */
    public static void openGameActivity(Context context, RoomInfo roomInfo, String url, String title, int showType,
                                        int isIntercept, boolean resumeLoad) {
        // A null context or an empty url opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, LiveRoomGamesActivity.class);
        if (roomInfo != null) {
            // The room id, anchor uid and room type are sent as separate extras, as well as inside
            // the JSON below.
            intent.putExtra("roomId", roomInfo.getRid());
            intent.putExtra("anchorUid", roomInfo.getArtistuid());
            intent.putExtra("roomType", roomInfo.getRoomType());
            // If Gson fails, only the roomInfo extra is left out; the other extras still go.
            try {
                intent.putExtra("roomInfo", new Gson().toJson(roomInfo));
            } catch (Exception ignored) {
            }
        }
        // The url is signed at launch, so its reqtime is the moment the page was opened.
        intent.putExtra("url", appendUserParams(url));
        intent.putExtra("show_type", showType);
        intent.putExtra("gameName", title);
        intent.putExtra("isIntercept", isIntercept);
        // The boolean travels as 1 or 0.
        intent.putExtra("isResumeLoad", resumeLoad ? 1 : 0);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, as in startLiveRoom.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** token, imei, os, reqtime and ncode, as the web pages read them. */
    private static String appendUserParams(String url) {
        // The same reqtime goes into the ncode hash and into the query, so the two agree.
        String reqTime = getCurrentTimeString();
        // A url that already holds a query (…?a=1) gets "&"; any other url starts a query with
        // "?".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        if (AppGlobals.userInfo != null) {
            sb.append("token=").append(AppGlobals.userInfo.getToken()).append("&");
            // ncode is the md5 of token, device tag, "1" and reqtime joined with no separators.
            // For token t, tag d and reqtime 100, the hashed text is "td1100".
            sb.append("ncode=").append(makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag + "1" + reqTime));
        } else {
            // With no user the token is left out of both the query and the hash, so the hashed
            // text is tag + "1" + reqtime.
            sb.append("ncode=").append(makeEncryptKey(AppGlobals.tag + "1" + reqTime));
        }
        // os=1 matches the "1" inside the hash.
        sb.append("&imei=").append(AppGlobals.tag).append("&os=1&reqtime=").append(reqTime);
        return sb.toString();
    }

    public static void shareRoom(Context context, RoomInfo roomInfo, String url, String title, int showType) {
        openGameActivity(context, roomInfo, url, title, showType, 0, false);
    }

    public static void openWebDialog(Context context, RoomInfo roomInfo, String url, String title, int showType) {
        openGameActivity(context, roomInfo, url, title, showType, 0, false);
    }

    public static void openGiftWordPage(Context context, RoomInfo roomInfo, String url, String title, int showType) {
        openGameActivity(context, roomInfo, url, title, showType, 0, false);
    }

    public static void openWebPage(Context context, RoomInfo roomInfo, String url, String title, int showType, boolean resumeLoad, String extra) {
        openGameActivity(context, roomInfo, url, title, showType, 0, resumeLoad);
    }

    public static void openGame(Context context, RoomInfo roomInfo, String url, String title, int showType, String fallbackUrl) {
        // The fallback url is used only when url is empty.
        openGameActivity(context, roomInfo, TextUtils.isEmpty(url) ? fallbackUrl : url, title, showType, 0, false);
    }

    public static void openGameWithToken(Context context, String url, String title, int showType) {
        openGameActivity(context, null, url, title, showType, 0, false);
    }

    /** Like openGameActivity, and the page asks {@code tip} before it is closed. */
    public static void openGameWithInterceptTexts(Context context, RoomInfo roomInfo, String url, String title, int showType,
                                                  String tip, String cancelText, String commitText) {
        // Same guard as openGameActivity: a null context or an empty url opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, LiveRoomGamesActivity.class);
        if (roomInfo != null) {
            intent.putExtra("roomId", roomInfo.getRid());
            intent.putExtra("anchorUid", roomInfo.getArtistuid());
            intent.putExtra("roomType", roomInfo.getRoomType());
            intent.putExtra("roomInfo", new Gson().toJson(roomInfo));
        }
        intent.putExtra("url", appendUserParams(url));
        intent.putExtra("show_type", showType);
        intent.putExtra("gameName", title);
        // isIntercept is fixed at 1, and the three texts go under the isIntercept… keys for the
        // page to read.
        intent.putExtra("isIntercept", 1);
        intent.putExtra("isInterceptText", tip);
        intent.putExtra("isInterceptCancelText", cancelText);
        intent.putExtra("isInterceptCommitText", commitText);
        // Needs an activity context, because this path adds no FLAG_ACTIVITY_NEW_TASK, unlike
        // openGameActivity.
        context.startActivity(intent);
    }

    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Hands the url to AdvertiseActivity with its boolean flag off.
        AdvertiseActivity.start(activity, false, url);
    }

    public static void openQqChat(Context context, String qq) {
        try {
            // Only an installed QQ app handles this chat url. Without a handler, startActivity
            // throws, and the catch shows the install prompt.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
            context.startActivity(intent);
        } catch (Exception e) {
            showToast("请先安装QQ");
        }
    }

    public static HtmlUserInfo createHtmlUserInfo(String roomId) {
        // With no logged-in user, only the device tag, os, channel, package and room are filled
        // in; token, uid and nickname stay unset.
        HtmlUserInfo info = new HtmlUserInfo();
        UserBase user = AppGlobals.userInfo;
        if (user != null) {
            info.setToken(user.getToken());
            info.setUid(user.getUid());
            info.setNickName(user.getNickname());
        }
        info.setImei(AppGlobals.tag);
        // os 1, the same value appendUserParams sends.
        info.setOs(1);
        info.setChannel(AppGlobals.channel);
        info.setPackageName(AppGlobals.context.getPackageName());
        info.setRoomID(roomId);
        return info;
    }

    public static HtmlUserInfo createHtmlUserInfoWithVersion(String roomId) {
        HtmlUserInfo info = createHtmlUserInfo(roomId);
        try {
            // A failed package lookup leaves the version fields at their defaults, and the info is
            // still returned.
            android.content.pm.PackageInfo pi = AppGlobals.context.getPackageManager().getPackageInfo(AppGlobals.context.getPackageName(), 0);
            info.setVersionName(pi.versionName);
            info.setVersionCode(pi.versionCode);
        } catch (Exception ignored) {
        }
        return info;
    }

    // ---------------------------------------------------------------- dialogs

    private static CurrencyDialog confirm(Context context, String content, String confirmText, String cancelText, boolean hideCancel,
                                          final ConfirmCallback callback) {
        // Shared builder for the ConfirmCallback dialogs. An empty confirm or cancel text keeps
        // the dialog's default label, and hideCancel removes the cancel button. The dialog is
        // returned so callers can still set it cancelable.
        CurrencyDialog dialog = CurrencyDialog.create(context).setTitleText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setCurrencyText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        if (hideCancel) {
            dialog.goneCancelBt();
        }
        dialog.setOnClickCallback(type -> {
            if (callback == null) {
                return;
            }
            // Click type 2 counts as confirm; every other type goes to cancle.
            if (type == 2) {
                callback.confirm("");
            } else {
                callback.cancle();
            }
        });
        return dialog;
    }

    public static void showConfirmDialog(Context context, String content, int type, ConfirmCallback callback) {
        confirm(context, content, null, null, false, callback);
    }

    public static void showConfirmDialog(Context context, String cancelText, String confirmText, ConfirmCallback callback) {
        // The title is empty. Labels are handed to confirm in confirm-then-cancel order, the
        // reverse of this overload's parameter order.
        confirm(context, "", confirmText, cancelText, false, callback);
    }

    public static void showConfirmDialog(Context context, String content, String cancelText, String confirmText, BaseDialog.OnClickCallback callback) {
        // setText takes the cancel label first, then the confirm label.
        CurrencyDialog.create(context).setTitleText(content).setText(cancelText, confirmText).setOnClickCallback(callback);
    }

    public static void showConfirmDialog(Context context, String confirmText, String cancelText, String content, int type, ConfirmCallback callback) {
        // The parameter order here is confirm, cancel, content; confirm() receives them as
        // content, confirm, cancel.
        confirm(context, content, confirmText, cancelText, false, callback);
    }

    public static void showConfirmDialog(Context context, String confirmText, String cancelText, String content, int type,
                                         boolean cancelable, ConfirmCallback callback) {
        // cancelable is applied to the dialog after it is built.
        confirm(context, content, confirmText, cancelText, false, callback).setCancelable(cancelable);
    }

    public static void showConfirmDialog(Context context, String cancelText, String confirmText, String content, int type, int style,
                                         boolean cancelable, ConfirmCallback callback) {
        confirm(context, content, confirmText, cancelText, false, callback).setCancelable(cancelable);
    }

    /** Title, confirm and cancel texts with their colours; the callback gets 1 (cancel) or 2 (confirm). */
    public static void showConfirmDialog(Context context, String title, String confirmText, String cancelText, int confirmColor,
                                         int cancelColor, BaseDialog.OnClickCallback callback) {
        // Same as showCurrencyDialog.
        showCurrencyDialog(context, title, confirmText, cancelText, confirmColor, cancelColor, callback);
    }

    public static void showCurrencyDialog(Context context, String title, String confirmText, String cancelText, int confirmColor,
                                          int cancelColor, BaseDialog.OnClickCallback callback) {
        // setText takes cancel first, while setTextColor takes the confirm colour first.
        CurrencyDialog.create(context).setTitleText(title).setText(cancelText, confirmText)
                .setTextColor(confirmColor, cancelColor).setOnClickCallback(callback);
    }

    public static void showConfirmDialogWithFlag(Context context, String confirmText, String cancelText, String content, int type,
                                                 boolean cancelable, ConfirmCallback callback) {
        showConfirmDialog(context, confirmText, cancelText, content, type, cancelable, callback);
    }

    public static void showConfirmCancelDialog(Context context, String confirmText, String cancelText, String content, int type,
                                               boolean cancelable, ConfirmCallback callback) {
        showConfirmDialog(context, confirmText, cancelText, content, type, cancelable, callback);
    }

    public static void showSimpleDialog(Context context, String content, int type, ConfirmCallback callback) {
        confirm(context, content, null, null, false, callback);
    }

    /** One button only. */
    public static void showWarningDialog(Context context, String confirmText, String content, int type, ConfirmCallback callback) {
        // hideCancel is true and the cancel text is null, so only the confirm button shows.
        confirm(context, content, confirmText, null, true, callback);
    }

    public static void showLiveCommonDialogStyle3(Context context, String title, String content, String button, BaseDialog.OnClickCallback callback) {
        LiveCommonDialog dialog = new LiveCommonDialog(context);
        // The texts and the callback are applied after show().
        dialog.show();
        dialog.setCommonStyle3(title, content, button);
        dialog.setOnClickCallback(callback);
    }

    /** Asks before unfollowing; on confirm it sends the unfollow and hands on the server's answer. */
    public static void showUnsubscribeDialog(Context context, int isLove, String uid, String token, boolean fromList, ResultCallback callback) {
        // When isLove is 1, the prompt warns that unfollowing also leaves the fans club (真爱团).
        String tip = isLove == 1 ? "取消关注将退出真爱团，确定取消关注吗？" : "确定不再关注此人？";
        confirm(context, tip, "确定", "取消", false, new ConfirmCallback() {
            @Override
            public void confirm(String text) {
                NSRequestParams params = new NSRequestParams();
                // action 0 together with followuid is what this unfollow request sends.
                params.put("action", 0);
                params.put("followuid", uid);
                params.put("token", token);
                // The request runs asynchronously. On success the server's data reaches the
                // callback; on failure the message is shown as a toast and the callback is not
                // called.
                ApiHttpClient.getInstance().getWithParams(HOST_API + "/tcmsg/tim/followUser", params, new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String raw, String msg, BaseResultInfo data) {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
            }

            @Override
            public void cancle() {
            }
        });
    }

    public static void showRealNameBindDialog(Context context) {
        if (context != null) {
            // Opens the identity dialog in its real-name mode.
            AccountIdentityDialog.Companion.showDialog(context, AccountIdentityDialog.CODE_ACCOUNT_IDENTITY);
        }
    }

    public static void showRealNameDialog(Context context) {
        showRealNameBindDialog(context);
    }

    public static void showLiveRealNameDialog(Context context, boolean closeOnDismiss) {
        showRealNameBindDialog(context);
    }

    public static void showBindPhoneDialog(Context context, String message) {
        if (context != null) {
            // Same dialog in its bind-phone mode, with the message passed through.
            AccountIdentityDialog.Companion.showDialog(context, AccountIdentityDialog.CODE_BIND_PHONE, message);
        }
    }

    public static AlertDialog showImmortalWaterDialog(Activity activity, View.OnClickListener onSend) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("赠送仙水给主播？")
                .setNegativeButton("取消", null)
                .setPositiveButton("赠送", (d, which) -> onSend.onClick(null))
                .create();
        dialog.show();
        return dialog;
    }

    /** A small dialog with a spinner and {@code msg}; shown by the caller. */
    private static Dialog loadingDialog(Context context, String msg, boolean cancelable, boolean cancelOnTouch) {
        // The dialog's view is built in code: a centred vertical layout holding a spinner and
        // optional text, on a rounded dark panel.
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp of padding; the corner radius is half of that, 8 dp in px.
        int pad = AppUtils.dpToPxOrDefault(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black at alpha 0xCC, roughly 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        // An empty msg hides the text, so only the spinner shows.
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        layout.addView(text);
        // Android requires requestWindowFeature before setContentView, and throws otherwise.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the rounded panel show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouch);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        // These variants never cancel on an outside touch; the caller shows the dialog.
        return loadingDialog(context, msg, cancelable, false);
    }

    public static Dialog createLoadingDialog2(Context context, String msg, boolean cancelable) {
        return loadingDialog(context, msg, cancelable, false);
    }

    public static Dialog createLoadingDialog3(Context context, String msg, boolean cancelable) {
        return loadingDialog(context, msg, cancelable, false);
    }

    public static Dialog createNsLoadingDialog(Context context, String msg, boolean cancelable) {
        return loadingDialog(context, msg, cancelable, false);
    }

    public static Dialog createProgressDialog(Context context, String msg, boolean cancelable) {
        return loadingDialog(context, msg, cancelable, false);
    }

    public static Dialog createRecordLoadingDialog(Context context, String msg, boolean cancelable) {
        return loadingDialog(context, msg, cancelable, false);
    }

    public static Dialog createLoadingDialogFull(Context context, String msg, boolean cancelOnTouch, boolean cancelable) {
        // The signature puts cancelOnTouch before cancelable, and loadingDialog takes them the
        // other way round; the swap here maps them correctly.
        return loadingDialog(context, msg, cancelable, cancelOnTouch);
    }

    public static void setPopupLayoutInScreen(boolean inScreen, PopupWindow popupWindow) {
        if (popupWindow != null) {
            // With clipping off, the popup may extend past the screen bounds. From Android 10,
            // setIsLaidOutInScreen also lays it out over the full screen.
            popupWindow.setClippingEnabled(!inScreen);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupWindow.setIsLaidOutInScreen(inScreen);
            }
        }
    }

    // ---------------------------------------------------------------- activities

    public static void closeActivityWithAnimation(Activity activity) {
        // Uses the slide exit rather than the fade.
        finishWithAnim(activity, false);
    }

    public static void finishWithAnim(Activity activity, boolean slideDown) {
        if (activity == null) {
            return;
        }
        // finish comes first, because overridePendingTransition applies to the transition that
        // follows finish.
        activity.finish();
        if (slideDown) {
            // With slideDown, there is no enter animation and this page fades out. Otherwise the
            // page below slides in from the left and this one slides out to the right.
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public static void finishActivity(Activity activity) {
        // The isFinishing check keeps finish from running twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void goBack(Activity activity) {
        if (activity != null) {
            // Going through onBackPressed lets the activity's own back handling run.
            activity.onBackPressed();
        }
    }

    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainTabActivity, closing the screens
        // above it, and hands it the intent through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void launchComponent(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK is always added, so any context can launch. A missing component is logged, not
        // thrown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("CommonUtils", "launchComponent", e);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details, since only existence matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Only the process named like the package is checked. An empty list or no match gives
            // false.
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; other importance levels, visible included,
                // give false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** True while the app's process is in the foreground. */
    public static boolean checkRunningProcesses() {
        return isAppInForeground(AppGlobals.context);
    }

    /** Beauty stickers come with the beauty SDK, which this build does not carry: nothing to fetch. */
    public static void startDownloadStickerService(Context context) {
        LogUtil2.debugWithTag("CommonUtils", "no beauty sticker package to download");
    }

    // ---------------------------------------------------------------- switches read from the config

    /** Statistics stay off until the privacy agreement is accepted. */
    public static boolean isStatisticsDisabled() {
        return !checkPrivacyAgreed();
    }

    /** The pull-down "second floor" shows when the config names its page. */
    public static boolean isSecondFloorEnabled() {
        return !TextUtils.isEmpty(AppConfigStore.getInstance().getSecondFloorUrl());
    }

    public static boolean isAppInfoReady() {
        // Readiness is judged by the same second-floor url.
        return isSecondFloorEnabled();
    }

    /** The app keeps no setting that refuses mobile data, so cards (anchor or not) may always load over it. */
    public static boolean isMobileDataAllowed(boolean isAnchor) {
        return true;
    }

    // ---------------------------------------------------------------- click guards

    public static boolean isClickTooFrequent() {
        long now = System.currentTimeMillis();
        // Clicks less than 500 ms apart count as too frequent. The time is updated even for a
        // rejected click, so steady rapid tapping stays rejected until a 500 ms pause. The first
        // call compares with 0 and passes.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastClick() {
        // Shares lastClickTime with isClickTooFrequent, so either one resets the other's window.
        return isClickTooFrequent();
    }

    public static boolean isRepeatedClick() {
        long now = System.currentTimeMillis();
        // 1000 ms window with its own timestamp, updated on every call.
        boolean fast = now - lastRepeatTime < 1000;
        lastRepeatTime = now;
        return fast;
    }

    public static boolean isRepeatTap() {
        long now = System.currentTimeMillis();
        // 800 ms window with its own timestamp, updated on every call.
        boolean fast = now - lastTapTime < 800;
        lastTapTime = now;
        return fast;
    }

    // ---------------------------------------------------------------- encoding

    /** md5 hex of the text; the ncode the server checks. */
    public static String makeEncryptKey(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text's UTF-8 bytes are hashed. Each digest byte is masked to 0..255 and printed
            // as two lowercase hex digits, 32 characters in all.
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is a required algorithm on Java platforms, so the empty result is only a
            // fallback.
            return "";
        }
    }

    /** Stored form of the database columns: Base64 of the text with every byte shifted by one. */
    public static String encodeBase64Shifted(String text) {
        if (text == null) {
            return "";
        }
        // Example: "A" is byte 0x41, shifted to 0x42 and stored as "Qg==". 0xFF wraps to 0x00, and
        // the decode step subtracts it back, so every byte round-trips.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] + 1);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decodeBase64Shifted(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Reverses encodeBase64Shifted. Input that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] - 1);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String base64Encode(String text) {
        // Null gives "" rather than an exception.
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 JPEG; JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // ---------------------------------------------------------------- parsing

    public static long parseLongSafe(String text) {
        try {
            // trim allows surrounding spaces. Null, empty or non-numeric text gives 0, because the
            // NullPointerException is caught as well.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDoubleSafe(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static boolean isValidPhoneNumber(String phone) {
        // After trim the number must be 11 digits: 1, then a digit from 3 to 9, then nine more
        // digits. Spaces or a country prefix fail the match.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    public static String readStreamToString2(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line breaks and they are not added back, so multi-line text
                // comes out joined into one line.
                sb.append(line);
            }
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("CommonUtils", "readStreamToString2", e);
        }
        // On a read error, whatever was read so far is returned.
        return sb.toString();
    }

    /** Province code (first two digits of a city code) of a province name or code. */
    public static int getProvinceCode(String province) {
        if (TextUtils.isEmpty(province)) {
            return 0;
        }
        // Example: "440100" gives 44. "广东" has no digits, so its hashCode modulo 100, made
        // non-negative, gives a value from 0 to 99.
        String digits = province.replaceAll("\\D", "");
        if (digits.length() >= 2) {
            // At least two digits are present, so this parse cannot fail.
            return Integer.parseInt(digits.substring(0, 2));
        }
        return Math.abs(province.hashCode() % 100);
    }

    // ---------------------------------------------------------------- dates and durations

    public static String getCurrentTimeString() {
        // Seconds since the epoch, as text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getCurrentDate() {
        // Locale.CHINA fixes the format conventions; the time zone is the device's.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String getCurrentHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /** Millis of tomorrow at hour:minute. */
    public static long getNextDayTimeMillis(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // The day is added before the time is set, so the last day of a month rolls to the first
        // of the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatTwoDigits(long value) {
        // Only 0 to 9 are padded; negatives and values of 10 or more come back as they are. For
        // example, 7 gives "07" and 75 gives "75".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** mm:ss */
    public static String formatMinSec(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 59: 3725 s gives "62:05".
        return formatTwoDigits(seconds / 60) + ":" + formatTwoDigits(seconds % 60);
    }

    public static String formatTime(int seconds) {
        return formatMinSec(seconds);
    }

    public static String formatTime(Context context, int seconds) {
        // From one hour up the format switches to HH:mm:ss: 3599 gives "59:59" and 3600 gives
        // "01:00:00".
        return seconds >= 3600 ? formatHms(seconds) : formatMinSec(seconds);
    }

    public static String formatSeconds(int seconds) {
        return formatMinSec(seconds);
    }

    public static String formatSecondsToClock(int seconds) {
        return formatMinSec(seconds);
    }

    /** HH:mm:ss */
    public static String formatHms(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 s gives "01:02:05". Hours keep counting past 24.
        return formatTwoDigits(seconds / 3600) + ":" + formatTwoDigits(seconds % 3600 / 60) + ":" + formatTwoDigits(seconds % 60);
    }

    public static String formatDurationHms(long seconds) {
        // The int cast is only reached below 3600.
        return seconds >= 3600 ? formatHms(seconds) : formatMinSec((int) seconds);
    }

    /** "dd天HH时mm分ss秒" of a span in seconds; every part has two digits. */
    public static String formatDurationPadded(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 90061 s is 1 day, 1 hour, 1 minute and 1 second, giving "01天01时01分01秒".
        return formatTwoDigits(seconds / 86400) + "天" + formatTwoDigits(seconds % 86400 / 3600) + "时"
                + formatTwoDigits(seconds % 3600 / 60) + "分" + formatTwoDigits(seconds % 60) + "秒";
    }

    /** "d天h小时m分" of a span in seconds, leaving out leading zero parts. */
    public static String formatDuration2(long seconds) {
        // Example: 3660 gives "1小时1分". 86460 gives "1天0小时1分", because hours are kept once days
        // show. Minutes always appear, so 30 gives "0分".
        long d = seconds / 86400, h = seconds % 86400 / 3600, m = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (d > 0) sb.append(d).append("天");
        if (d > 0 || h > 0) sb.append(h).append("小时");
        sb.append(m).append("分");
        return sb.toString();
    }

    public static String formatTimeMillisToHourMinute(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Puts the hours and minutes left of {@code seconds} into the two views. */
    public static void setMinuteSecondText(long seconds, TextView hourView, TextView minuteView) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not wrapped at 24: 90000 s shows "25" and "00".
        hourView.setText(formatTwoDigits(seconds / 3600));
        minuteView.setText(formatTwoDigits(seconds % 3600 / 60));
    }

    public static void setMinuteSecondText(int seconds, TextView hourView, TextView minuteView) {
        setMinuteSecondText((long) seconds, hourView, minuteView);
    }

    public static void setLastTimeText(long seconds, TextView hourView, TextView minuteView) {
        setMinuteSecondText(seconds, hourView, minuteView);
    }

    public static void setLastTimeText(int seconds, TextView hourView, TextView minuteView) {
        setMinuteSecondText((long) seconds, hourView, minuteView);
    }

    /** "剩余x天x小时" for an end time in seconds. */
    public static void showRemainingTime(TextView view, long endTimeSeconds) {
        // Both sides are in seconds. A remaining time of zero or less shows 已过期.
        long left = endTimeSeconds - System.currentTimeMillis() / 1000;
        if (left <= 0) {
            view.setText("已过期");
        } else {
            view.setText("剩余" + formatDuration2(left));
        }
    }

    public static Spanned buildNumberSpan(Context context, long seconds) {
        // The HH:mm:ss text is wrapped in a font tag so that fromHtml colours it.
        return Html.fromHtml("<font color='#FF567B'>" + formatHms(seconds) + "</font>");
    }

    // ---------------------------------------------------------------- numbers

    private static String twoDecimals(double value) {
        // Truncates toward zero (RoundingMode.DOWN) instead of rounding, then drops trailing
        // zeros: 12.349 gives "12.34", 12.50 gives "12.5" and 3.0 gives "3".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    public static String formatTwoDecimals(double value) {
        return twoDecimals(value);
    }

    public static String formatTwoDecimals2(double value) {
        return twoDecimals(value);
    }

    public static String formatYiCount(double value) {
        return twoDecimals(value) + "亿";
    }

    public static String formatTenThousand(double value) {
        return twoDecimals(value) + "万";
    }

    /** Below 10000 as is, else in 万 / 亿 with up to two decimals. */
    public static String formatLargeCount(long count) {
        // Example: 9999 gives "9999", 125000 gives "12.5万" and 150000000 gives "1.5亿".
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return formatTenThousand(count / 10000.0);
        }
        return formatYiCount(count / 100000000.0);
    }

    public static String formatLargeCount(int count) {
        return formatLargeCount((long) count);
    }

    public static String formatCount2(long count) {
        return formatLargeCount(count);
    }

    public static String formatCount2(int count) {
        return formatLargeCount((long) count);
    }

    public static String formatLargeNumber(long count) {
        return formatLargeCount(count);
    }

    public static String formatCountShort(long count) {
        // One decimal and no 亿 step: 12345 gives "1.2万", and 150000000 gives "15000.0万".
        return count < 10000 ? String.valueOf(count) : new DecimalFormat("0.0").format(count / 10000.0) + "万";
    }

    public static String formatWanValue(Object count) {
        // Any object is parsed from its String.valueOf. Null becomes "null", which parses to 0 and
        // gives "0".
        return formatLargeCount(parseLongSafe(String.valueOf(count)));
    }

    /** Numbers in the text above 10000 are shown in 万; other text stays. */
    public static String formatLargeNumberString(String text) {
        // Only all-digit text is converted; text such as "12万", "-5" or digits with spaces comes
        // back unchanged. A digit string beyond the long range throws NumberFormatException.
        if (text != null && text.matches("\\d+")) {
            return formatLargeCount(Long.parseLong(text));
        }
        return text;
    }

    public static String formatCount(long count, String unit) {
        // The unit is the caller's, and there is no 亿 step.
        return count < 10000 ? String.valueOf(count) : twoDecimals(count / 10000.0) + unit;
    }

    public static String formatWanWithDecimal(long count, String pattern, String unit) {
        // pattern is a DecimalFormat pattern applied to the count in 万, for example "0.0".
        return count < 10000 ? String.valueOf(count) : new DecimalFormat(pattern).format(count / 10000.0) + unit;
    }

    public static String formatThousands(String number) {
        try {
            // Example: "1234567" gives "1,234,567", with the grouping symbol of the default
            // locale. Text that does not parse comes back unchanged.
            return new DecimalFormat("#,###").format(Long.parseLong(number));
        } catch (Exception e) {
            return number;
        }
    }

    /** The number and its unit apart, for two text views: (12.5, "万"). */
    public static Pair<String, String> splitWanNumber(long number) {
        if (number < 10000) {
            return new Pair<>(String.valueOf(number), "");
        }
        if (number < 100000000L) {
            // Example: 125000 gives ("12.5", "万").
            return new Pair<>(twoDecimals(number / 10000.0), "万");
        }
        return new Pair<>(twoDecimals(number / 100000000.0), "亿");
    }

    public static SpannableString colorText(String text, String color) {
        SpannableString span = new SpannableString(text);
        // The span covers the whole text. A malformed colour string makes parseColor throw
        // IllegalArgumentException.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String resolveSelfName(String posterName, String selfName) {
        // TextUtils.equals handles null, so two null names also give "我".
        return TextUtils.equals(posterName, selfName) ? "我" : posterName;
    }

    // ---------------------------------------------------------------- levels

    /** Wealth level of the total sent wealth, on WealthLevelUtil's thresholds. */
    public static int getUserLevel(long wealth) {
        int level = 0;
        // The level goes up by one while the wealth reaches the next level's threshold, and stops
        // at MAX_WEALTH_LEVEL. Wealth below the first threshold stays at level 0.
        while (level < WealthLevelUtil.MAX_WEALTH_LEVEL && wealth >= WealthLevelUtil.INSTANCE.getWealthLevelThreshold(level + 1)) {
            level++;
        }
        return level;
    }

    public static int getWealthLevel(long wealth) {
        return getUserLevel(wealth);
    }

    /** Anchor level of the credit: one level for every doubling of 1000 credit. */
    public static int getCreditLevel(long credit) {
        int level = 0;
        long step = 1000;
        // Level n needs 1000·2^(n−1) credit: 999 gives 0, 1000 gives 1, 3999 gives 2 and 4000
        // gives 3. The cap at 50 also keeps step well inside the long range.
        while (credit >= step && level < 50) {
            level++;
            step *= 2;
        }
        return level;
    }

    public static int getAnchorLevel(String credit) {
        return getCreditLevel(parseLongSafe(credit));
    }

    private static int drawable(String name) {
        Context context = AppGlobals.context;
        // getIdentifier finds the drawable by name at runtime and returns 0 when there is none.
        // The transparent fallback then makes setImageResource show nothing instead of failing.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : android.R.color.transparent;
    }

    /** Drawable of wealth level {@code level}: user_level_(level+1). */
    public static int getUserLevelIcon(int level) {
        // Icons are numbered from 1, so level 0 maps to user_level_1.
        return drawable("user_level_" + (level + 1));
    }

    public static int getLevelResId(int level) {
        return getUserLevelIcon(level);
    }

    public static int getHostLevelIcon(int level) {
        // Anchor icons use the level as is, starting from anchor_level_0.
        return drawable("anchor_level_" + level);
    }

    public static int getAnchorLevelIcon(int level) {
        return getHostLevelIcon(level);
    }

    public static int getCreditLevelResId(int level) {
        return getHostLevelIcon(level);
    }

    public static int getVipAudienceIcon(long vipId) {
        return drawable("vip_audience_" + vipId);
    }

    public static int getManageLevelIcon(int level) {
        return drawable("manage_level_" + level);
    }

    public static int getGuardLevelIcon(long guardId, int level) {
        // Example: guard 2 at level 3 gives guard_level_2_3.
        return drawable("guard_level_" + guardId + "_" + level);
    }

    public static int getGuardLevelIcon(int guardId, int level) {
        return getGuardLevelIcon((long) guardId, level);
    }

    /** Fans-club badge of the love level; the leader and the tag style pick the variant. */
    public static int getTrueLoveIcon(int loveLevel, int badge, boolean leader, int tagStyle) {
        // Example: a leader with tag style 1 and love level 5 gives true_love_leader_1_5.
        return drawable((leader ? "true_love_leader_" : "true_love_") + tagStyle + "_" + loveLevel);
    }

    public static UserCustomLevel findCustomLevel(long uid) {
        List<UserCustomLevel> list = ZalvoTiaApplication.getUserCustomLevels();
        if (list != null) {
            for (UserCustomLevel level : list) {
                // The uids are compared as text after a zero check, so entries with uid 0 never
                // match. The first match in the list wins.
                if (level != null && level.getUid() != 0 && String.valueOf(level.getUid()).equals(String.valueOf(uid))) {
                    return level;
                }
            }
        }
        return null;
    }

    public static UserCustomLevel getUserCustomLevel(long uid) {
        return findCustomLevel(uid);
    }

    /** Same lookup with the uid as text (chat messages carry it so); a non-number finds nothing. */
    public static UserCustomLevel findCustomLevel(String uid) {
        try {
            // The text is trimmed first. Null gives null, and any non-number is caught and gives
            // null.
            return uid == null ? null : findCustomLevel(Long.parseLong(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static UserCustomLevel getUserCustomLevel(String uid) {
        return findCustomLevel(uid);
    }

    /** Level text with two digits takes the wide badge, as "10".."99". */
    public static boolean matchesLevelStyle(String level) {
        return level != null && level.length() == 2;
    }

    public static boolean matchesAltLevelStyle(String level) {
        // Three-digit level text, from "100" to "999".
        return level != null && level.length() == 3;
    }

    public static void setUserLevelIcon(String level, ImageView view, String uid, Context context) {
        if (view != null) {
            // The level text is parsed; a non-number becomes 0 and shows user_level_1.
            view.setImageResource(getUserLevelIcon(parseIntSafe(level)));
        }
    }

    public static void setUserLevelIcon(String uid, String wealth, ImageView view) {
        if (view != null) {
            // The wealth text is turned into a level first, then the level's icon is shown.
            view.setImageResource(getUserLevelIcon(getUserLevel(parseLongSafe(wealth))));
        }
    }

    public static void setLevelIcon(String level, ImageView view, String uid, Context context) {
        setUserLevelIcon(level, view, uid, context);
    }

    public static Bitmap getUserLevelBitmap(Context context, int level, String uid) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), getUserLevelIcon(level));
    }

    public static void setHostLevelIcon(String level, ImageView view) {
        if (view != null) {
            view.setImageResource(getHostLevelIcon(parseIntSafe(level)));
        }
    }

    public static void setHostLevelImage(String credit, ImageView view) {
        if (view != null) {
            // The credit text is turned into an anchor level first, then the level's icon is
            // shown.
            view.setImageResource(getHostLevelIcon(getCreditLevel(parseLongSafe(credit))));
        }
    }

    public static void setWealthIcon(Context context, long uid, int level, ImageView view) {
        setWealthIcon(uid, level, view);
    }

    public static void setWealthIcon(long uid, int level, ImageView view) {
        if (view != null) {
            view.setImageResource(getUserLevelIcon(level));
        }
    }

    public static void applyLevelBadgeSize(Context context, long uid, int level, ImageView view) {
        setWealthIcon(uid, level, view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Levels above 31 get a 20 dp tall badge, the others 16 dp; the width is left as it
            // was.
            lp.height = AppUtils.dpToPxOrDefault(context, level > 31 ? 20 : 16);
            view.setLayoutParams(lp);
        }
    }

    public static void setGodLevelIcon(Context context, long uid, int level, ImageView view) {
        setWealthIcon(uid, level, view);
    }

    public static void setGodNameIcon(Context context, long uid, int level, ImageView view) {
        // The god-name icon only shows above level 31, but the resource is set even while the view
        // is hidden.
        view.setVisibility(level > 31 ? View.VISIBLE : View.GONE);
        view.setImageResource(drawable("god_name_" + level));
    }

    /** Level name from the array user_level_name, or the custom name of a god level. */
    public static void setNobleTitle(long uid, int level, TextView view) {
        String[] names = AppGlobals.context.getResources().getStringArray(
                AppGlobals.context.getResources().getIdentifier("user_level_name", "array", AppGlobals.context.getPackageName()));
        // Levels past the array's end count as god levels and take the user's custom name, or 自封神
        // when the user has none.
        if (level < names.length) {
            view.setText(names[level]);
        } else {
            UserCustomLevel custom = findCustomLevel(uid);
            view.setText(custom != null ? custom.getLevelName() : "自封神");
        }
    }

    public static void setGradeIcon(int level, ImageView view) {
        view.setImageResource(getHostLevelIcon(level));
    }

    public static void setBigGradeIcon(int level, ImageView view) {
        // The large variant, anchor_level_big_<level>.
        view.setImageResource(drawable("anchor_level_big_" + level));
    }

    public static void setAudienceVipIcon(int vipLevel, ImageView view) {
        // VIP level 0 hides the view.
        view.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);
        view.setImageResource(getVipAudienceIcon(vipLevel));
    }

    private static int[] levelColors(int level) {
        // Colour pairs by tier: 31 and up, 21 to 30, 11 to 20, and below 11. Each pair is used as
        // a left-to-right gradient.
        if (level >= 31) return new int[]{0xFFFFB400, 0xFFFF5A00};
        if (level >= 21) return new int[]{0xFFB25CFF, 0xFF7B2BFF};
        if (level >= 11) return new int[]{0xFF5CA8FF, 0xFF2B6BFF};
        return new int[]{0xFF6CD9A8, 0xFF2BB673};
    }

    public static void setGradientBackground(Context context, int level, View view) {
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, levelColors(level));
        // 8 dp corners.
        bg.setCornerRadius(AppUtils.dpToPxOrDefault(context, 8));
        view.setBackground(bg);
    }

    public static void setLevelGradientBackground(Context context, long uid, int level, View layout, ImageView icon) {
        setGradientBackground(context, level, layout);
        setWealthIcon(uid, level, icon);
    }

    public static void setProgressGradient(Context context, int level, com.ixvavel.sixninexiu.view.ProgressView bar) {
        // Uses the same tier colours as the card background.
        bar.setProgressColors(levelColors(level));
    }

    public static void setProgressColors(Context context, long uid, int level, com.ixvavel.sixninexiu.view.ProgressView bar) {
        setProgressGradient(context, level, bar);
    }

    public static void setLoveLevelBackground(String badge, int loveLevel, TextView view) {
        // Shows the badge text when there is one, otherwise the love level number.
        view.setText(TextUtils.isEmpty(badge) ? String.valueOf(loveLevel) : badge);
        // The love level times 3 picks the tier: level 4 becomes 12, the 11–20 pair, and level 7
        // becomes 21, the 21–30 pair.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, levelColors(loveLevel * 3));
        // A radius equal to the text size rounds the ends into a pill shape.
        bg.setCornerRadius(view.getTextSize());
        view.setBackground(bg);
    }

    /** Family badge text; the layout shows only for members (member type above 0). */
    public static void setFamilyBadge(View badgeLayout, TextView badgeText, String badge, int memberType) {
        // An empty badge hides the whole layout.
        if (TextUtils.isEmpty(badge)) {
            badgeLayout.setVisibility(View.GONE);
            return;
        }
        badgeLayout.setVisibility(View.VISIBLE);
        badgeText.setText(badge);
    }

    public static void showImageIfValid(Context context, String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // An empty url hides the view instead of loading a placeholder.
            GlideImageLoader.loadUrlImage(context, url, view);
        }
    }

    // ---------------------------------------------------------------- paints

    public static Paint createGrayscalePaint() {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour, which gives grayscale.
        cm.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        return paint;
    }

    public static Paint getGrayscalePaint() {
        return new Paint();
    }

    public static Paint getGrayPaint() {
        return createGrayscalePaint();
    }

    public static Paint getNormalPaint() {
        return new Paint();
    }

    // ---------------------------------------------------------------- bitmaps

    public static Bitmap toGrayBitmap(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws through the grayscale paint into a new ARGB_8888 bitmap; the source is left
        // untouched.
        new Canvas(out).drawBitmap(src, 0, 0, createGrayscalePaint());
        return out;
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        // Null gives null. The width and height must be above 0.
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** The bitmap scaled to width x height dp with rounded corners. */
    public static Bitmap toRoundedBitmapSized(Bitmap src, int widthDp, int heightDp, Context context) {
        int w = AppUtils.dpToPxOrDefault(context, widthDp), h = AppUtils.dpToPxOrDefault(context, heightDp);
        // The picture is scaled first so the shader maps it one-to-one onto the w×h rect. Radii of
        // half the width and height make the result an ellipse, which is a circle when w equals h.
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), w / 2f, h / 2f, paint);
        return out;
    }

    public static Bitmap captureViewBitmap(View view) {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        // A view that has not been laid out yet (width 0) is measured unconstrained and laid out
        // at its wanted size before drawing. Sizes are kept at 1 px or more because createBitmap
        // rejects 0.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = Math.max(view.getMeasuredWidth(), 1);
            h = Math.max(view.getMeasuredHeight(), 1);
            view.layout(0, 0, w, h);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    public static File saveBitmapJpeg(Bitmap bitmap, String name) throws IOException {
        File dir = new File(PHOTO_PATH);
        if (!dir.exists()) {
            // The album folder is created on first use.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        // A failed write reaches the caller, which reports it.
        try (OutputStream out = new FileOutputStream(file)) {
            // Full-quality JPEG; a file of the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static void saveBitmapToAlbum(Context context, Bitmap bitmap, String tip) {
        try {
            ContentValues values = new ContentValues();
            // The millisecond timestamp keeps names apart between saves.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "live_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // try-with-resources closes the stream, which completes the written image.
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            showToast(tip);
        } catch (Exception e) {
            // Any failure along the way, including the insert, shows 保存失败.
            showToast("保存失败");
        }
    }

    public static void playSvgaFromUrl(String assetName, SVGAImageView view) {
        if (view == null) {
            return;
        }
        // Decodes the named asset asynchronously and starts playback once parsing finishes. A
        // parse error is ignored, and the view stays as it was.
        new SVGAParser(view.getContext()).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    // ---------------------------------------------------------------- files

    public static File getZipFolder() {
        return getZipFolderForContext(AppGlobals.context);
    }

    public static File getZipFolderForContext(Context context) {
        // Lives under the internal files dir and is created on demand.
        File dir = new File(context.getFilesDir(), "zip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDynamicDir(Context context) {
        // Uses the app's external files dir when it is available, otherwise the internal one; the
        // dynamic subfolder is created on demand.
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "dynamic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getReportDirectory() {
        // Lives under the cache dir and is created on demand.
        File dir = new File(AppGlobals.context.getCacheDir(), "report");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /** Writes {@code text} into the cache as name+suffix and returns the file's path. */
    public static String writeTextFile(Context context, String text, String name, String suffix) {
        // A file of the same name is overwritten. A write failure is only logged, and the path is
        // returned either way.
        File file = new File(context.getCacheDir(), name + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("CommonUtils", "writeTextFile", e);
        }
        return file.getAbsolutePath();
    }

    /** Downloads url into folder/fileName unless that file is already there. */
    public static void downloadIfEmpty(File folder, String url, String fileName) {
        // An existing file counts as done, and an empty url skips the download.
        if (new File(folder, fileName).exists() || TextUtils.isEmpty(url)) {
            return;
        }
        // Success and progress are ignored here; only a failure is logged, with the url.
        FileDownloader.getInstance().downloadFile(url, folder.getAbsolutePath(), fileName, new FileDownloader.DownloadListener2() {
            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloading(long progress, long total) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                LogUtil2.errorWithTag("CommonUtils", "download failed " + url);
            }
        });
    }

    public static void downloadFileWithCallback(File folder, String url, String fileName, FileDownloader.DownloadListener2 listener) {
        File file = new File(folder, fileName);
        // An existing file is reported as a success straight away, on the caller's thread, with no
        // download.
        if (file.exists()) {
            listener.onDownloadSuccess(file);
            return;
        }
        FileDownloader.getInstance().downloadFile(url, folder.getAbsolutePath(), fileName, listener);
    }

    /** Badge urls cached for the login page, joined with ",". */
    public static void saveJoinedList(List<String> list) {
        AppGlobals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("cached_list", list == null ? "" : TextUtils.join(",", list)).apply();
    }

    public static List<String> getCachedStringList() {
        String joined = AppGlobals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cached_list", "");
        // A missing or empty value gives an empty list that the caller can change.
        return TextUtils.isEmpty(joined) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "WIFI", "MOBILE", or "" with no network. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, Ethernet included, reports MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** Output of {@code ping -c count host}. */
    public static String pingHost(int count, String host) {
        StringBuilder sb = new StringBuilder();
        Process p = null;
        try {
            // exec splits the command on spaces. Output lines are collected until ping ends, and
            // an error appends its message after whatever was read so far.
            p = Runtime.getRuntime().exec("ping -c " + count + " " + host);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
            // Waiting comes after reading, so the output pipe cannot fill up and stall ping. The
            // finally block destroys the process in every case.
            p.waitFor();
        } catch (Exception e) {
            sb.append(e.getMessage());
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- screen and views

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static boolean isLargeScreen(Context context) {
        Configuration c = context.getResources().getConfiguration();
        // A screen counts as large by its size class or by a smallest width of 600 dp or more.
        return (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                || c.smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreenConfiguration(Context context, Configuration config) {
        // The given configuration is checked first, then the context's own.
        return config.smallestScreenWidthDp >= 600 || isLargeScreen(context);
    }

    public static boolean isWideScreen(Context context) {
        DisplayMetrics dm = metrics(context);
        // Wider-than-tall metrics or a large screen count as wide.
        return dm.widthPixels > dm.heightPixels || isLargeScreen(context);
    }

    public static boolean is2KScreen(Context context) {
        // The shorter side must be at least 1440 px, whatever the orientation.
        return Math.min(metrics(context).widthPixels, metrics(context).heightPixels) >= 1440;
    }

    public static boolean getSplitScreenFlag(Activity activity) {
        // Multi-window mode exists from Android 7, so older versions give false.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeScreen(Context context) {
        return isLandscape(context);
    }

    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.getWindow() != null) {
            android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // The cutout is read from the decor view's insets. These are null before the view is
            // attached, so an early call gives false.
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    public static int getNavigationBarHeight() {
        android.content.res.Resources res = AppGlobals.context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // The system dimen is looked up by name and gives 0 when the platform has none. It is the
        // configured height, whether or not a bar is on screen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        android.content.res.Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Reads the system config_showNavigationBar flag and gives false when the platform lacks
        // it.
        return id > 0 && res.getBoolean(id);
    }

    /** Width of one item in a two-column grid. */
    public static int computeHalfWidth(Context context) {
        // Example: on a 1080 px screen where 30 dp is 90 px, the item width is (1080 − 90) / 2 =
        // 495 px.
        return (getScreenWidth(context) - AppUtils.dpToPxOrDefault(context, 30)) / 2;
    }

    public static int computeThirdWidth(Context context) {
        // Example: on a 1080 px screen where 40 dp is 120 px, the card width is (1080 − 120) / 3 =
        // 320 px.
        return (getScreenWidth(context) - AppUtils.dpToPxOrDefault(context, 40)) / 3;
    }

    /** The context may be null (an adapter's mContext before its first view holder): the app's is used then. */
    public static int getItemWidth(Context context) {
        return computeHalfWidth(context != null ? context : AppGlobals.context);
    }

    public static int getItemWidth() {
        return computeHalfWidth(AppGlobals.context);
    }

    public static int getItemCoverHeight(Context context) {
        // A 16:9 cover using integer division: a width of 1080 gives 607.
        return getScreenWidth(context) * 9 / 16;
    }

    public static int getPropCardWidth(Context context) {
        return computeThirdWidth(context);
    }

    public static void setViewSquareSize(View view, int size) {
        // The view must already have layout params.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }

    public static void expandTouchArea(View view, int extra) {
        View parent = (View) view.getParent();
        // The work is posted to the parent so the hit rect is read after layout, which means the
        // view must already have a parent. Negative insets grow the rect by extra on each side,
        // and the new delegate replaces any the parent had.
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /** Visible share of the view is at least {@code ratio}. */
    public static boolean isViewVisibleRatio(Context context, View view, float ratio) {
        if (view == null || view.getHeight() == 0 || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        // A false result means no part of the view is on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // The visible area is divided by the full area: a 100×200 view with 100×80 showing gives
        // 0.4. Float maths avoids int overflow on large views.
        return (float) rect.height() * rect.width() / ((float) view.getHeight() * view.getWidth()) >= ratio;
    }

    public static boolean isMostlyVisible(Context context, View view) {
        return isViewVisibleRatio(context, view, 0.5f);
    }

    public static Bundle getViewLocationBundle(View view) {
        int[] loc = new int[2];
        // The position is measured on screen, so it includes the status bar offset.
        view.getLocationOnScreen(loc);
        Bundle bundle = new Bundle();
        bundle.putInt("left", loc[0]);
        bundle.putInt("top", loc[1]);
        bundle.putInt("width", view.getWidth());
        bundle.putInt("height", view.getHeight());
        return bundle;
    }

    /** A row that has no click target of its own swallows clicks, so nothing under it reacts. */
    public static void emptyViewHandler(View view) {
        if (view != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(v -> {
            });
        }
    }

    /** Lays the activity out under a transparent status bar. */
    public static void applyStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        android.view.Window window = activity.getWindow();
        // Clears translucent status, lets the window draw the bar background itself, and makes
        // that background transparent. The content is then laid out behind the bar with stable
        // insets.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
