/*
 * Drives live-room gift effects. handleGift routes each ChatMessage by resource type: some gifts
 * become a burst of point images laid out from an XML asset, some become timed HTML web views, and
 * some go to SVGA queue managers. Point and combo work is posted as messages to the instance's
 * Handler. On the point path the Handler starts a background thread that parses the asset, then
 * posts the image placement onto the target view's queue. The fields comboCount, lastComboTime and
 * lastGiftTime carry state between handleGift calls to space out repeated high-price gifts, and
 * release tears down the layouts and SVGA managers. Static helpers send room-info, block-list and
 * report requests and answer with callbacks or toasts.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.NsLivePosition;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.util.svg.AssociatedLiveSvgManager;
import com.ixvavel.sixninexiu.common.util.svg.LiveSvgManager;
import com.ixvavel.sixninexiu.view.NsGiftWebView;
import com.ixvavel.sixninexiu.view.ScrollTextView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class GiftEffectHelper {

    /**
     * Message code for the point-image burst; handleGift sends it only for resource type 1 with a
     * gift count of at least 50.
     */
    public static final int MSG_GIFT_SHOW = 4003;//点动画

    /**
     * Message code for one HTML combo effect; handleGift may send several of these with growing
     * delays.
     */
    public static final int MSG_COMBO_SHOW = 4005;//combo礼物

    /**
     * 60 children: addFloatingWebViews adds nothing once the container holds more than 60 views,
     * but one call can still push the total well past 60.
     */
    private static final int MAX_CHILD_COUNT = 0x3c;//漂浮窗个数限制

    /**
     * Written by parsePoints from the first attribute of the points element, so it holds the value
     * from the most recently parsed asset.
     */
    private int maxPoints;

    /**
     * Both layouts are set to null by release; showGiftMessage and showActivityWeb check
     * giftLayout for null and then do nothing.
     */
    private RelativeLayout rootLayout;
    private FrameLayout giftLayout;

    /**
     * Combo multiplier for delays, held between 0 and 5; it is reset to 0 when a high-price gift
     * arrives 10 seconds or more after the last burst began.
     */
    private int comboCount = 0;

    /**
     * Time when the first message of the last high-price burst was scheduled; it starts at 0, so
     * the first such gift always takes the non-stacking branch.
     */
    private long lastComboTime = 0;

    private long lastGiftTime = 0;

    /**
     * Created lazily by bindLiveStub or showSvg, and released and set to null in release.
     */
    private LiveSvgManager svgManager = null;


    /**
     * Receives the result of fetchRoomInfo; each completed request calls exactly one of the two
     * methods.
     */
    public interface RoomInfoCallback {

        void onRoomInfo(RoomInfo roomInfo);

        void onFailure();
    }

    public GiftEffectHelper(RelativeLayout rootLayout, FrameLayout giftLayout) {
        this.rootLayout = rootLayout;
        this.giftLayout = giftLayout;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * messages run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (msg) {
                // The cast runs before the switch, so any non-null obj sent to this handler must
                // be a ChatMessage.
                ChatMessage message = (ChatMessage) msg.obj;
                switch (msg.what) {
                    case MSG_GIFT_SHOW:
                        try {
                            // The gift count selects the layout through getGroupCount. Any failure
                            // is swallowed and nothing is shown.
                            File file = new File(CommonUtils.getZipFolder().getAbsolutePath() + "/mgift" + message.getGid());
                            playPointsAnimation(file, message.getGiftCount(), giftLayout);
                        } catch (Exception e) {

                        }
                        break;
                    case MSG_COMBO_SHOW:
                        // Scheduled combo messages arrive here after their delay and each adds one
                        // web view.
                        showGiftWeb(giftLayout, message);
                        break;
                }
            }
        }
    };

    /**
     * 播放点动画
     */
    private void showPointImages(final FrameLayout convertView, final List<NsLivePosition> points, Uri path, int maxPoints, final int groupCount) {
        // Without a live context no views can be created, so the burst is dropped.
        if (convertView == null || convertView.getContext() == null) {
            return;
        }
        final List<ImageView> imageViews = new ArrayList<ImageView>();
        // Point coordinates are treated as lying in a 720 by 540 design box. That box is scaled to
        // the shorter screen side and three quarters of it: a 1080 short side gives 1080 by 810, a
        // factor of 1.5 on both axes.
        int mDynamicPictureWidth = AppGlobals.getScreenMinSide(AppGlobals.context);
        int mDynamicPictureHeight = AppGlobals.getScreenMinSide(AppGlobals.context) / 4 * 3;
        float densityX = (float) mDynamicPictureWidth / 720;
        float densityY = (float) mDynamicPictureHeight / 540;
        // One random offset in 0 to 79 is subtracted from every point, which shifts the whole
        // figure up and left as a unit. With an offset of 30, point (100, 200) gets margins 105
        // and 255.
        int temp = 0x50;
        Random random = new Random();
        temp = random.nextInt(temp);
        for (int i = 0; i < points.size(); i++) {
            ImageView imageView = new ImageView(convertView.getContext());
            imageView.setImageURI(path);
            // Each point image is a 20 dp square.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dpToPxOrDefault(convertView.getContext(), 20f), AppUtils.dpToPxOrDefault(convertView.getContext(), 20f));
            params.leftMargin = (int) ((points.get(i).getX() - temp) * densityX);
            params.topMargin = (int) ((points.get(i).getY() - temp) * densityY);
            imageView.setLayoutParams(params);
            imageViews.add(imageView);
        }
        // Building the images happens on the caller's thread; attaching them and starting the
        // animation are queued on the container's own message queue.
        convertView.post(new Runnable() {

            @Override
            public void run() {

                // The container is resized to the same scaled box used for the margins, so points
                // land inside it; it must already have layout params.
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.width = AppGlobals.getScreenMinSide(AppGlobals.context);
                params.height = AppGlobals.getScreenMinSide(AppGlobals.context) / 4 * 3;
                convertView.setLayoutParams(params);

                // Any earlier burst still showing is cleared before the new images are attached.
                convertView.removeAllViews();
                for (int i = 0; i < points.size(); i++) {
                    convertView.addView(imageViews.get(i));
                }
                Animation animation = AnimationUtils.loadAnimation(convertView.getContext(), R.anim.alpha);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the fade ends every child is removed, including anything else in
                        // the container.
                        convertView.removeAllViews();
                    }
                });
                convertView.startAnimation(animation);
            }
        });
    }

    /**
     * 随机生成顶端边距，5行区分
     */
    private int randomTopMargin(int surfaceHeight) {
        // The height minus 50 is split into five bands. With a height of 550 the step is 100, and
        // the result is one of 50, 150, 250, 350 or 450. The list is rebuilt on each call, so
        // consecutive calls can return the same band.
        Random random = new Random();
        int step = (surfaceHeight - 0x32) / 0x5;
        LogUtil.d("surfaceHeight", surfaceHeight + "");
        LogUtil.d("qwertyuiop", step + "");
        LinkedList<Integer> tempMargins = new LinkedList<Integer>();
        for (int i = 0; i < 0x5; i++) {
            tempMargins.add(i * step);
        }
        return 0x32 + tempMargins.remove(random.nextInt(tempMargins.size()));
    }

    public static void fetchRoomInfo(RoomInfo roomInfo, final RoomInfoCallback callback) {
        // A null room returns without calling the callback at all.
        if (roomInfo == null)
            return;
        ApiHttpClient instance = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        instance.getWithParams("https://api.liveshow.example/api/getroomc/get", params, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String msg,
                                  EnterRoomResultInfo info) {
                // A parsed result is passed on even when its data is null; only a null result
                // object counts as failure here.
                if (info != null) {
                    callback.onRoomInfo(info.getData());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                callback.onFailure();
            }

        });
    }

    /**
     * Builds a transparent, software-rendered web view with JavaScript and wide viewport enabled.
     * Every HTML effect in this helper uses it.
     */
    @SuppressLint("NewApi")
    private NsGiftWebView createGiftWebView(Context context) {
        NsGiftWebView webView = new NsGiftWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // API 11 and later: software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed page is hidden. It stays in its parent until its own
                // removal timer fires.
                view.setVisibility(View.GONE);
            }

        });

        return webView;
    }


    /**
     * 设置黑名单
     *
     * @param type 0，取消1，封禁
     * @param uid  被拉黑人id
     */
    public static void setBlackList(final int type, long uid) {
        // Without a logged-in user a toast is shown and no request is made.
        if (AppGlobals.userInfo == null) {
            ToastUtils.show("请先登录！");
            return;
        }
        ApiHttpClient instance = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        params.put("type", type);
        instance.getWithParams("https://api.liveshow.example/user/setBlack", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String errorStr, BaseResultInfo info) {
                // Success is read from the raw body's code field, not the parsed info. optString
                // turns a numeric 200 into "200", so both forms match.
                if (responseString != null) {
                    try {
                        JSONObject dataObject = new JSONObject(responseString);
                        String errorCode = dataObject.optString("code");
                        String message = dataObject.optString("message");
                        LogUtil.d("LiveUtil", "responseString=" + responseString);
                        if ("200".equals(errorCode)) {
                            // Type 1 shows the block message; any other type shows the removal
                            // message.
                            if (type == 1)//封禁
                            {
                                ToastUtils.show("拉黑成功！");
                            } else//取消
                            {
                                ToastUtils.show("移出黑名单成功！");
                            }
                        } else {
                            // A server message is preferred; otherwise the code is shown, which is
                            // empty when the field is missing.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(message);
                            } else {
                                ToastUtils.show("操作失败！code=" + errorCode);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("数据解析出错！");
                    }
                } else {
                    ToastUtils.show("服务端异常！");
                }
            }

            // Network failures are not reported to the user.
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Removes one random x and one random y independently, so within a single addFloatingWebViews
     * call no value repeats. Once a list is empty, nextInt(0) throws IllegalArgumentException.
     */
    private int[] pickRandomPair(Random random, LinkedList<Integer> listX, LinkedList<Integer> listY) {
        return new int[]{listX.remove(random.nextInt(listX.size())), listY.remove(random.nextInt(listY.size()))};
    }

    /**
     * 举报
     */
    public static void report(int type, long subid) {
        // Without a logged-in user a toast is shown and no request is made.
        if (AppGlobals.userInfo == null) {
            ToastUtils.show(AppGlobals.context, "请先登录！");
            return;
        }
        ApiHttpClient instance = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", type);
        params.put("subid", subid);
        UserBase userBase = AppGlobals.userInfo;
        if (userBase != null) {
            // Past the guard above the user is non-null, so the token is added on every request
            // that is sent.
            params.put("token", userBase.getToken());
        }
        params.put("os", 1);
        instance.getWithParams("https://api.liveshow.example/homepage/addReport", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String msg, BaseResultInfo info) {
                // The success toast depends on the HTTP status alone; other statuses show the
                // server message when there is one.
                if (statusCode == 200) {
                    ToastUtils.show(AppGlobals.context, "举报成功");
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(AppGlobals.context, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    public void playAssociatedSvg(ChatMessage message) {
        // The associated SVGA singleton queues the gift; it shows nothing until bindAssociatedStub
        // has given it a stub.
        AssociatedLiveSvgManager.Companion.getInstance().enqueueGift(message);
    }

    public void addFloatingWebViews(final String url, final int midPoints, final ViewGroup container, final int width, final int height) {
        // The count is checked once before adding, not once per view.
        if (container.getChildCount() > MAX_CHILD_COUNT) {
            return;
        }
        Random random = new Random();
        // Candidate positions form a grid of 20 steps, each one thirtieth of the size. For a width
        // of 300 the step is 10, so left margins range from 0 to 190.
        int sply = 0x1e;
        int dx = width / sply;
        int dy = height / sply;
        LinkedList<Integer> px = new LinkedList<Integer>();
        LinkedList<Integer> py = new LinkedList<Integer>();
        for (int i = 0; i < 0x14; i++) {
            px.add(i * dx);
            py.add(i * dy);
        }
        // More than 20 views in one call would exhaust the position lists; each view removes
        // itself 5000 ms after it is added.
        for (int i = 0; i < midPoints; i++) {
            final NsGiftWebView webView = createGiftWebView(container.getContext());
            webView.loadUrl(url);
            // The WRAP_CONTENT values are overwritten at once by the explicit width and height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.width = width;
            lp.height = height;
            int[] randomPair = pickRandomPair(random, px, py);
            lp.leftMargin = randomPair[0];
            lp.topMargin = randomPair[1];
            webView.setLayoutParams(lp);
            container.addView(webView);
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                    container.removeView(webView);
                }
            }, 0x1388);
        }
    }

    public void handleGift(ChatMessage message, int packageViewWidth, int packageViewHeight) {
        // Type 1 gifts only animate at 50 or more; smaller counts are ignored.
        if (message.getResType() == 0x1) {

            if (message.getGiftCount() >= 0x32) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_GIFT_SHOW;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        } else if (message.getResType() == 0x2) {

            // Source types 1 and 2 go to the SVGA queue whatever their price.
            if (message.getSource_type() == 0x1 || message.getSource_type() == 0x2) {
                showSvg(message);
            } else {
                // Only gifts priced at 20000 or more get web combos; cheaper ones show nothing
                // here.
                if (message.getGiftPrice() >= 0x4e20) {
                    lastGiftTime = System.currentTimeMillis();
                    long verytime = lastGiftTime - lastComboTime;
                    // A gap under 10000 ms since the last burst began stacks this burst behind it,
                    // with delays multiplied by comboCount.
                    if (verytime < 0x2710) {
                        // No more than 20 messages are scheduled per gift, however large the
                        // count.
                        for (int i = 0; i < message.getGiftCount(); i++) {
                            if (i < 0x14) {
                                // comboCount rises once per scheduled message, not once per gift,
                                // and stops at 5.
                                if (comboCount < 0x5) {
                                    comboCount++;
                                }
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_COMBO_SHOW;
                                msg.obj = message;
                                // The gap is floored to 5000 ms before it is multiplied.
                                if (verytime < 0x1388) {
                                    verytime = 0x1388;
                                }
                                // Trace with comboCount 0, a 3000 ms gap and 3 gifts: the gap
                                // becomes 5000. Message 0 goes at 5000, message 1 at 10000 + 20000
                                // = 30000 and message 2 at 15000 + 40000 = 55000.
                                if (i == 0) {
                                    handler.sendMessageDelayed(msg, verytime * comboCount);
                                    lastComboTime = System.currentTimeMillis();
                                } else {
                                    handler.sendMessageDelayed(msg, verytime * comboCount + 0x4e20 * i);
                                }
                            }
                        }
                    } else {
                        // After a pause the multiplier restarts: the first message is sent now and
                        // the rest follow at 20000 ms intervals.
                        comboCount = 0;
                        for (int i = 0; i < message.getGiftCount(); i++) {
                            if (i < 0x14) {
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_COMBO_SHOW;
                                msg.obj = message;
                                if (i == 0) {
                                    handler.sendMessage(msg);
                                    lastComboTime = System.currentTimeMillis();
                                } else {
                                    handler.sendMessageDelayed(msg, 0x4e20 * i);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Parsing runs on a new thread so asset reading stays off the handler's thread; placement is
     * then posted back through showPointImages.
     */
    public void playPointsAnimation(final File file, final int count, final FrameLayout fl_pointsAnimation) {
        new Thread() {
            public void run() {
                super.run();
                if (fl_pointsAnimation == null || fl_pointsAnimation.getContext() == null) {
                    return;
                }
                int midPoints = getGroupCount(count);
                LogUtil.e("groupCount = " + midPoints);
                Uri path = Uri.fromFile(file);
                AssetManager assetManager = fl_pointsAnimation.getContext().getAssets();
                try {
                    InputStream inputS = null;
                    // getGroupCount returns only these six values, so each call opens one of the
                    // six assets and the default branch is never taken.
                    switch (midPoints) {
                        case 0x32:
                            inputS = assetManager.open("v_50.xml");
                            break;
                        case 0x63:
                            inputS = assetManager.open("v_99.xml");
                            break;
                        case 0xbc:
                            inputS = assetManager.open("v_188.xml");
                            break;
                        case 0x208:
                            inputS = assetManager.open("v_520.xml");
                            break;
                        case 0x522:
                            inputS = assetManager.open("v_1314.xml");
                            break;
                        case 0xd10:
                            inputS = assetManager.open("v_3344.xml");
                            break;
                        default:
                            break;
                    }
                    if (inputS != null) {
                        // The stream is closed after parsing; an IOException from opening or
                        // closing is only printed.
                        List<NsLivePosition> points = parsePoints(inputS);
                        inputS.close();
                        showPointImages(fl_pointsAnimation, points, path, maxPoints, midPoints);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reads point coordinates with a pull parser. A point's x and y come from its first and second
     * attributes by position, not by name, and it is stored when the point's end tag is reached.
     */
    private List<NsLivePosition> parsePoints(InputStream inputS) {
        List<NsLivePosition> result = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputS, "UTF-8");
            int eventType = parser.getEventType();
            NsLivePosition point = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("points")) {
                            maxPoints = Integer.parseInt(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("point")) {
                            point = new NsLivePosition();
                            point.setX(Integer.parseInt(parser.getAttributeValue(0)));
                            point.setY(Integer.parseInt(parser.getAttributeValue(1)));
                        } else if (parser.getName().equals("points")) {
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        // The result list exists only after START_DOCUMENT, which comes before any
                        // tag, so END_TAG can add to it.
                        result = new ArrayList<NsLivePosition>();
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("point")) {
                            result.add(point);
                            point = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogUtil.e("Exception = " + e.toString());
            return null;
        }
        return result;
    }

    /**
     * Maps a gift count to its layout tier: the largest tier not above the count, with anything
     * under 99, including zero or negative counts, mapped to 50. For example 150 gives 99, 519
     * gives 188, and 5000 gives 3344.
     */
    public int getGroupCount(int count) {
        if (count < 0x63) {
            return 0x32;
        } else if (count < 0xbc) {
            return 0x63;
        } else if (count < 0x208) {
            return 0xbc;
        } else if (count < 0x522) {
            return 0x208;
        } else if (count < 0xd10) {
            return 0x522;
        }
        return 0xd10;
    }


    public void showGiftWeb(final ViewGroup giftLayout, ChatMessage message) {
        // A missing layout or context drops the effect.
        if (giftLayout == null || giftLayout.getContext() == null) {
            return;
        }
        final NsGiftWebView webView = createGiftWebView(giftLayout.getContext());
        // The page URL is the resolved base, then the gift id, then the index page path.
        String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/html5/mgift") + message.getGid() + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftLayout.addView(webView, lp);
        // The view is removed after the message's play time in ms, or after 20000 ms when the play
        // time is -1.
        giftLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftLayout.removeView(webView);
            }
        }, message.getPlayTime() == -1 ? 0x4e20 : message.getPlayTime());
    }

    public void showIngotAnimation(Context context, final ViewGroup giftLayout, int magin, int combo) {
        final NsGiftWebView webView = createGiftWebView(context);
        // Only combo values 1 and 10 load a page and schedule removal, after 5000 and 4000 ms
        // respectively.
        if (combo == 0x1) {
            String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/ios_html5/ingot/index.html");
            webView.loadUrl(url);
        } else if (combo == 0xa) {
            String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/ios_html5/ingot_10/index.html");
            webView.loadUrl(url);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin lifts the full-size view above the bottom of the parent by magin
        // pixels.
        lp.setMargins(0, 0, 0, magin);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(lp);
        giftLayout.addView(webView);
        if (combo == 0x1) {
            giftLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftLayout.removeView(webView);
                }
            }, 0x1388);
        } else if (combo == 0xa) {
            giftLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftLayout.removeView(webView);
                }
            }, 0xfa0);
        }

    }

    public void handleSourceGift(ChatMessage message) {
        // Only source types 1 and 2 go to the associated SVGA queue; others are ignored.
        if (message.getSource_type() == 0x1 || message.getSource_type() == 0x2) {
            playAssociatedSvg(message);
        }
    }

    public void release() {
        // Pending handler messages are not cleared here; a later combo message reaches
        // showGiftWeb, which returns at once because giftLayout is null.
        if (giftLayout != null) {
            giftLayout.removeCallbacks(null);
            giftLayout.removeAllViews();
            giftLayout = null;
        }
        if (rootLayout != null) {
            rootLayout.removeCallbacks(null);
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        if (svgManager != null) {
            svgManager.release();
            svgManager = null;
        }
        // The associated SVGA singleton is released even if bindAssociatedStub was never called.
        AssociatedLiveSvgManager.Companion.getInstance().release();
    }

    public void bindAssociatedStub(ViewStub viewStub) {
        if (viewStub != null) {
            AssociatedLiveSvgManager.Companion.getInstance().init(viewStub);
        }
    }

    public void bindLiveStub(ViewStub viewStub) {
        // The manager is created even when the stub is null, so showSvg can still queue gifts.
        if (svgManager == null) {
            svgManager = LiveSvgManager.Companion.createInstance();
        }
        if (viewStub != null) {
            svgManager.init(viewStub);
        }
    }


    /* 聊天昵称着色*/
    public SpannableStringBuilder appendColoredNickname(SpannableStringBuilder builder,
                                                        Context ctx, String nickname, String content) {
        // Span offsets start at 0, so the colors line up only when the builder is empty on entry.
        // With nickname "Ann" and content "hi" the text is "Ann: hi"; characters 0 to 3 get the
        // name color and 3 to 7, including ": ", get white.
        StringBuffer sb = new StringBuffer(nickname + ": " + content);
        builder.append(sb);
        int nicknameLength = nickname.length();
        builder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.mb_live_chat_user_name)), 0, nicknameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int contentLength = sb.length();
        builder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.white)), nicknameLength, contentLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    //设置粉丝数
    public void setFansCount(TextView tvFooterAttentionLabel, TextView tvFooterAttentionMessage) {
        // Only the label is changed, and its compound drawables are cleared.
        tvFooterAttentionLabel.setText("粉丝数");
        tvFooterAttentionLabel.setCompoundDrawables(null, null, null, null);
    }

    public void showGiftMessage(ChatMessage message) {
        if (giftLayout != null) {
            showGiftWeb(giftLayout, message);
        }
    }

    public void showMgift(final ViewGroup giftLayout, int gid) {
        // Like showGiftWeb, but with a fixed 20000 ms lifetime and no null check on the layout.
        final NsGiftWebView webView = createGiftWebView(giftLayout.getContext());
        String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/html5/mgift") + gid + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftLayout.addView(webView, lp);
        giftLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                giftLayout.removeView(webView);
            }
        }, 0x4e20);
    }


    //展示默认gift
    public void showDefaultWebGift(final ViewGroup giftLayout) {
        // Shows a fixed gift page filling the parent, removed after 20000 ms.
        final NsGiftWebView webView = createGiftWebView(giftLayout.getContext());
        String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/html5/mgift") + "2000165" + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        giftLayout.addView(webView, lp);
        giftLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftLayout.removeView(webView);
            }
        }, 0x4e20);
    }

    public void playSvga(SVGAImageView svga_enter, int gid) {
        if (svga_enter == null) {
            return;
        }
        // A new player is built for each call, and its parser is set up before the URL is played.
        SvgaPlayer svgaPlayer = new SvgaPlayer(svga_enter);
        svgaPlayer.initParser();
        String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/newSvga/mgift_") + gid + ".svga";
        svgaPlayer.playUrl(url);
    }

    /**
     * 显示广播文字
     */
    public void showChatRunway(Context context, final LinearLayout linearCast, final TextViewRunway textCast, ChatMessage message, LiveRoomCallbacks chatPresenter) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = message.getContent();
        // A body wrapped in an em tag is reduced to the text between the first '>' and the last
        // closing tag; for example, the text "hi" inside such a wrapper becomes "hi".
        if (content.startsWith("<em style=") && content.endsWith("</em>")) {
            LogUtil.i("LiveUtil", "chatContent 更改前 == " + content);
            content = content.substring(content.indexOf(">") + 0x1, content.lastIndexOf("</em>"));
            // The stripped text is written back into the message, so later readers of it and the
            // line below see it without the wrapper.
            message.setContent(content);
            LogUtil.i("LiveUtil", "chatContent 更改后 == " + content);
        }
        builder = appendColoredNickname(builder, textCast.getContext(), message.getNickname(), message.getContent());
        linearCast.setVisibility(View.VISIBLE);
        // The runway is set up before the listener is attached and the message is queued.
        textCast.init(context, chatPresenter);
        textCast.setDismissListenner(new TextViewRunway.DismissListener() {
            @Override
            public void onDismiss() {
                // When the runway finishes, its container is hidden again.
                linearCast.setVisibility(View.GONE);
            }
        });
        //聊天表情
        SpannableStringBuilder msgSB = EmoticonSpanBuilder.getInstance().applyEmoticonSpansWithText(builder);
        textCast.addLongMessage(msgSB, message);
    }

    /**
     * 展示活动弹窗
     */

    public void showActivityWeb(ChatMessage message) {
        if (giftLayout == null)
            return;
        final NsGiftWebView webView = createGiftWebView(giftLayout.getContext());
        String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/activity/h5/") + message.getResource() + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftLayout.addView(webView, lp);
        giftLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the timer fires; after release it is null and removal is
                // skipped.
                if (giftLayout != null) {
                    giftLayout.removeView(webView);
                }
            }
        }, 0x4e20);
    }

    /**
     * 飞字
     *
     * @param rootLayout
     * @param free_gift
     * @param surfaceWidth
     * @param surfaceHeight
     */
    public void showFlyText(final RelativeLayout rootLayout, String free_gift, int surfaceWidth, int surfaceHeight) {
        SpannableStringBuilder builder = new SpannableStringBuilder(free_gift);
        final ScrollTextView flyView = new ScrollTextView(rootLayout.getContext());
        // The scroll is set up and given the surface width before the text is set and scrolling
        // starts.
        flyView.initScroll();
        flyView.setScrollWidth(surfaceWidth);
        SpannableStringBuilder msgSB = EmoticonSpanBuilder.getInstance().applyLargeEmoticonSpans(builder);
        flyView.setText(msgSB);
        flyView.setTextColor(rootLayout.getContext().getResources().getColor(R.color.fly_color));
        float size = rootLayout.getResources().getDimensionPixelSize(R.dimen.fly_text_size);
        flyView.setTextSize(size);
        flyView.startScroll();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The vertical position is one of five bands, so concurrent fly texts are spread over
        // different rows.
        lp.topMargin = randomTopMargin(surfaceHeight);
        LogUtil.d("height___", lp.topMargin + "");
        flyView.setLayoutParams(lp);
        rootLayout.addView(flyView);
        // Each fly text removes itself 14000 ms after it is added.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootLayout.removeView(flyView);
            }
        }, 0x36b0);
    }

    /**
     * 展示svg
     */
    public void showSvg(ChatMessage message) {
        // Created here on first use, so gifts can be queued even if bindLiveStub was never called.
        if (svgManager == null) {
            svgManager = LiveSvgManager.Companion.createInstance();
        }
        svgManager.enqueueGift(message);
    }

}
