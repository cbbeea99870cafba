/*
 * Plays a box-opening SVGA animation for the star-wish bean passed in the launching intent, then
 * shows a result dialog and closes. setContentView reads the bean, and initViews binds the
 * animation view and calls initBoxSvga. initBoxSvga picks the file name, tries the cached stream
 * and otherwise downloads from the resolved resource URL. A finished playback or a decode error
 * leads to showResult, which opens one of two dialogs whose dismiss listeners finish the activity.
 * onDestroy dismisses both dialogs and releases the animation view.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.StarWishBannerBean;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.SvgaCacheManager;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.CongratulationsObtainDialog;
import com.ixvavel.sixninexiu.view.dialog.ThroughBindBoxDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import statusbar.StatusBarHelper;
/**
 * @description: 开箱
 */
public class BlindBoxActivity extends BaseActivity {

    /**
     * Default animation file name. The worker may replace it before either decode path runs, so
     * the cache lookup and the download always use the same name.
     */
    private String giftSvgaName = "wish_bind_box.svga";
    /**
     * Read from the extras key "star_wish_bean". When it is null, the worker finishes the activity
     * and showResult finishes as well.
     */
    private StarWishBannerBean.DataBean star_wish_bean;
    private SVGAImageView box_svg;
    private SVGAParser mSvgaParser;
    /**
     * Created lazily in showResult and reused on later calls. It is kept so dismissDialogs and
     * onDestroy can reach it.
     */
    private CongratulationsObtainDialog congratulationsObtainDialog;
    private ThroughBindBoxDialog throughBindBoxDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_blind_box);
        // A missing intent or bundle leaves the bean null, so the screen later closes without
        // playing anything.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle mBundle = mIntent.getExtras();
            if (mBundle != null) {
                star_wish_bean = mBundle.getParcelable("star_wish_bean");
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarHelper.apply(this);
        // The view must be bound before initBoxSvga runs, because that method registers the
        // playback callback only when box_svg is non-null.
        box_svg = (SVGAImageView) findViewById(R.id.blind_box_svg);
        initBoxSvga();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    /**
     * 初始化开箱动画
     */
    private void initBoxSvga() {
        // Cache lookup and parsing run through ThreadUtil.execute. The callback registration after
        // this call does not wait for that work.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The shared parser instance is fetched once and kept in the field for later runs.
                if (mSvgaParser == null) {
                    mSvgaParser = SVGAParser.Companion.shareParser();
                }
                // The bean is read when the runnable runs, not when it is posted, so its value at
                // that moment decides between playing and finishing.
                if (star_wish_bean != null) {
                    // A bean whose gid equals this constant switches to the alternate file. Every
                    // other gid keeps the default name.
                    if (2000838L == star_wish_bean.getGid()) {
                        giftSvgaName = "wish_bind_boss_box.svga";
                    }
                    //下载SVGA
                    FileInputStream inputStream = SvgaCacheManager.Companion.getInstance()
                            .getDownloadedSvgaStream(DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.appserver.example/resource/mobile/activity/xingyuan2022/"), giftSvgaName);
                    // A null stream means the file is not in the cache. In that case the parser
                    // decodes from the resolved base URL with the file name appended.
                    if (inputStream == null) {
                        try {
                            mSvgaParser.decodeFromURL(new URL(DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.appserver.example/resource/mobile/activity/xingyuan2022/") + giftSvgaName), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                                    // The activity may have started finishing while the download
                                    // ran. Playback is skipped then, so no result dialog follows.
                                    if (isFinishing())
                                        return;
                                    ViewFitterUtilKt.setVisible(box_svg, true);
                                    if (box_svg != null) {
                                        box_svg.setVideoItem(svgaVideoEntity);
                                        box_svg.startAnimation();
                                    }
                                }

                                @Override
                                public void onError() {
                                    // A failed decode hides the view and goes straight to the
                                    // result dialog, so the user still sees the outcome without
                                    // the animation.
                                    ViewFitterUtilKt.setVisible(box_svg, false);
                                    if (!isFinishing()) {
                                        showResult();
                                    }
                                }
                            }, null);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This decodes from the cached stream, with the same completion handling
                        // as the download path.
                        mSvgaParser.decodeFromInputStream(inputStream, giftSvgaName, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                                if (isFinishing())
                                    return;
                                ViewFitterUtilKt.setVisible(box_svg, true);
                                if (box_svg != null) {
                                    box_svg.setVideoItem(svgaVideoEntity);
                                    box_svg.startAnimation();
                                }
                            }

                            @Override
                            public void onError() {
                                ViewFitterUtilKt.setVisible(box_svg, false);
                                if (!isFinishing()) {
                                    showResult();
                                }
                            }
                        }, true, null, "");
                    }
                } else {
                    // Without a bean there is nothing to show, so the screen closes at once.
                    finish();
                }
            }
        });
        if (box_svg != null) {
            // Only onFinished matters here. When playback ends, the view is hidden and the result
            // dialog follows, unless the activity is finishing.
            box_svg.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    ViewFitterUtilKt.setVisible(box_svg, false);
                    if (!isFinishing()) {
                        showResult();
                    }
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int i, double v) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed if it is showing and the field is then cleared, so no dialog
        // outlives the activity.
        if (congratulationsObtainDialog != null) {
            if (congratulationsObtainDialog.isShowing()) {
                congratulationsObtainDialog.dismiss();
            }
            congratulationsObtainDialog = null;
        }
        if (throughBindBoxDialog != null) {
            if (throughBindBoxDialog.isShowing()) {
                throughBindBoxDialog.dismiss();
            }
            throughBindBoxDialog = null;
        }
        // The animation is stopped and cleared, and the field is set to null, so a late decode
        // completion skips its setVideoItem and startAnimation calls.
        if (box_svg != null) {
            box_svg.clearAnimation();
            box_svg.stopAnimation();
            box_svg.clear();
            box_svg = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle mBundle;
        // The new bean replaces the old one but does not restart the animation. It is only used by
        // later reads such as showResult.
        if (intent != null) {
            mBundle = intent.getExtras();
            if (mBundle != null) {
                star_wish_bean = mBundle.getParcelable("star_wish_bean");
            }
        }
    }

    /**
     * 开箱动画结束
     */
    public void showResult() {
        // Reached when there is no bean, for example when onNewIntent left it null; the activity
        // simply closes.
        if (star_wish_bean == null) {
            finish();
            return;
        }
        // An is_show_vip of 1 selects the congratulations dialog. Any other value selects the
        // ThroughBindBoxDialog.
        if (star_wish_bean.getIs_show_vip() == 1) {
            if (congratulationsObtainDialog == null) {
                congratulationsObtainDialog = CongratulationsObtainDialog.create(this, star_wish_bean, new CongratulationsObtainDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
            }
            // This check keeps a second call, for example after both onError and onFinished, from
            // showing the same dialog again.
            if (!congratulationsObtainDialog.isShowing()) {
                congratulationsObtainDialog.show();
            }
        } else {
            if (throughBindBoxDialog == null) {
                throughBindBoxDialog = ThroughBindBoxDialog.create(this, star_wish_bean, new ThroughBindBoxDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
            }
            if (!throughBindBoxDialog.isShowing()) {
                throughBindBoxDialog.show();
            }
        }
        // Whichever dialog was opened is closed after 2000 ms by dismissDialogs.
        ThreadUtil.postDelayed(() -> dismissDialogs(), 2000);
    }


    private void dismissDialogs() {
        // When the activity is already finishing, nothing is dismissed here and onDestroy handles
        // the dialogs.
        if (isFinishing())
            return;
        if (throughBindBoxDialog != null && throughBindBoxDialog.isShowing()) {
            throughBindBoxDialog.dismiss();
        }
        if (congratulationsObtainDialog != null && congratulationsObtainDialog.isShowing()) {
            congratulationsObtainDialog.dismiss();
        }
    }
}
