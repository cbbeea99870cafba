/*
 * Plays a queue of SVGA animations one at a time on a single SVGAImageView, filling each
 * animation's layers with names, numbers, labels, badges and round avatars taken from the head
 * GrapHatInfoBean. enqueue adds beans and starts playback when its bean makes the queue size one;
 * playNextSvga decodes the head's file from a local cache or the network into parseCallback, which
 * picks a layout by file name and starts the view. The view callback set in init removes the
 * finished head, thins out queued MVP animations and plays the next one. Avatars are downloaded on
 * a small thread pool by ImageDownloadRunnable, cut into circles by toCircleBitmap, and handed
 * back through handler to the entity already playing.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GrapHatSvgaController {
    private Context context;
    private SVGAImageView svgaView;
    private SVGAParser svgaParser;
    /**
     * The playback queue. Index 0 is the bean being decoded or shown and stays in the list until
     * onFinished or onError removes it, which is why every branch of parseCallback reads
     * pendingBeans.get(0).
     */
    private ArrayList<GrapHatInfoBean> pendingBeans;
    /**
     * Created in init, but onFinished assigns pendingBeans to it, so from then on both fields name
     * the same list object.
     */
    private ArrayList<GrapHatInfoBean> filteredBeans;
    
    // 下载头像用的线程池
    private ThreadPoolExecutor downloadExecutor;
    /**
     * Handler() with no arguments binds to the Looper of the thread that builds the controller, so
     * avatars posted from the pool land on that thread; building the controller on a thread
     * without a Looper throws.
     */
    Handler handler = new Handler();

    /**
     * Stores references only; the parser, queue, pool and view callback are all created in init.
     */
    public GrapHatSvgaController(Context context, SVGAImageView svgaView) {
        this.context = context;
        this.svgaView = svgaView;
    }

    /**
     * Must run before enqueue, which drops beans while the queue is still null. The download pool
     * has an unbounded work queue, so it never grows past its 3 core threads, and the maximum of 10
     * never takes effect. Idle threads end after the 60 000 ms = 60 s keep-alive.
     */
    public void init() {
        svgaParser = SVGAParser.Companion.shareParser();
        pendingBeans = new ArrayList<>();
        filteredBeans = new ArrayList<>();
        // 初始化线程池用于下载图片
        downloadExecutor = new ThreadPoolExecutor(3, 10, 60000, 
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        // 空闲线程超时后退出，控制器被丢弃后线程不会一直存活
        downloadExecutor.allowCoreThreadTimeOut(true);
        
        // This view callback is what moves the queue forward after an animation completes; without
        // init, no animation ever advances.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // An empty queue has nothing to advance; stopPlayback then stops and clears the
                // view only if it is still animating.
                if (pendingBeans == null || pendingBeans.size() <= 0) {
                    stopPlayback();
                    return;
                }
                if (svgaView != null) {
                    // Clears any dimmed backdrop from the finished animation so it does not linger
                    // while the next file decodes.
                    svgaView.setBackgroundColor(Color.parseColor("#00000000"));
                }
                // This assigns the same list, not a copy, so the removals below edit the queue in
                // place.
                filteredBeans = pendingBeans;
                // Walks backwards from the tail to index 1, leaving the finished head alone, and
                // drops any queued MVP bean that still has three or more beans after it, judged on
                // the list as already shortened. Example: [A, M1, M2, B, C, M3] keeps M3 (none
                // after), drops M2 (B, C, M3 after), leaving size 5, then drops M1 (B, C, M3
                // after), giving [A, B, C, M3].
                for (int index = filteredBeans.size() - 1; index >= 1; index--) {
                    if (TextUtils.equals(filteredBeans.get(index).getSvga(), "teampk_mvp_woman.svga")
                            || TextUtils.equals(filteredBeans.get(index).getSvga(), "teampk_mvp_man.svga")
                            || TextUtils.equals(filteredBeans.get(index).getSvga(), "teampk_mvp_up_woman.svga")
                            || TextUtils.equals(filteredBeans.get(index).getSvga(), "teampk_mvp_up_man.svga")) {
                        // index < size - 3 means at least three entries follow index; going from
                        // the end keeps the indexes not yet visited valid after a removal.
                        if (index < filteredBeans.size() - 3) {
                            filteredBeans.remove(index);
                        }
                    }
                }

                pendingBeans = filteredBeans;
                // Removes the finished head; in the example above [B, C, M3] remains and B plays
                // next.
                pendingBeans.remove(0);
                if (pendingBeans != null && pendingBeans.size() > 0) {
                    playNextSvga();
                } else {
                    stopPlayback();
                }
            }

            @Override
            public void onRepeat() {
                stopPlayback();
            }

            @Override
            public void onStep(int i, double percentage) {
            }
        });
    }

    /**
     * Starts playback only when this bean makes the queue size one; later beans wait until
     * onFinished or onError reaches them. Example: three calls in a row call playNextSvga once,
     * for the first bean.
     */
    public void enqueue(GrapHatInfoBean bean) {
        if (pendingBeans == null || svgaParser == null || svgaView == null) {
            return;
        }
        
        pendingBeans.add(bean);
        if (pendingBeans.size() == 1) {
            playNextSvga();
        }
    }

    /**
     * Receives the decoded head animation, chooses a layout by the head's file name and, in every
     * branch but the failure one, fills an SVGADynamicEntity whose keys name layers in that file
     * before starting the view. Text and badges are set before the view starts; avatars arrive
     * only later, when their download tasks post them. A name matching none of the branches starts
     * no animation here.
     */
    SVGAParser.ParseCompletion parseCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            // 配对成功动画 - 双方头像异步加载
            if (TextUtils.equals(pendingBeans.get(0).getSvga(), "heart_correct_success.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                // Sizes are in pixels, as TextPaint.setTextSize takes them: 20 for nicknames and
                // 18 for the mic numbers.
                TextPaint textPaint = createTextPaint(20);
                TextPaint textmicnum1 = createColoredTextPaint(18, "#EF5256");
                TextPaint textmicnum2 = createColoredTextPaint(18, "#4E5EE3");

                textPaint.setTextAlign(Paint.Align.CENTER);
                textmicnum1.setTextAlign(Paint.Align.CENTER);
                textmicnum2.setTextAlign(Paint.Align.CENTER);
                
                // 获取数据
                String upImageUrl = pendingBeans.get(0).getUpMaxHeadImage();
                String downImageUrl = pendingBeans.get(0).getDownMaxHeadImage();
                String upNickname = pendingBeans.get(0).getUpMaxNickname();
                String downNickname = pendingBeans.get(0).getDownMaxNickname();
                String upMaxMicNum = String.valueOf(pendingBeans.get(0).getUpMaxMicNum());
                String downMaxMicNum = String.valueOf(pendingBeans.get(0).getDownMaxMicNum());

                // 异步加载图片
                if (!TextUtils.isEmpty(upImageUrl)) {
                    // The entity goes to the view below before this download ends; the avatar
                    // appears on the Bitmap7 layer when BitmapPostRunnable runs on the handler
                    // thread.
                    loadImageAsync(dynamicEntity, upImageUrl, "Bitmap7");
                }
                if (!TextUtils.isEmpty(downImageUrl)) {
                    loadImageAsync(dynamicEntity, downImageUrl, "icon_head_default1");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(upNickname)) {
                    // Nicknames are passed through ViewFitterUtilKt.ellipsize with limit 4 before
                    // they are drawn.
                    upNickname = ViewFitterUtilKt.ellipsize(upNickname, 4);
                    dynamicEntity.setDynamicText(upNickname, textPaint, "Bitmap5");
                }
                if (!TextUtils.isEmpty(downNickname)) {
                    downNickname = ViewFitterUtilKt.ellipsize(downNickname, 4);
                    dynamicEntity.setDynamicText(downNickname, textPaint, "Bitmap1");
                }
                
                if (!TextUtils.isEmpty(upMaxMicNum)) {
                    dynamicEntity.setDynamicText(upMaxMicNum, textmicnum1, "Bitmap2");
                }
                if (!TextUtils.isEmpty(downMaxMicNum)) {
                    dynamicEntity.setDynamicText(downMaxMicNum, textmicnum2, "Bitmap6");
                }

                // The view gets this entity object itself, the same one the avatar tasks will
                // later write into.
                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
                // Dims the area behind the animation with #7f000000, black at alpha 0x7f (127 of
                // 255); onFinished and onError set it back to #00000000 before the next bean
                // plays.
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            }
            // 配对失败动画 - 无动态内容
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "heart_correct_failure.svga")) {
                svgaView.setVideoItem(svgaVideoEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
            // 处理女粉帽子数据 - 图片异步加载
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "heart_correct_woman.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createTextPaint(16);
                TextPaint textPaint1 = createTextPaint(13);
                TextPaint textmicnum = createColoredTextPaint(18, "#EF5256");

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);
                textmicnum.setTextAlign(Paint.Align.CENTER);
                
                // 获取数据
                String imageUrl = pendingBeans.get(0).getUpMaxHeadImage();
                String nickname = pendingBeans.get(0).getUpMaxNickname();
                String upMaxMicNum = String.valueOf(pendingBeans.get(0).getUpMaxMicNum());
                // The label and badge come from HeartCorrectHelper; a badge id of -1 means no
                // badge is set.
                String maxLabel = HeartCorrectHelper.getUpMaxLabel(pendingBeans.get(0));
                int badgeResId = HeartCorrectHelper.getUpMaxBadgeResId(context, pendingBeans.get(0));

                // 设置勋章（如果有）
                if (context != null && badgeResId != -1) {
                    Bitmap badgeBitmap = BitmapFactory.decodeResource(context.getResources(), badgeResId, null);
                    String badgeKey = "74400306504af6184403a363de338640";
                    dynamicEntity.setDynamicImage(badgeBitmap, badgeKey);
                }

                // 异步加载头像
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImageAsync(dynamicEntity, imageUrl, "icon_head_default");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(nickname)) {
                    // Here the nickname sits on Bitmap4, the mic number on Bitmap1 and the label
                    // on Bitmap2, which are different keys from the success branch for the same
                    // kinds of data.
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap4");
                }

                if (!TextUtils.isEmpty(upMaxMicNum)) {
                    dynamicEntity.setDynamicText(upMaxMicNum, textmicnum, "Bitmap1");
                }
                
                if (!TextUtils.isEmpty(maxLabel)) {
                    dynamicEntity.setDynamicText(maxLabel, textPaint1, "Bitmap2");
                }

                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
            }
            // 处理男粉帽子数据 - 图片异步加载
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "heart_correct_man.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createTextPaint(16);
                TextPaint textPaint1 = createTextPaint(13);
                TextPaint textmicnum = createColoredTextPaint(18, "#4E5EE3");

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);
                textmicnum.setTextAlign(Paint.Align.CENTER);
                
                // 获取数据
                String imageUrl = pendingBeans.get(0).getDownMaxHeadImage();
                String nickname = pendingBeans.get(0).getDownMaxNickname();
                String downMaxMicNum = String.valueOf(pendingBeans.get(0).getDownMaxMicNum());
                String maxLabel = HeartCorrectHelper.getDownMaxLabel(pendingBeans.get(0));
                int badgeResId = HeartCorrectHelper.getDownMaxBadgeResId(context, pendingBeans.get(0));

                // 设置勋章（如果有）
                if (context != null && badgeResId != -1) {
                    Bitmap badgeBitmap = BitmapFactory.decodeResource(context.getResources(), badgeResId, null);
                    String badgeKey = "74400306504af6184403a363de338640";
                    dynamicEntity.setDynamicImage(badgeBitmap, badgeKey);
                }

                // 异步加载头像
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImageAsync(dynamicEntity, imageUrl, "icon_head_default");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap4");
                }

                if (!TextUtils.isEmpty(downMaxMicNum)) {
                    dynamicEntity.setDynamicText(downMaxMicNum, textmicnum, "Bitmap1");
                }
                
                if (!TextUtils.isEmpty(maxLabel)) {
                    dynamicEntity.setDynamicText(maxLabel, textPaint1, "Bitmap2");
                }
                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
            }
            // 处理女贡献帽子mvp数据 - 图片异步加载
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "teampk_mvp_woman.svga")) {
                SVGADynamicEntity dynamicEntity =new SVGADynamicEntity();
                TextPaint textPaint = createTextPaint(26);
                TextPaint textPaint1 = createTextPaint(14);
                
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);
                
                // 获取数据
                String imageUrl = pendingBeans.get(0).getMaxHeadimage();
                String nickname = pendingBeans.get(0).getMaxNickname();
                // Grade and level fill the two %s slots, so grade 3 and level 5 give "LV3-5"; a
                // null value prints as "null".
                String level = String.format("LV%s-%s", pendingBeans.get(0).getMaxHatGrade(), pendingBeans.get(0).getMaxHatLevel());

                // 异步加载头像
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImageAsync(dynamicEntity, imageUrl, "c7ca097c18010b39651b837ff3866355");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                
                // The format always contains "LV", so this check always passes.
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint1, "Bitmap2");
                }

                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            }
            // 处理男贡献帽子mvp数据 - 图片异步加载
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "teampk_mvp_man.svga")) {
                SVGADynamicEntity  dynamicEntity=new SVGADynamicEntity();
                TextPaint textPaint = createTextPaint(26);
                TextPaint textPaint1 = createTextPaint(14);

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);
                
                // 获取数据
                String imageUrl = pendingBeans.get(0).getMaxHeadimage();
                String nickname = pendingBeans.get(0).getMaxNickname();
                String level = String.format("LV%s-%s", pendingBeans.get(0).getMaxHatGrade(), pendingBeans.get(0).getMaxHatLevel());

                // 异步加载头像
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImageAsync(dynamicEntity, imageUrl, "c7ca097c18010b39651b837ff3866355");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint1, "Bitmap2");
                }

                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            }
            // 处理女主播贡献帽子mvp数据 - 图片异步加载
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "teampk_mvp_up_woman.svga")) {
                SVGADynamicEntity dynamicEntity =new SVGADynamicEntity();
                TextPaint textPaint = createTextPaint(26);
                TextPaint textPaint1 = createTextPaint(14);

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);

                // 获取数据
                String imageUrl = pendingBeans.get(0).getMaxHeadimage();
                String nickname = pendingBeans.get(0).getMaxNickname();
                String level = String.format("LV%s-%s", pendingBeans.get(0).getMaxHatGrade(), pendingBeans.get(0).getMaxHatLevel());

                // 异步加载头像
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImageAsync(dynamicEntity, imageUrl, "c7ca097c18010b39651b837ff3866355");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint1, "Bitmap2");
                }

                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            }
            // 处理男主播贡献帽子mvp数据 - 图片异步加载
            else if (TextUtils.equals(pendingBeans.get(0).getSvga(), "teampk_mvp_up_man.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createTextPaint(26);
                TextPaint textPaint1 = createTextPaint(14);

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint1.setTextAlign(Paint.Align.CENTER);

                // 获取数据
                String imageUrl = pendingBeans.get(0).getMaxHeadimage();
                String nickname = pendingBeans.get(0).getMaxNickname();
                String level = String.format("LV%s-%s", pendingBeans.get(0).getMaxHatGrade(), pendingBeans.get(0).getMaxHatLevel());

                // 异步加载头像
                if (!TextUtils.isEmpty(imageUrl)) {
                    loadImageAsync(dynamicEntity, imageUrl, "c7ca097c18010b39651b837ff3866355");
                }
                
                // 文字直接设置
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint1, "Bitmap2");
                }

                svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            }
        }

        // On a parse failure the cached copy of the head's file is deleted through
        // SvgaResourceManager, then the head is dropped and the next bean is tried, so one bad
        // file does not stop the queue.
        @Override
        public void onError() {
            if (pendingBeans.get(0) != null && pendingBeans.get(0).getSvga() != null) {
                SvgaResourceManager.COMPANION.getInstance().deleteSvgaCache(pendingBeans.get(0).getSvga());
            }
            // If removing the head left the queue empty, playNextSvga stops playback itself.
            if (pendingBeans.size() > 0) {
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#00000000"));
                }
                pendingBeans.remove(0);
                playNextSvga();
            } else {
                stopPlayback();
            }
        }
    };

    /**
     * 创建白色加粗文字画笔
     */
    private TextPaint createTextPaint(int textSize) {
        // Each call returns a fresh paint, so branches can set alignment on theirs without
        // touching another's; the text is white and fake-bold.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
    
    /**
     * Same as createTextPaint with a caller-given color; Color.parseColor throws
     * IllegalArgumentException for text it cannot parse, so callers must pass well-formed hex
     * strings.
     */
    private TextPaint createColoredTextPaint(int textSize, String colorHex) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setColor(Color.parseColor(colorHex));
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * 播放队首的SVGA动画
     */
    private void playNextSvga() {
        if ((pendingBeans == null || pendingBeans.size() <= 0)) {
            stopPlayback();
            return;
        }
        try {
            // Reads the head without removing it; onFinished or onError removes it later.
            String svgaName = pendingBeans.get(0).getSvga();
            
            // 使用本地缓存的SVGA文件
            FileInputStream stream = SvgaResourceManager.COMPANION.getInstance().getSvgaInputStream(svgaName);
            // The network URL is the resolved resource base followed by the file name.
            if (stream == null) {
                // 如果本地没有，则从网络加载
                svgaParser.decodeFromURL(new URL(
                    AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.sample.example/resource/mobile/activeSvga/") + pendingBeans.get(0).getSvga()), 
                    parseCallback, null);
            } else {
                // 使用InputStream方式加载本地文件
                svgaParser.decodeFromInputStream(stream, pendingBeans.get(0).getSvga(), 
                    parseCallback, true, null, pendingBeans.get(0).getSvga());
            }
        } catch (Exception e) {
            // Exceptions such as MalformedURLException are only printed, and the head stays in the
            // queue.
            e.printStackTrace();
        }
    }

    /**
     * 在线程池中异步下载头像
     */
    private void loadImageAsync(SVGADynamicEntity dynamicEntity, String imageUrl, String imageKey) {
        // Before init there is no pool, and the avatar is skipped.
        if (downloadExecutor == null) {
            return;
        }
        // Each avatar is its own task; its bitmap comes back through handler as a
        // BitmapPostRunnable.
        downloadExecutor.execute(new ImageDownloadRunnable(this, imageUrl, dynamicEntity, imageKey));
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Does nothing before init.
        if (pendingBeans == null || svgaParser == null || svgaView == null) {
            return;
        }
        // Stops only when the queue is empty and the view is animating; with a bean still queued,
        // the current animation keeps running. clear() also removes the shown content.
        if (svgaView.isAnimating() && pendingBeans.size() == 0) {
            svgaView.stopAnimation();
            svgaView.clear();
        }
    }

    /**
     * 将Bitmap处理为圆形
     * 先缩放到固定尺寸，再进行圆形裁剪
     */
    static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null; // 如果bitmap为null，直接返回null
        }
        
        // Every avatar comes out 400 by 400 pixels, whatever the source size.
        int diameter = 400;
        Bitmap scaledBitmap = null;
        Bitmap output = null;
        
        try {
            // 先缩放到目标尺寸，避免对大图进行圆形处理
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, true);
            
            output = Bitmap.createBitmap(diameter,
                    diameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // 绘制圆形遮罩
            canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);

            // 设置混合模式
            paint.reset();
            // SRC_IN keeps source pixels only where the destination, the circle, is opaque, so the
            // image shows through the circle and the corners remain transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // 绘制缩放后的图片
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        } catch (Exception e) {
            // On failure, output is null if creation failed, or a bitmap drawn only in part.
            e.printStackTrace();
        }
        return output;
    }
}
