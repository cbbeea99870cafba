/*
 * Plays a queued "user entered the room" banner over a single root view, one message at a time.
 * Callers hand chat messages to enqueueMessage, which filters them and either shows one at once or
 * buffers it in pendingQueue while the shared animating flag is set. showMessage fills the banner
 * views and picks one of two cached AnimatorSets. The set's listener flips animating on start and
 * off on end, and on end it calls showNext, which drains the queue until another animation begins.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.common.AppConfigStore;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.List;

public class EnterRoomAnimator
{
    private Context context = null;
    
    private TextView levelText;
    
    private ImageView starImage;
    
    /**
     * Drawable the star view has in the layout, captured once in bindViews so the VIP and wealth
     * branches can restore it after a special-path message has loaded another image into the star.
     */
    private Drawable defaultStarDrawable;
    
    private ImageView lightImage;
    
    private TextView contentText;
    
    private ImageView bgImage;
    
    private View itemBackground;
    
    private View rootView;
    
    /**
     * Both sets are built lazily on first use in playAnimation and then reused for every later
     * message.
     */
    private AnimatorSet simpleAnimator;
    
    private AnimatorSet vipAnimator;
    
    private String[] levelNames;
    
    /**
     * True from the start of a set until it ends or is cancelled; only EnterAnimatorListener
     * changes it.
     */
    private boolean animating = false;
    
    /**
     * Holds messages that arrived during an animation; dispatchMessage keeps it at 31 entries at
     * most.
     */
    private ArrayDeque<ChatMessage> pendingQueue = null;
    
    public EnterRoomAnimator(Context context, View rootView)
    {
        this.context = context;
        this.pendingQueue = new ArrayDeque<ChatMessage>();
        this.rootView = rootView;
        // bindViews needs rootView to be assigned already, because it looks up every child view
        // through it.
        bindViews();
        this.levelNames = context.getResources().getStringArray(R.array.user_level_name);
    }
    
    /**
     * Branch order matters: a special background wins over the VIP seat, and the VIP seat wins
     * over wealth level. With an empty nickname, or a wealth level below 11 and no other match,
     * nothing plays. The next queued message is then tried.
     */
    private void showMessage(ChatMessage bean)
    {
        if (TextUtils.isEmpty(bean.getNickname()))
        {
            return;
        }
        String uname = bean.getNickname();
        String levelStr = getLevelName(bean.getUid(), bean.getWealthlevel());
        String imoText = context.getResources().getString(R.string.mb_enter_room_hor_anim, uname);
        contentText.setText(imoText);
        levelText.setText(levelStr);
        levelText.setVisibility(View.VISIBLE);
        // Star and light start hidden for every message; only the two-image special path shows
        // them right away, while the VIP set reveals them when its slide-in ends.
        starImage.setVisibility(View.INVISIBLE);
        lightImage.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(bean.getSpecialPath()))
        { // 配置特殊的背景
            Glide.with(context).load(bean.getSpecialPath()).into(bgImage);
            // The level name set above is cleared here, so special-path banners show no level
            // text.
            levelText.setText("");
            if (!TextUtils.isEmpty(bean.getSpecialPathIcon()) && !TextUtils.isEmpty(bean.getSpecialPathSao()))
            {
                starImage.setVisibility(View.VISIBLE);
                lightImage.setVisibility(View.VISIBLE);
                
                Glide.with(context).load(bean.getSpecialPathIcon()).into(starImage);
                Glide.with(context).load(bean.getSpecialPathSao()).into(lightImage);
                playAnimation(2);
            }
            else
            {
                playAnimation(1);
            }
        }
        else if (bean.getIsVipSeat() == 1)
        { // 贵宾的特殊处理
            starImage.setImageDrawable(defaultStarDrawable);
            lightImage.setImageResource(R.drawable.ic_enter_room_light03);
            bgImage.setImageResource(R.drawable.bg_rich_man_come_guest);
            levelText.setText("贵宾");
            playAnimation(2);
        }
        else if (bean.getWealthlevel() >= 11 && bean.getWealthlevel() < 23)
        { // 11级-22级
            starImage.setImageDrawable(defaultStarDrawable);
            lightImage.setImageResource(R.drawable.ic_enter_room_light);
            bgImage.setImageResource(R.drawable.bg_rich_man_come_momal);
            playAnimation(1);
        }
        else if (bean.getWealthlevel() >= 23)
        { // 大于等于23级的
            starImage.setImageDrawable(defaultStarDrawable);
            lightImage.setImageResource(R.drawable.ic_enter_room_light02);
            bgImage.setImageResource(R.drawable.bg_rich_man_come_higher);
            playAnimation(2);
        }
    }
    
    /**
     * Called from EnterAnimatorListener when a set ends.
     */
    private void showNext()
    {
        if (pendingQueue != null)
        {
            // A message that starts an animation sets animating through the set's start listener,
            // which stops the loop; a message that plays nothing is dropped and the next one is
            // polled at once.
            while (!animating)
            {
                ChatMessage broadcastBean = pendingQueue.pollFirst();
                if (broadcastBean == null)
                {
                    break;
                }
                showMessage(broadcastBean);
            }
        }
    }
    
    /**
     * Timeline in ms: background slides in over 0-600; the star scales up, down and up again over
     * 600-3600; the light sweeps right over 600-2100; the background slides out over 3600-4200.
     * playAnimation passes the root view as bgView.
     */
    private AnimatorSet buildVipAnimator(View bgView, View starView, View lightView)
    {
        starView.setVisibility(View.INVISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        int screenWidth = AppGlobals.getScreenMinSide(context);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bgView, "translationX", screenWidth, 0f);
        animator1.setDuration(600L);
        // When the slide-in ends at 600 ms, star and light become visible, just as their own
        // animations begin.
        animator1.addListener(new ShowViewsListener(new SoftReference<View>(starView),
            new SoftReference<View>(lightView)));
        
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bgView, "translationX", 0f, -screenWidth);
        // before() chains this after animator1 alone, so it starts at 600 + 3000 = 3600 ms, when
        // the three star steps (800 + 800 + 1400) have finished.
        animator2.setStartDelay(3000L);
        animator2.setDuration(600L);
        
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f, 1f);
        animator3.setDuration(800L);
        
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(starView, "scaleY", 0.2f, 1f);
        animator4.setDuration(800L);
        
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(starView, "scaleX", 1f, 0.2f);
        animator5.setDuration(800L);
        
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(starView, "scaleY", 1f, 0.2f);
        animator6.setDuration(800L);
        
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f, 1.1f);
        animator7.setDuration(1400L);
        
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(starView, "scaleY", 0.2f, 1.1f);
        animator8.setDuration(1400L);
        
        // 星标依次放大、缩小、再放大
        AnimatorSet set0 = new AnimatorSet();
        // An interpolator set on an AnimatorSet is passed to all of its children, so each scale
        // step runs at a constant rate.
        set0.setInterpolator(new LinearInterpolator());
        set0.play(animator3).with(animator4).before(animator5);
        set0.play(animator5).with(animator6).before(animator7);
        set0.play(animator7).with(animator8);
        set0.setStartDelay(600L);
        ObjectAnimator animator9 =
            ObjectAnimator.ofFloat(lightView, "translationX", 0f, AppUtils.dpToPxOrDefault(context, 145f));
        animator9.setDuration(1500L);
        animator9.setStartDelay(600L);
        // When the sweep ends at 2100 ms, this listener moves the light back and hides both light
        // and star.
        animator9.addListener(new ResetPositionListener(new SoftReference<View>(starView), new SoftReference<View>(
            lightView)));
        animatorSet.play(animator1).with(set0).with(animator9).before(animator2);
        animatorSet.addListener(new EnterAnimatorListener(new SoftReference<EnterRoomAnimator>(this),
            new SoftReference<View>(bgView)));
        
        return animatorSet;
    }
    
    /**
     * Slides the root in from the right edge over 500 ms, holds it for 1500 ms, then slides it off
     * to the left over 500 ms: 2500 ms in all.
     */
    private AnimatorSet buildNormalAnimator(View rootView)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        int screenWidth = AppGlobals.getScreenMinSide(context);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rootView, "translationX", screenWidth, 0f);
        animator1.setDuration(500L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rootView, "translationX", 0f, -screenWidth);
        animator2.setDuration(500L);
        animator2.setStartDelay(1500L);
        animatorSet.playSequentially(animator1, animator2);
        animatorSet.addListener(new EnterAnimatorListener(new SoftReference<EnterRoomAnimator>(this),
            new SoftReference<View>(rootView)));
        return animatorSet;
    }
    
    /**
     * Runs after the light sweep: places the second view at an absolute x of 50 dp and sets it
     * GONE, then makes the first view INVISIBLE.
     */
    private static class ResetPositionListener implements Animator.AnimatorListener
    {
        private SoftReference<View> firstView;
        
        private SoftReference<View> secondView;
        
        public ResetPositionListener(SoftReference<View> firstView, SoftReference<View> secondView)
        {
            this.firstView = firstView;
            this.secondView = secondView;
        }
        
        @Override
        public void onAnimationStart(Animator animation)
        {
        }
        
        @Override
        public void onAnimationEnd(Animator animation)
        {
            // Each callback checks its soft reference first, so a cleared reference makes the step
            // a no-op.
            if (secondView != null && secondView.get() != null)
            {
                secondView.get().setX(AppUtils.dpToPxOrDefault(AppGlobals.context, 50f));
                secondView.get().setVisibility(View.GONE);
            }
            if (firstView != null && firstView.get() != null)
            {
                firstView.get().setVisibility(View.INVISIBLE);
            }
        }
        
        @Override
        public void onAnimationCancel(Animator animation)
        {
        }
        
        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }
    }
    
    /**
     * Makes both views visible when the animation it is attached to ends.
     */
    private static class ShowViewsListener implements Animator.AnimatorListener
    {
        private SoftReference<View> firstView;
        
        private SoftReference<View> secondView;
        
        public ShowViewsListener(SoftReference<View> firstView, SoftReference<View> secondView)
        {
            this.firstView = firstView;
            this.secondView = secondView;
        }
        
        @Override
        public void onAnimationStart(Animator animation)
        {
        }
        
        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (firstView != null && firstView.get() != null)
            {
                firstView.get().setVisibility(View.VISIBLE);
            }
            if (secondView != null && secondView.get() != null)
            {
                secondView.get().setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onAnimationCancel(Animator animation)
        {
            
        }
        
        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }
        
    }
    
    /**
     * Attached to each whole set: it owns the animating flag and drives the queue forward.
     */
    private static class EnterAnimatorListener implements Animator.AnimatorListener
    {
        
        private SoftReference<EnterRoomAnimator> owner;
        
        private SoftReference<View> target;
        
        public EnterAnimatorListener(SoftReference<EnterRoomAnimator> owner, SoftReference<View> target)
        {
            this.owner = owner;
            this.target = target;
        }
        
        @Override
        public void onAnimationStart(Animator animation)
        {
            if (target != null && target.get() != null)
            {
                target.get().setVisibility(View.VISIBLE);
            }
            if (owner != null && owner.get() != null)
            {
                // Setting the flag here makes dispatchMessage queue new messages and stops the
                // showNext loop.
                owner.get().animating = true;
            }
        }
        
        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (target != null && target.get() != null)
            {
                target.get().setVisibility(View.INVISIBLE);
            }
            if (owner != null && owner.get() != null)
            {
                owner.get().animating = false;
                // Clearing the flag before showNext lets the loop poll the next message.
                owner.get().showNext();
            }
        }
        
        @Override
        public void onAnimationCancel(Animator animation)
        {
            // On cancel the flag is cleared, but showNext is not called here.
            if (owner != null && owner.get() != null)
            {
                owner.get().animating = false;
            }
        }
        
        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }
    }
    
    private void bindViews()
    {
        this.levelText = (TextView)rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_enter_level);
        this.starImage = (ImageView)rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_star);
        this.defaultStarDrawable = starImage.getDrawable();
        this.lightImage = (ImageView)rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_light);
        this.contentText = (TextView)rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_enter_content);
        this.itemBackground = rootView.findViewById(R.id.fl_item_bg);
        this.bgImage = (ImageView)rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_enterroom_bg);
        // The root stays hidden until playAnimation starts a set.
        rootView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Names come from the resource array when wealthlevel is below its length; otherwise the user
     * is looked up by uid among the application's custom levels, and "自封神" is returned if none
     * matches.
     */
    public String getLevelName(long uid, int wealthlevel)
    { // 获取等级名称
        if (this.levelNames == null)
        {
            this.levelNames = context.getResources().getStringArray(R.array.user_level_name);
        }
        
        if (wealthlevel < this.levelNames.length)
        {
            return this.levelNames[wealthlevel];
        }
        else
        {
            // Entries that are null or have uid 0 are skipped.
            List<UserCustomLevel> list = ZalvoTiaApplication.getUserCustomLevels();
            if (list != null && list.size() > 0)
            {
                for (UserCustomLevel level : list)
                {
                    if (level == null || level.getUid() == 0)
                    {
                        continue;
                    }
                    else
                    {
                        // Both uids are compared as decimal strings through TextUtils.equals.
                        String realUid = uid + "";
                        String levelId = (level.getUid() + "");
                        if (TextUtils.equals(realUid, levelId))
                        {
                            return level.getLevelName();
                        }
                    }
                }
            }
        }
        return "自封神";
    }
    
    /**
     * Null messages are ignored, and so is every message while the config store's limit status is
     * 1.
     */
    public void enqueueMessage(ChatMessage msg)
    {
        if (msg == null)
        {
            return;
        }
        if (AppConfigStore.getInstance().getLimit2021LevelOneStatus() == 1)
        {
            return;
        }
        
        // Recreates the queue if it was cleared, because dispatchMessage adds to it without a null
        // check.
        if (pendingQueue == null)
        {
            pendingQueue = new ArrayDeque<ChatMessage>();
        }
        dispatchMessage(msg);
    }
    
    /**
     * Shows the message at once when nothing is animating; otherwise it is appended to the queue.
     */
    public void dispatchMessage(ChatMessage bean)
    {
        // Messages with stealth card 1 are never shown or queued.
        if (bean != null && bean.getStealthCard() == 1)
        {
            // 不显示隐身的人进房间
            return;
        }
        
        if (!animating)
        {
            showMessage(bean);
        }
        else
        {
            // When the queue holds 31 entries the oldest is dropped first, so the size never
            // exceeds 31.
            if (pendingQueue.size() > 30)
            {
                pendingQueue.pollFirst();
            }
            pendingQueue.addLast(bean);
        }
    }
    
    /**
     * Type 1 plays the simple slide; any other value plays the VIP set on the root, star and light
     * views.
     */
    public void playAnimation(int type)
    {
        if (type == 1)
        {
            if (simpleAnimator == null)
            {
                simpleAnimator = buildNormalAnimator(rootView);
            }
            simpleAnimator.start();
        }
        else
        {
            if (vipAnimator == null)
            {
                vipAnimator = buildVipAnimator(rootView, starImage, lightImage);
            }
            vipAnimator.start();
        }
        // The root is made visible after start(); EnterAnimatorListener also shows its target when
        // the set starts and hides it when the set ends.
        rootView.setVisibility(View.VISIBLE);
    }
}
