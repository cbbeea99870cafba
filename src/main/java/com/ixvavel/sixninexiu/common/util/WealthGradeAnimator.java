/*
 * Plays wealth and anchor grade-upgrade effects from WealthGradeResult entries, either as a full
 * SVGA animation or as a sliding text bar. playGrade routes entries from another room to
 * otherQueue, which shows them one by one as the bar; the bar's AnimatorSet end calls
 * playNextOther. All other entries go to queue, whose head is current. playNextGrade decodes
 * current's SVGA asynchronously, parseCallback adds text and sends image downloads to the pool,
 * and the posted delivery task starts playback. onFinished, the close button or a 10.5 s timer
 * then calls dismissCurrent to advance. attachView must run first, since it creates the views,
 * parser, pool and queues that playGrade checks.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.WealthGradeResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WealthGradeAnimator {
    private Context context;
    private String roomId;

    private AnimatorSet animatorSet;// 动画集合
    private View rootView;// 主view

    private RelativeLayout gradeContainer;

    private ImageView avatarView;
    private ImageView avatarBgView;
    private TextView contentText;
    private ImageView closeButton;
    private SVGAImageView svgaImageView;

    private SVGAParser svgaParser;
    /**
     * Entries for this room or with no room id. The entry at index 0 is the one playing; it stays
     * there while it plays and is removed only by dismissCurrent or onError.
     */
    private ArrayList<WealthGradeResult> queue;// 财富等级升级力波数据
    /**
     * Entries from other rooms, shown as the sliding bar one at a time; index 0 is the bar on
     * screen or the one waiting to show.
     */
    private ArrayList<WealthGradeResult> otherQueue;// 财富等级升级力波数据
    /**
     * Set from the head of queue by playNextGrade and cleared to null when that head is removed;
     * parseCallback, getColorName and the close timer all read it.
     */
    private WealthGradeResult current;// 目前正在播放的力波效果
    /**
     * Created in initSvga; until then loadAndDrawImage does nothing.
     */
    private ThreadPoolExecutor executor;// 图片下载线程池

    private static final String TAG = "id";
    /**
     * True from the start of the bar's AnimatorSet until it ends or is cancelled; while it is
     * true, no new bar starts.
     */
    private boolean animating = false;
    /**
     * True while the bar on screen is the head of otherQueue.
     */
    private boolean otherShowing = false;

    /**
     * Shared object from getInstance; release sets it back to null.
     */
    public static WealthGradeAnimator instance;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object.
     * ImageLoadTask posts its results here, so SVGA view updates run on that thread.
     */
    Handler handler = new Handler();


    public WealthGradeAnimator(Context context) {
        this.context = context;
    }

    /**
     * Compares the logged-in user's uid, turned into a string, with uid, and returns false when no
     * user is logged in. Example: uid 123 matches "123".
     */
    private boolean isSelfUid(String uid) {
        if (null != AppGlobals.userInfo) {
            String selfUid = "" + AppGlobals.userInfo.getUid();
            return TextUtils.equals(selfUid, uid);
        }
        return false;
    }

    /**
     * Runs when the bar's slide ends. The head is removed only if it was the bar just shown; a
     * head that was skipped because a bar was already sliding is kept and tried again.
     */
    private void playNextOther() {

        if (otherQueue != null && otherQueue.size() > 0) {
            if (otherShowing) {
                otherShowing = false;
                otherQueue.remove(0);
            }
            if (otherQueue != null && otherQueue.size() > 0) {
                playOtherGrade();
            }
        }
    }

    /**
     * Shows the head of otherQueue as the bar and leaves it in the queue until playNextOther
     * removes it.
     */
    private void playOtherGrade() {
        if (otherQueue != null && otherQueue.size() > 0) {
            WealthGradeResult data = otherQueue.get(0);
            // Nothing plays while a bar is sliding, and the head stays in otherQueue. A head that
            // is not type 1 is dropped and the next one is tried.
            if (animating) {
                return;
            }
            if (data.getType() != 1) {
                otherQueue.remove(0);
                playOtherGrade();
                return;
            }
            if (context != null) {
                if (avatarView != null) {
                    GlideImageLoader.loadDefaultHeadImage(context, data.getHeadimg(), avatarView);
                }
            }
            // Set before showUpgradeBar starts the slide, so playNextOther, which runs when the
            // slide ends, knows to remove this head.
            otherShowing = true;
            showUpgradeBar(data);// 展示提示条内容
        }
    }

    /**
     * 力波效果队列播放下一个力波效果
     */
    private void playNextGrade() {
        // The head is read into current but not removed; the SVGA loads asynchronously, and
        // parseCallback reads current when the result arrives.
        if (queue != null && queue.size() > 0) {
            current = queue.get(0);

            // If any of these is missing, the entry stays at the head and nothing plays.
            if (current == null || null == AppGlobals.userInfo || svgaImageView == null) {
                return;
            }
            // An entry with no room id, or whose room id equals roomId, plays the SVGA. Every
            // other entry falls through to the bar below.
            if (TextUtils.isEmpty(current.getRid()) || TextUtils.equals(current.getRid(), roomId)) {// 本房间
                LogUtil2.debugWithTag(TAG, "startAnimator  parseSVGA  = " + current.toString());
                boolean myself = false;
                int level = 0;
                if (svgaImageView != null && current.getType() == 2 && isSelfUid(current.getUid())) {
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                } else {
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                }
                // The SVGA view is shown and the close button hidden before the decode starts; the
                // close button comes back only for the user's own upgrade.
                ViewUtils2.show(svgaImageView);
                ViewUtils2.hide(closeButton);

                // Grade maps to a tier from 1 to 6, with different bands for each type. Example:
                // grade 25 is tier 3 for a wealth upgrade but tier 2 for an anchor upgrade. A
                // grade below 1, or an anchor grade above 42, stays at 0.
                if (current.getType() == 1) {// 财富升级
                    if (current.getGrade() >= 1 && current.getGrade() <= 10) {// 初级
                        level = 1;
                    } else if (current.getGrade() >= 11 && current.getGrade() <= 23) {// 中级
                        level = 2;
                    } else if (current.getGrade() >= 24 && current.getGrade() <= 26) {// 高级
                        level = 3;
                    } else if (current.getGrade() >= 27 && current.getGrade() <= 31) {// 至尊
                        level = 4;
                    } else if (current.getGrade() >= 32 && current.getGrade() <= 34) {// 守护
                        level = 5;
                    } else if (current.getGrade() >= 35) {// 神格
                        level = 6;
                    }
                } else {// 主播升级
                    if (current.getGrade() >= 1 && current.getGrade() <= 10) {// 初级
                        level = 1;
                    } else if (current.getGrade() >= 11 && current.getGrade() <= 25) {// 中级
                        level = 2;
                    } else if (current.getGrade() >= 26 && current.getGrade() <= 30) {// 高级
                        level = 3;
                    } else if (current.getGrade() >= 31 && current.getGrade() <= 35) {// 至尊
                        level = 4;
                    } else if (current.getGrade() >= 36 && current.getGrade() <= 39) {// 守护
                        level = 5;
                    } else if (current.getGrade() >= 40 && current.getGrade() <= 42) {// 神格
                        level = 6;
                    }
                }
                if (isSelfUid(current.getUid())) {
                    myself = true;

                    // 展示关闭按钮，10.5秒后消失
                    ViewUtils2.show(closeButton);
                    // The user's own anchor upgrade also writes the new grade into the stored user
                    // info as its credit level.
                    if (current.getType() != 1) {
                        AppGlobals.userInfo.setCreditlevel(current.getGrade());
                    }
                    // The timer compares against this captured entry. After 10.5 s it dismisses
                    // only if the same type-2 entry is still current; otherwise it just hides the
                    // close button.
                    final WealthGradeResult shown = current;
                    ApiHttpClient.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils2.hide(closeButton);
                            if (current == shown && shown.getType() == 2) {
                                dismissCurrent();
                            }
                        }
                    }, 10500);
                }

                if (closeButton != null) {
                    Resources res = AppGlobals.context.getResources();
                    // Looks up the close icon by name, so tier 3 gives the drawable
                    // wealth_grade_self_close_3.
                    int defaultAvatarId = res.getIdentifier("wealth_grade_self_close_" + level, "drawable", AppGlobals.context.getPackageName());
                    closeButton.setImageResource(defaultAvatarId);
                }

                try {
                    URL url = null;
                    String name = "";
                    String suffix = "";
                    // The asset name depends on the type, on whether the upgrade is the user's
                    // own, and on the tier. The resource manager's download path for that name is
                    // appended as the v query value. Example: another user's tier-2 wealth upgrade
                    // loads wealth_grade_other_2.svga?v= followed by that path.
                    if (current.getType() == 1) {
                        name = myself ? "ios_wealth_grade_self_" + level : "wealth_grade_other_" + level;

                        suffix = AppResourceManager.Companion.getInstance().getDownloadPath(name);
                    } else {
                        name = myself ? "anchor_grade_upgrade_self_" + level : "anchor_grade_upgrade_other_" + level;

                        suffix = AppResourceManager.Companion.getInstance().getDownloadPath(name);
                    }

                    try {
                        url = new URL(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/activeSvga/")
                                + name + ".svga" + "?v=" + suffix);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    if (url != null) {
                        // Decoding is asynchronous; the result arrives in parseCallback, or
                        // onError drops this entry.
                        svgaParser.decodeFromURL(url, parseCallback, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This branch is reached only when roomId changed after the entry was queued,
                // since playGrade queues only entries with no room id or with the roomId of that
                // moment. Such an entry is shown as the bar, but only when no bar is sliding and
                // it is a wealth upgrade; otherwise nothing happens.
                if (animating || current.getType() != 1) {
                    return;
                }
                if (context != null) {
                    if (avatarView != null) {
                        GlideImageLoader.loadDefaultHeadImage(context, current.getHeadimg(), avatarView);
                    }
                }
                showUpgradeBar(current);// 展示提示条内容
            }
        }
    }

    /**
     * SVGA解析回调
     */
    SVGAParser.ParseCompletion parseCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            // If the entry was dismissed or the view released while decoding, the result is
            // dropped.
            if (current == null || svgaImageView == null) return;
            //解析完成
            int level = 0;
            if (current.getType() == 1) {// 财富升级
                if (current.getGrade() >= 1 && current.getGrade() <= 10) {// 初级(1-10级)
                    level = 1;
                } else if (current.getGrade() >= 11 && current.getGrade() <= 23) {// 中级(11级-23级)
                    level = 2;
                } else if (current.getGrade() >= 24 && current.getGrade() <= 26) {// 高级(24-26级)
                    level = 3;
                } else if (current.getGrade() >= 27 && current.getGrade() <= 31) {// 至尊(27-31级)
                    level = 4;
                } else if (current.getGrade() >= 32 && current.getGrade() <= 34) {// 守护(32-34级)
                    level = 5;
                } else if (current.getGrade() >= 35) {// 神格(35级以上)
                    level = 6;
                }
            } else {// 主播升级
                if (current.getGrade() >= 1 && current.getGrade() <= 10) {// 初级
                    level = 1;
                } else if (current.getGrade() >= 11 && current.getGrade() <= 25) {// 中级
                    level = 2;
                } else if (current.getGrade() >= 26 && current.getGrade() <= 30) {// 高级
                    level = 3;
                } else if (current.getGrade() >= 31 && current.getGrade() <= 35) {// 至尊
                    level = 4;
                } else if (current.getGrade() >= 36 && current.getGrade() <= 39) {// 守护
                    level = 5;
                } else if (current.getGrade() >= 40 && current.getGrade() <= 42) {// 神格
                    level = 6;
                }
            }
            // Wealth grade 35 and up uses its own layout: a circular avatar under img_82, whose
            // download also starts playback, plus gradient texts for the nickname and the grade
            // line. Example: grade 37 writes 神格突破晋阶37级.
            if (current.getType() == 1 && current.getGrade() >= 35) {
                LogUtil2.debugWithTag(TAG, "startAnimator  onComplete");
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                String path = current.getHeadimg();
                loadAndDrawImage(svgaImageView, videoItem, true, dynamicItem, path, "img_82", 2);
                drawGradientText("mi", current.getNickname(), "wealth_grade_color_name_6", dynamicItem);
                String content = "神格突破晋阶" + current.getGrade() + "级";
                drawGradientText("img_224", content, "wealth_grade_color_6", dynamicItem);
                return;
            }

            LogUtil2.debugWithTag(TAG, "startAnimator  onComplete");
            // Every other case draws a circular avatar without starting playback, then a grade
            // icon whose delivery starts it. Playback therefore waits for the icon or its
            // transparent fallback.
            SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
            String path = current.getHeadimg();
            // Tier is at most 6 here, so this branch means tier 6, which only anchor upgrades
            // reach at this point.
            if (level >= 6 && level <= 8) {
                loadAndDrawImage(svgaImageView, videoItem, false, dynamicItem, path, "img_237", 2);
            } else {
                loadAndDrawImage(svgaImageView, videoItem, false, dynamicItem, path, "54bc9930d021a40776e21366f1dbc97b", 2);
            }
            // The nickname color comes from a drawable that getColorName picks by tier.
            drawGradientText("Bitmap3", current.getNickname(), getColorName(level), dynamicItem);
            if (current.getType() == 1) { // 财富升级
                String img4Path = null;
                int grade = current.getGrade();
                // Icon numbers stop at 33: here grades 33 and 34 both load icon 33, since grades
                // 35 and up returned earlier.
                if (grade > 32) {
                    grade = 33;
                }
                String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/grade/icon_wealth_grade_") + grade + ".png";

                // Picks the SVGA image key for the icon by tier; tiers 0, 1 and 3 share Bitmap4.
                if (level == 2) {
                    img4Path = "b38148c54dc1d4ae802902dfe14a4303";
                } else if (level == 3) {
                    img4Path = "Bitmap4";
                } else if (level == 4) {
                    img4Path = "dbd849665ceb7a6d566269603e293c71";
                } else if (level == 5) {
                    img4Path = "b576b3f38fd86a94a1703b8259454fe1";
                } else {
                    img4Path = "Bitmap4";
                }
                // Tier 5 keeps the icon at its downloaded size (mode 0); other tiers scale it to
                // 200×110 (mode 1).
                if (level == 5) {
                    loadAndDrawImage(svgaImageView, videoItem, true, dynamicItem, url, img4Path, 0);
                } else {
                    loadAndDrawImage(svgaImageView, videoItem, true, dynamicItem, url, img4Path, 1);
                }
            } else {// 主播升级
                String img4Path = null;
                String url = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/grade/live/anchor_grade_upgrade_") + current.getGrade() + ".png";
                if (level == 2) {
                    img4Path = "98e225a09acd67ea3cecf4b7fdeaa3ce";
                } else if (level == 3) {
                    img4Path = "Bitmap4";
                } else if (level == 4) {
                    img4Path = "68996468e542982bcfc5f6f71a44595f";
                } else if (level == 5) {
                    img4Path = "fef534ff408dc5127962d47a69665843";
                } else if (level == 6) {
                    img4Path = "42";
                } else {
                    img4Path = "Bitmap4";
                }
                // Anchor icons are always used at their downloaded size.
                loadAndDrawImage(svgaImageView, videoItem, true, dynamicItem, url, img4Path, 0);

            }
        }

        @Override
        public void onError() {
            LogUtil2.debugWithTag(TAG, "startAnimator  onError");
            // A failed decode drops the head and moves to the next entry, or hides the effect when
            // queue is empty.
            if (queue.size() > 0) {
                queue.remove(0);
                current = null;
            }
            if (queue.size() > 0) {
                playNextGrade();
            } else {
                hideView();
            }
        }
    };

    /**
     * 下载图片用于SVGA动画
     */
    private void loadAndDrawImage(final SVGAImageView svgImageView, final SVGAVideoEntity videoItem, final boolean isStartAnim, final SVGADynamicEntity dynamicItem, final String urlPath, final String imageKey, final int type) {
        // Does nothing before initSvga has created the pool. type is the shaping mode: 1 scales to
        // 200×110, 2 crops to a circle, and anything else keeps the decoded size.
        if (executor == null) return;

        executor.execute(new ImageLoadTask(this, urlPath, type, dynamicItem, imageKey, isStartAnim, svgImageView, videoItem));
    }


    /**
     * 将Bitmap缩放到指定宽高，并回收原图
     */
    final Bitmap scaleBitmap(Bitmap myBitmap, int newWidth, int newHeight) {
        // The source bitmap is recycled unless it is returned, so callers must not use it
        // afterwards. Example: 400×220
        // scaled to 200×110 uses factors 0.5 and 0.5.
        if (myBitmap == null) return null;
        // 获得图片的宽，高
        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newMap = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, false);
        // createBitmap can return the source itself when no scaling is needed, as with 200×110 to
        // 200×110; recycling it then would destroy the result.
        if (newMap != myBitmap && myBitmap != null && !myBitmap.isRecycled()) {
            myBitmap.recycle();
        }
        return newMap;
    }

    /**
     * 转圆形bitmap
     */
    static Bitmap toCircleBitmap(Bitmap originBitmap) {
        if (originBitmap == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Scales to 600×600, fills an opaque circle, then draws with SRC_IN so the image shows
            // only inside the circle and the corners stay transparent. If an exception occurs
            // after the target exists, it is returned as drawn so far; before that point, null is
            // returned.
            int size = 600; // 宽高
            // 缩放
            Bitmap sourceBitmap = Bitmap.createScaledBitmap(originBitmap, size, size, true);

            // 圆形裁剪
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config
                    .ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(size / 2, size / 2, size / 2, paint);
            paint.reset();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 绘制渐变色 文字
     */
    private void drawGradientText(String key, String name, String colorKey, SVGADynamicEntity dynamicItem) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(28f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The gradient span is estimated as text size 28 × leghth × name length. Names of 1 to 3
        // chars use 15, names of 4 or 5 chars use 46, and all others use 64. Example: a
        // 4-character name gives 28 × 46 × 4 = 5152 px.
        int leghth = 64; // 估计值
        if (name.length() > 0 && name.length() <= 3) {
            leghth = 15;
        } else if (name.length() > 3 && name.length() < 6) {
            leghth = 46;
        }

        int resId = AppGlobals.context.getResources().getIdentifier(colorKey, "drawable", AppGlobals.context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), resId);
        // LinearGradient needs at least two colors, so the drawable must yield two or more pixels
        // that are neither pure white nor pure black.
        int[] colors = extractColors(bitmap);

        // The shader uses the size 28 set above, even for the keys below that change the size
        // afterwards.
        LinearGradient shader = new LinearGradient(0, 10, paint.getTextSize() * leghth * name.length(), 0, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // 部分key使用单独的字号和粗体
        if (TextUtils.equals(key, "mi")) {
            paint.setTextSize(24f);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        } else if (TextUtils.equals(key, "img_224")) {
            paint.setTextSize(30f);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }
        dynamicItem.setDynamicText(name, paint, key);
    }

    private void enqueue(WealthGradeResult minorData) {
        // Playback starts only when this entry is the only one in queue; otherwise it waits until
        // the entries ahead are removed.
        queue.add(minorData);
        if (queue.size() == 1) {
            playNextGrade();
        }
    }

    private void showUpgradeBar(WealthGradeResult miniData) {
        try {
            // Fills the bar with a background, an avatar frame and colored text chosen by grade,
            // then starts its slide. Grades below 27 keep the purple look.
            if (miniData == null || contentText == null || avatarBgView == null) return;
            ViewUtils2.show(gradeContainer);
            contentText.setBackgroundResource(R.drawable.wealth_grade_update_purple_bg);
            avatarBgView.setImageResource(R.drawable.wealth_grade_update_purple_avatar);
            if (miniData.getGrade() >= 27 && miniData.getGrade() <= 31) {//至尊
                contentText.setBackgroundResource(R.drawable.wealth_grade_update_red_bg);
                avatarBgView.setImageResource(R.drawable.wealth_grade_update_red_avatar);
            } else if (miniData.getGrade() >= 32 && miniData.getGrade() <= 34) {//守护
                contentText.setBackgroundResource(R.drawable.wealth_grade_update_gold_bg);
                avatarBgView.setImageResource(R.drawable.wealth_grade_update_gold_avatar);
            } else if (miniData.getGrade() >= 35) {//神格
                contentText.setBackgroundResource(R.drawable.wealth_grade_update_bj_bg);
                avatarBgView.setImageResource(R.drawable.wealth_grade_update_bj_avatar);
            }

            String text = AppGlobals.context.getString(R.string.wealth_grade_content_1, miniData.getNickname(), miniData.getGardeName());
            // Grades 32 and up use the second template; grades 35 and up put a built grade line in
            // place of getGardeName.
            if (miniData.getGrade() >= 32 && miniData.getGrade() <= 34) {//守护
                text = AppGlobals.context.getString(R.string.wealth_grade_content_2, miniData.getNickname(), miniData.getGardeName());
            } else if (miniData.getGrade() >= 35) {//神格
                text = AppGlobals.context.getString(R.string.wealth_grade_content_2, miniData.getNickname(), "神格突破晋阶" + miniData.getGrade() + "级");
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // 内容
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Expects the nickname at index 2 of the text; the yellow span covers it plus one more
            // char. Example: the nickname Amy colors chars 2 to 5.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fffa71")), 2, 2 + miniData.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second yellow span runs from lastLevelNome to the end. Example with a 3-char
            // nickname: grade 28 starts at 2 + 3 + 1 + 4 = 10, grade 33 or 40 starts at 6, and
            // lower grades start at 2, coloring all but the first two chars.
            int lastLevelNome = 2;
            if (miniData.getGrade() >= 27 && miniData.getGrade() <= 31) {//至尊
                lastLevelNome = 2 + miniData.getNickname().length() + 1 + 4;
            } else if (miniData.getGrade() >= 32 && miniData.getGrade() <= 34) {//守护
                lastLevelNome = 2 + miniData.getNickname().length() + 1;
            } else if (miniData.getGrade() >= 35) {//神格
                lastLevelNome = 2 + miniData.getNickname().length() + 1;
            }
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fffa71")), lastLevelNome, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(style);

            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissCurrent() {
        // Ends the head of queue. A user's own entry also has clearAnimation called on the SVGA
        // view. The head is then removed, current cleared, and the next entry plays or the effect
        // is hidden.
        if (queue != null && queue.size() > 0) {
            if (svgaImageView != null && isSelfUid(current.getUid())) {
                svgaImageView.clearAnimation();
            }
            queue.remove(0);
            current = null;
            if (queue != null && queue.size() > 0) {
                playNextGrade();
            } else {
                hideView();
            }
        } else {
            hideView();
        }
    }

    public static WealthGradeAnimator getInstance(Context context) {
        // Only the first call's context is kept, until release clears instance.
        if (instance == null) {
            instance = new WealthGradeAnimator(context);
        }
        return instance;
    }

    public static int[] extractColors(Bitmap bitmap) {
        // Collects every pixel in row order with its alpha dropped, skipping pure white and pure
        // black; duplicates stay. Example: a 0x80FF0000 pixel is kept as opaque red 0xFFFF0000.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int red = (pixel & 0xFF0000) >> 16;
            int green = (pixel & 0x00FF00) >> 8;
            int blue = pixel & 0x0000FF;
            int color = Color.rgb(red, green, blue);
            if (color == 0xFFFFFFFF || color == 0xFF000000) {
                continue;
            }
            colorList.add(color);
        }
        int[] colors = new int[colorList.size()];
        for (int i = 0; i < colorList.size(); i++) {
            colors[i] = colorList.get(i);
        }
        return colors;
    }

    private String getColorName(int level) {
        // Needs current to be set. Example: tier 6 of an anchor upgrade gives
        // wealth_grade_anchor_color_6, while wealth tier 3 gives wealth_grade_color_3.
        if (level >= 6 && current.getType() != 1) {
            return "wealth_grade_anchor_color_" + level;
        } else {
            return "wealth_grade_color_" + level;
        }
    }

    private void setupAnimator(final View view) {
        // The listener holds the view only weakly, so it shows and hides the view only while it
        // still exists.
        final WeakReference<View> viewRef = new WeakReference<>(view);

        animatorSet = new AnimatorSet();
        // The bar slides in from getScreenMinSide to 0 in 1.2 s, holds for 6 s using a 0-to-0
        // translation as a timer, then slides out to the negative value in 1.2 s, 8.4 s in all.
        int halfScreenWidth = AppGlobals.getScreenMinSide(AppGlobals.context);
        ObjectAnimator translationIn = ObjectAnimator.ofFloat(view, "translationX", halfScreenWidth, 0);
        translationIn.setDuration(1200);
        ObjectAnimator translationOut = ObjectAnimator.ofFloat(view, "translationX", 0, -halfScreenWidth);
        translationOut.setDuration(1200);
        long interval = 6000;
        ObjectAnimator translationSave = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
        translationSave.setDuration(interval);
        animatorSet.playSequentially(translationIn, translationSave, translationOut);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (viewRef != null && viewRef.get() != null) {
                    ViewUtils2.show(viewRef.get());
                }
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewRef != null && viewRef.get() != null) {
                    ViewUtils2.hide(viewRef.get());
                }
                animating = false;
                // The end of the slide is what advances otherQueue.
                playNextOther();
            }
        });
    }

    private void bindViews(View view) {
        if (view == null) return;
        svgaImageView = (SVGAImageView) view.findViewById(R.id.svg_lover_day_flying);
        closeButton = view.findViewById(R.id.mIvClose);
        gradeContainer = view.findViewById(R.id.rl_wealth_grade_view);
        contentText = view.findViewById(R.id.tv_wealth_grade_content);
        avatarBgView = view.findViewById(R.id.iv_wealth_grade_avatar_bg);
        avatarView = view.findViewById(R.id.iv_wealth_grade_avatar);
        // setupAnimator runs before initSvga. initSvga needs the svgaImageView found above;
        // without it, the parser, pool and queues stay unset.
        setupAnimator(gradeContainer);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils2.hide(svgaImageView);
                    ViewUtils2.hide(closeButton);

                    // Closing hides the SVGA at once and moves on to the next entry.
                    dismissCurrent();
                }
            });
        }
        initSvga();
    }


    public void release() {
        // Clears the shared instance and the view references; after this, playGrade returns early
        // because svgaImageView is null.
        if (instance != null) {
            instance = null;
        }
        if (svgaImageView != null) {
            svgaImageView.stopAnimation();
            svgaImageView.clear();
            svgaImageView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (context != null) {
            context = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (gradeContainer != null) {
            gradeContainer = null;
        }
        if (avatarView != null) {
            avatarView = null;
        }
        if (avatarBgView != null) {
            avatarBgView = null;
        }
        if (contentText != null) {
            contentText = null;
        }
        if (closeButton != null) {
            closeButton = null;
        }
    }

    public void setRoomId(String roomId) {
        // playGrade and playNextGrade compare entry room ids with this value.
        this.roomId = roomId;

    }

    public void attachView(View view) {
        // Must run before playGrade, which drops every entry while the parser or the SVGA view is
        // missing.
        rootView = view;
        bindViews(rootView);
    }


    public void playGrade(WealthGradeResult data) {
        LogUtil2.debugWithTag(TAG, "startAnimator");
        // Entries are dropped, not queued, until attachView has run and a user is logged in.
        if (null == svgaParser || null == svgaImageView || null == AppGlobals.userInfo) {
            return;
        }

        if (data.getIsStealth() == 1) { // 隐身的情况下
            if (!isSelfUid(data.getUid())) {// 自己才播放，别人都屏蔽
                return;
            }
        }

        // 添加队列
        if (!TextUtils.isEmpty(data.getRid()) && !TextUtils.equals(data.getRid(), roomId)) {
            LogUtil2.debugWithTag(TAG, "startAnimator other  add");
            if (otherQueue == null) {
                otherQueue = new ArrayList<>();
            }
            otherQueue.add(data);
            if (otherQueue.size() == 1) {
                playOtherGrade();
            }
            return;
        }

        if (queue == null) queue = new ArrayList<>();
        // With nothing current, the entry is queued and may play now. Otherwise the user's own
        // entry of equal priority replaces current, an entry of higher priority queues behind it
        // without interrupting, and all others are dropped. Example: with current at priority 2,
        // another user's entry of priority 3 waits, while one of priority 2 is discarded.
        if (current == null) {
            LogUtil2.debugWithTag(TAG, "startAnimator null  add");
            enqueue(data);
        } else {
            if (isSelfUid(data.getUid()) && current.getPriority() == data.getPriority()) { // 自己的
                dismissCurrent();
                LogUtil2.debugWithTag(TAG, "startAnimator replease add");
                enqueue(data);
            } else if (current.getPriority() < data.getPriority()) {
                LogUtil2.debugWithTag(TAG, "startAnimator  add");
                enqueue(data);
            }
        }
    }

    public void startAnimation() {
        // Starts the bar's slide; the AnimatorSet listener tracks animating and calls
        // playNextOther at the end.
        if (animatorSet != null) {
            animatorSet.start();
        }
        ViewUtils2.show(gradeContainer);
    }

    public void hideView() {
        if (queue == null || svgaParser == null || svgaImageView == null) {
            return;
        }
        // Hides the close button, but stops and clears the SVGA only when it is running and queue
        // is empty.
        ViewUtils2.hide(closeButton);
        if (svgaImageView.isAnimating() &&
                queue.size() == 0) {
            svgaImageView.stopAnimation();
            svgaImageView.clear();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 初始化SVGA解析器等
     */
    public void initSvga() {
        if (svgaImageView == null) {
            return;
        }
        svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        svgaParser = SVGAParser.Companion.shareParser();
        // With an unbounded work queue the pool never grows past its 3 core threads;
        // allowCoreThreadTimeOut lets those end after 60 s idle.
        executor = new ThreadPoolExecutor(3, 10, 60 * 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());//图片加载线程池
        executor.allowCoreThreadTimeOut(true);
        // New queues are made on every call, so entries pending from an earlier attachView are
        // dropped.
        queue = new ArrayList<>();
        otherQueue = new ArrayList<>();
        // 初始化力波效果
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil2.debugWithTag(TAG, "onFinished  size = " + queue.size());
                // Own anchor upgrades are not dismissed when the animation finishes. The close
                // button, or its going after 10.5 s, dismisses them.
                if (current != null && current.getType() == 2 && isSelfUid(current.getUid())) {// 用户主播自己的不处理
                    return;
                }

                // Every other finished animation advances queue.
                dismissCurrent();
            }

            @Override
            public void onRepeat() {
                LogUtil2.debugWithTag(TAG, "onRepeat");
                // Each loop also calls hideView, which stops playback once queue is empty.
                hideView();
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

}
