/*
 * Shows a centered first-recharge offer dialog whose artwork, intro animation and gift list depend
 * on the current user's pack type. initView binds the views, hides the content panel and starts an
 * endless pulse on the pay button. initDatas then fetches the room's gift list: the first entry
 * becomes the header image, the rest become adapter rows, and the response also supplies rule text
 * for the info popup. show() either reveals the panel at once or plays an SVGA intro, loaded from
 * cache or network, whose callback reveals it about 1.5 s later. Closing goes through a confirm
 * dialog, and only superDismiss() stops the animations and really closes.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FirstRechargeAdapter;
import com.ixvavel.sixninexiu.bean.FirstGiftList;
import com.ixvavel.sixninexiu.bean.FirstRechargeBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class FirstRechargeDialog extends BaseDialog {
    private RecyclerView first_recharge_list;
    private ImageView first_recharge_pay;
    private ImageView first_recharge_info;
    /**
     * Built lazily on the first info tap, and only once ruleContent is non-empty; later taps reuse
     * it.
     */
    FirstRechargePopup rulePop;
    private ImageView first_recharge_bg;
    private FirstRechargeAdapter adapter;
    /**
     * Backing list shared with the adapter; getFirstRecharge refills it in place so the adapter's
     * reference stays valid.
     */
    private List<FirstGiftList> data = new ArrayList<>();
    /**
     * Starts empty, so tapping the info icon shows nothing until the gift-list response has
     * supplied rule text.
     */
    private String ruleContent = "";
    private Boolean isShowMore = false;

    private ConstraintLayout dialogView;
    /**
     * Public so SvgaLoadCallback can reach it; release() sets it to null, after which show(),
     * dismiss() and superDismiss() do nothing.
     */
    public Activity activity;
    private SVGAImageView startSvga;
    /**
     * The callback holds the dialog only through a soft reference and checks get() for null before
     * use, so a pending SVGA decode does not keep the dialog strongly reachable.
     */
    SVGAParser.ParseCompletion parseCompletion=new FirstRechargeDialog.SvgaLoadCallback(new SoftReference<>(this));
    private ImageView topIv;
    private ProgressBar mPbLoading;
    private ImageView more;
    private ImageView close;
    private AnimatorSet animSet;
    /**
     * Sent as "rid"; when null or empty, getFirstRecharge sends no request.
     */
    public final String roomId;

    public FirstRechargeDialog(@NonNull @NotNull Activity context, String roomId, Boolean isShowMore) {
        super(context);
        this.roomId = roomId;
        activity = context;
        this.isShowMore = isShowMore;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_first_recharge;
    }

    @Override
    protected void initView() {
        super.initView();
        // When the activity is gone, no views are bound and no animation is started.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        first_recharge_list = findViewById(R.id.first_recharge_list);
        first_recharge_pay = findViewById(cn.sixninexiu.tomatojy.R.id.first_recharge_pay);
        first_recharge_info = findViewById(R.id.first_recharge_info);
        first_recharge_bg = findViewById(cn.sixninexiu.tomatojy.R.id.first_recharge_bg);
        dialogView = findViewById(cn.sixninexiu.tomatojy.R.id.dialogView);
        startSvga = findViewById(R.id.startSvga);
        // Hidden until either the intro animation finishes or show() decides no intro is needed.
        dialogView.setVisibility(View.INVISIBLE);
        topIv = findViewById(R.id.topIv);
        mPbLoading = findViewById(R.id.pb_loading);
        close = findViewById(cn.sixninexiu.tomatojy.R.id.close);
        more = findViewById(R.id.more);
        more.setVisibility(View.GONE);
        adapter = new FirstRechargeAdapter(data, activity);
        first_recharge_list.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        first_recharge_list.setLayoutManager(layoutManager);
        // Each scale animator runs 1.1 to 0.9 to 1.1 over 2000 ms and repeats forever, so the pay
        // button pulses until superDismiss cancels the set.
        animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(first_recharge_pay,"scaleX", 1.1f, 0.9f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(first_recharge_pay,"scaleY", 1.1f, 0.9f, 1.1f);
        animSet.setDuration(2000);
        animSet.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animSet.play(scaleX).with(scaleY);
        animSet.start();
        // Runs after the views are bound because it loads drawables into them.
        setDialogType();
    }

    /**
     * Receives the SVGA decode result and reveals the dialog content; every member re-reads the
     * soft reference, because the dialog may already have been collected.
     */
    static class SvgaLoadCallback implements SVGAParser.ParseCompletion {
        SoftReference<FirstRechargeDialog> dialogRef;
        public SvgaLoadCallback(SoftReference<FirstRechargeDialog> dialogRef) {
            this.dialogRef = dialogRef;
        }
        /**
         * Gives a 50 ms vibration while the activity is alive, stops and clears the intro, then
         * shows the panel. Any exception from the vibrator is ignored so the reveal still happens.
         */
        private void finishLoading(){
            if(dialogRef!=null && dialogRef.get()!=null){
                try {
                    if(dialogRef.get().activity!=null&&!dialogRef.get().activity.isFinishing()){
                        ((Vibrator)dialogRef.get().activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                    }
                } catch (Exception e) {
                }
                if (dialogRef.get().startSvga != null) {
                    dialogRef.get().startSvga.stopAnimation();
                    dialogRef.get().startSvga.clearAnimation();
                    dialogRef.get().startSvga.clear();
                }
                if(dialogRef.get().dialogView!=null){
                    dialogRef.get().dialogView.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onComplete(@NonNull final SVGAVideoEntity videoItem) {
            if(dialogRef!=null && dialogRef.get()!=null && dialogRef.get().startSvga!=null) {
                dialogRef.get().startSvga.stopAnimation();
                dialogRef.get().startSvga.setVideoItem(videoItem);
                dialogRef.get().startSvga.startAnimation();
                if(dialogRef.get().mPbLoading!=null)
                    dialogRef.get().mPbLoading.setVisibility(View.GONE);
                dialogRef.get().startSvga.postDelayed(() -> finishLoading(), 1500);
            }
        }

        @Override
        public void onError() {
            if(dialogRef==null || dialogRef.get()==null){
                return;
            }
            UserBase user = AppGlobals.userInfo;
            if(user!=null){
                String packBagType = user.getPackBagType();
                switch (packBagType) {
                    case "pack_30_rechage":
                        SvgaResourceManager.COMPANION.getInstance().clearCache("thirty_pay_start.svga");
                        break;
                    case "pack_6_rechage":
                        SvgaResourceManager.COMPANION.getInstance().clearCache("one_pay_start.svga");
                        break;
                    case "pack_100_rechage":
                        SvgaResourceManager.COMPANION.getInstance().clearCache("hundred_pay_start.svga");
                        break;
                    case "pack_1_rechage":
                        SvgaResourceManager.COMPANION.getInstance().clearCache("one_pay_start.svga");
                        break;
                }
            }
            try {
                ((Vibrator)dialogRef.get().activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            } catch (Exception e) { }
            dialogRef.get().mPbLoading.setVisibility(View.GONE);
            dialogRef.get().dialogView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Requests the pack list for this room. The subtype is the user's pack type, or
     * "pack_6_rechage" when no user is loaded.
     */
    public void getFirstRecharge(){
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        ApiHttpClient mDoctorHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        if (AppGlobals.userInfo != null) {
            params.put("subtype", AppGlobals.userInfo.getPackBagType());
        } else {
            params.put("subtype", "pack_6_rechage");
        }
        mDoctorHttpClient.getWithParams("https://api.liveapp.example/room/getPackRechargeList", params, new JsonHttpResponseHandler<FirstRechargeBean>() {

            @Override
            public void onSuccess(int statusCode, String message, String response, FirstRechargeBean data) {
                // A response without a gift list leaves the current rows and rule text unchanged.
                if (data == null || data.getData() == null || data.getData().getGiftList() == null) {
                    return;
                }
                // Updates only while the activity is alive, because the image load and the adapter
                // refresh need it.
                if (activity != null && !activity.isFinishing()) {
                    FirstRechargeDialog.this.data.clear();
                    FirstRechargeDialog.this.data.addAll(data.getData().getGiftList());
                    // Example: a response list [A, B, C] puts A's image in topIv, when A has one,
                    // and leaves data as [B, C]. The first entry is removed even if it has no
                    // image.
                    if (!FirstRechargeDialog.this.data.isEmpty()) {
                        if (FirstRechargeDialog.this.data.get(0) != null
                                && !TextUtils.isEmpty(FirstRechargeDialog.this.data.get(0).getImage())) {
                            if (topIv != null) {
                                GlideImageLoader.loadImage(activity, FirstRechargeDialog.this.data.get(0).getImage(), topIv);
                            }
                        }
                        FirstRechargeDialog.this.data.remove(0);
                    }
                    ruleContent = data.getData().getContent();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A failure leaves the list and rule text as they were.
            @Override
            public void onFailure(int statusCode, String message) {

            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        getFirstRecharge();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        first_recharge_info.setOnClickListener(view -> showRulePopup(view));
        // The empty listener makes the background clickable, so taps on it are consumed rather
        // than passed to views below.
        first_recharge_bg.setOnClickListener(view -> {

        });
        first_recharge_pay.setOnClickListener(v -> onPayClick(v));
        close.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        // A second tap within the fast-click window is ignored.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // Calls the overridden dismiss(), which opens the confirm dialog rather than closing.
        dismiss();
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected boolean widthIsWrapContent() {
        return false;
    }

    @Override
    protected boolean isCenter() {
        return true;
    }

    private void onPayClick(View v) {
        // The recharge source is recorded as 3 before the login check, so it is set even when the
        // login dialog is shown instead.
        PartyDialogManager.INSTANCE.setRechargeSource(3);
        if(AppGlobals.userInfo == null){
            if(activity!=null && !activity.isFinishing()){
                // With no logged-in user, the login dialog opens (code 12) and the pay callback is
                // skipped; otherwise the base dialog's click callback receives 0.
                CommonUtils.showLoginDialog(activity, 12);
                return;
            }
        }
        onClickCallback.onClickType(0);
    }

    /**
     * Closes through superDismiss first, while activity is still set, because superDismiss does
     * nothing once it is null. It then drops the adapter and activity, which turns later show()
     * and dismiss() calls into no-ops.
     */
    public void release() {
        superDismiss();
        if (adapter != null) {
            adapter = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Picks background, info and pay drawables by pack type. "pack_1_rechage" reuses the six-tier
     * background and info images with its own pay image, and an unknown type or a missing user
     * keeps the layout's defaults.
     */
    private void setDialogType() {
        if (AppGlobals.userInfo != null) {
            switch (AppGlobals.userInfo.getPackBagType()) {
                case "pack_30_rechage":
                    // 三十档
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_thirty_bg, first_recharge_bg);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_thirty_info, first_recharge_info);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_thirty_pay, first_recharge_pay);
                    break;
                case "pack_6_rechage":
                    // 六档
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_six_bg, first_recharge_bg);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_six_info, first_recharge_info);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_six_pay, first_recharge_pay);
                    break;
                case "pack_100_rechage":
                    // 百档
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_hundred_bg, first_recharge_bg);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_hundred_info, first_recharge_info);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_hundred_pay, first_recharge_pay);
                    break;
                case "pack_1_rechage":
                    // 一档
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_six_bg, first_recharge_bg);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_six_info, first_recharge_info);
                    GlideImageLoader.loadResource(activity, R.drawable.first_recharge_one_pay, first_recharge_pay);
                    break;
            }
        }
    }

    private void showRulePopup(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (rulePop == null) {
            // If the rule text has not arrived yet, no popup is built and the tap does nothing.
            if (!TextUtils.isEmpty(ruleContent)) {
                rulePop = new FirstRechargePopup(activity, ruleContent);
            }
        }
        // Shifts the popup left by 45% of the screen's shorter side; for example, a shorter side
        // of 1080 px gives xoff = -486.
        int xoff = (int) -(AppGlobals.getScreenMinSide(activity) * 0.45);
        if (rulePop != null) {
            rulePop.showAsDropDown(first_recharge_info, xoff, 0);
        }
    }

    /**
     * The confirm dialog reports false to close this dialog for real, while true keeps it open.
     * null is returned because the callback is typed to Kotlin Unit.
     */
    private Unit onSureDismissResult(Boolean result) {
        if (!result) {
            superDismiss();
        }
        return null;
    }

    /**
     * 释放资源
     */
    public void superDismiss(){
        // Stops and releases the intro animation before closing. Nothing happens once the activity
        // has been dropped by release().
        if (activity != null) {
            // The pulse repeats infinitely, so it is cancelled here explicitly.
            if (animSet != null) {
                animSet.cancel();
            }
            if (startSvga != null) {
                startSvga.stopAnimation();
                startSvga.clearAnimation();
                startSvga.clear();
            }
            // Calls the base dismiss directly, skipping this class's override and its confirm
            // dialog.
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            FirstRechargeSureDialog sureDialog = new FirstRechargeSureDialog(activity);
            sureDialog.setDismissCallBack(this::onSureDismissResult);
            sureDialog.show();
        }
    }

    @Override
    public void show() {
        if(activity!=null && !activity.isFinishing()) {
            super.show();
            // Restarts the pulse if superDismiss cancelled it before this dialog is shown again.
            if (animSet != null && !animSet.isStarted()) {
                animSet.start();
            }
            // When the intro is enabled, the panel stays hidden behind a spinner until
            // SvgaLoadCallback reveals it.
            if(PartyDialogManager.INSTANCE.isShowStartAnim()){
                dialogView.setVisibility(View.INVISIBLE);
                mPbLoading.setVisibility(View.VISIBLE);
                parseSVGA();
            }else{
                mPbLoading.setVisibility(View.GONE);
                dialogView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the intro asset by pack type, defaulting to one_pay_start.svga, and decodes it from
     * the local cache stream when one exists or from the base URL plus the asset name otherwise.
     * Both paths report to parseCompletion.
     */
    private void parseSVGA(){
        try {
            String assertName = "one_pay_start.svga";
            if (AppGlobals.userInfo != null) {
                switch (AppGlobals.userInfo.getPackBagType()) {
                    case "pack_30_rechage":
                        // 三十档
                        assertName = "thirty_pay_start.svga";
                        break;
                    case "pack_6_rechage":
                        // 六档
                        assertName = "one_pay_start.svga";
                        break;
                    case "pack_100_rechage":
                        // 百档
                        assertName = "hundred_pay_start.svga";
                        break;
                    case "pack_1_rechage":
                        // 一档
                        assertName = "one_pay_start.svga";
                        break;
                }
            }
            String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.liveapp.example/resource/mobile/activity/dialog/");
            // 优先使用本地缓存，没有则从网络加载
            FileInputStream stream = SvgaResourceManager.COMPANION.getInstance().getCacheStream(url,assertName);
            if(stream==null){
                SVGAParser.Companion.shareParser().decodeFromURL(new URL(url + assertName),parseCompletion, null);
            }else{
                SVGAParser.Companion.shareParser().decodeFromInputStream(stream, assertName, parseCompletion, true, null, assertName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
