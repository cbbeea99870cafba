/*
 * Shows flying comment banners across a live room. Each add method inflates a banner, picks a
 * vertical row, attaches it and records it in viewsByKey under the item's key. A Handler then
 * slides it horizontally and, once the slide time has passed, detaches it. Messages with what 0
 * start a slide, with arg1 choosing the duration rule; MSG_REMOVE detaches the banner; MSG_GENERAL
 * and MSG_TEN_YEAR each drain a FIFO queue one item per tick. Nothing is added until show() sets
 * started, and hide() or clearAll() clear it again. The add methods share lastRow, rowCount and
 * flyMode, so one kind of banner changes how the next one is placed or filled.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.TenYearDanmuContent;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.NobleBadgeHelper;

import java.util.LinkedList;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;


public class XCDanmuView extends RelativeLayout{

	/**
	 * Slide time in ms for arg1 6 messages, which only addChatDanmu posts.
	 */
	private static final int FLY_DURATION = 7000;//直播间飘屏动画时长
	
	/**
	 * Gate checked first by every add and enqueue method; only show() sets it true, and hide() and
	 * clearAll() set it false.
	 */
	private boolean started = false;
	
	private Context context;
	/**
	 * Live banners by item key: each add...View puts an entry and MSG_REMOVE drops it. Two items
	 * with the same key share one entry, so the later view replaces the earlier one here and the
	 * first removal message detaches the later view.
	 */
	private WeakHashMap<String,View> viewsByKey;
	private Random random;
	/**
	 * Read once in init() and used both as the off-screen layout position and as the slide start,
	 * so a width change after construction is not picked up.
	 */
	private int screenWidth;
	
	@SuppressWarnings("unused")
	private int rowLimit = 30;
	//最多显示3行
	private int rowCount = 3;
	/**
	 * Slide times in ms for what-0 messages whose arg1 is not 5, 6, 7 or 8; one is picked at
	 * random per banner.
	 */
	private int [] durations = new int[]{10000,12000,10500,12500};
	//记录上一次显示的行
	int lastRow = 0;
	/**
	 * lastRow2, lastRow3 and rowState are used only by addTenYearView, which avoids the last three
	 * rows it chose instead of just the last one.
	 */
	int lastRow2 = 0;
	int lastRow3 = 0;
	/**
	 * Which of lastRow, lastRow2 or lastRow3 the next ten-year row is stored in: 0 or 3 writes
	 * lastRow, 1 writes lastRow2, 2 writes lastRow3.
	 */
	int rowState = 0;
	//间隔
	private int delayMillis = 150;

	/**
	 * Rebuilt for each arg1 8 message; kept in a field, but each use creates a new value.
	 */
	private PropertyValuesHolder translationHolder;

	private final int maxRows = 4;
	/**
	 * Row height per row index; since all entries are 150, topMargin is 150 times the row, for
	 * example 0, 150 or 300 when rowCount is 3. Five entries cover index values up to 4, which
	 * rowCount 5 reaches.
	 */
	private int[] rowOffsets = new int[] {
		150,150,150,150,150
	} ;

	/**
	 * Number of welcome banners already shown, loaded from AppPreferences so sendWelcome's limit
	 * holds across sessions.
	 */
	private int welcomeCount;
	
	/**
	 * Marker strings in post content; stripTags removes them and spanTags counts their lengths to
	 * find where the poster name starts.
	 */
	private String levelTag = "[level]";
	private String vipTag = "[vip]";
	private String guardTag = "[guard]";
	private String loveTag = "[love]";
	private String rankTag = "[rank]";
	private String doutuTag = "[doutu]";
	private int flyMode=0;//0：正常，1：侧滑
	/**
	 * Read by onLayout for the start position and by the slide branch of the handler for the
	 * animation end points.
	 */
	private XCDirection direction = XCDirection.FROM_RIGHT_TO_LEFT;
	
    /**
     * A what of 0, which is none of these codes, falls through to the slide branch of
     * handleMessage.
     */
    static final int MSG_TEN_YEAR = 1;
	static final int MSG_REMOVE = 2;
	static final int MSG_GENERAL = 3;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);

				// On API levels below HONEYCOMB_MR1 every message is dropped, so nothing is
				// animated, removed or drained from the queues.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					return;
				}
				// One ten-year tick adds one banner, schedules its slide after delayMillis and
				// schedules the next tick after 800 ms. An empty queue schedules nothing, which
				// ends the chain until enqueueTenYear starts it again.
				if (msg.what == MSG_TEN_YEAR) {
					TenYearDanmuContent data = tenYearQueue.pollFirst();
					if (data != null) {
						addTenYearView(data);
						Message message = handler.obtainMessage();
						message.what = 0;
						// arg1 8 selects the ten-year slide, whose length comes from the banner's
						// explicit layout width.
						message.arg1 = 8;
						message.obj = data.getKey();
						sendMessageDelayed(message, delayMillis);

						Message msgTen = handler.obtainMessage();
						msgTen.what = MSG_TEN_YEAR;
						handler.sendMessageDelayed(msgTen, 800);
					}
					return;
				}

				else if (msg.what == MSG_REMOVE) {
					
					// If the key is gone, get returns null and removeView(null) ends in the outer
					// catch; any exception anywhere in handleMessage is swallowed, so only that
					// message is lost.
					String key = (String) msg.obj;
					removeView(viewsByKey.get(key));
					LogUtil2.error(viewsByKey.size()+"-------size");
					viewsByKey.remove(key);
					return;
				}else if(msg.what == MSG_GENERAL){
					try {

						// Same tick pattern as the ten-year queue, with compact banners, arg1 5
						// and an 800 ms spacing.
						DanmuItem item = danmuQueue.pollFirst();
						if (item != null) {
							addCompactView(item);
							Message message = handler.obtainMessage();
							message.what = 0;
							message.arg1 = 5;
							message.obj = item.key;
							sendMessageDelayed(message, delayMillis);

							Message msgGen = handler.obtainMessage();
							msgGen.what = MSG_GENERAL;
							handler.sendMessageDelayed(msgGen, 800);

						}
					} catch (Exception e) {
					}

					return;
				}
				// Slide branch: the key names a banner added delayMillis earlier by one of the add
				// methods.
				String key = (String) msg.obj;
				int arg1 =msg.arg1;
				if (arg1 == 8) {
					// Ten-year slide runs translationX from screenWidth to -(screenWidth + width)
					// for width * 5 ms. For example, a width of 600 gives 3000 ms, and removal is
					// scheduled at the same delay.
					translationHolder = PropertyValuesHolder.ofFloat("translationX", screenWidth, -(screenWidth + viewsByKey.get(key).getLayoutParams().width));
					ObjectAnimator.ofPropertyValuesHolder(viewsByKey.get(key), translationHolder).setDuration(viewsByKey.get(key).getLayoutParams().width * 5).start();

					Message message = handler.obtainMessage();
					message.what = MSG_REMOVE;
					message.obj = key;
					sendMessageDelayed(message, viewsByKey.get(key).getLayoutParams().width * 5);
				} else {
					ObjectAnimator animator;

					if (direction == XCDirection.FROM_RIGHT_TO_LEFT) {
						// arg1 7 and 8 banners get an explicit width from their add method, so the
						// layout params are read. Other banners wrap content, and getWidth() stays
						// 0 until layout has run, which is why slide messages are posted
						// delayMillis after addView.
						if (arg1 == 7 || arg1 == 8) {
							animator = ObjectAnimator.ofFloat(viewsByKey.get(key), "translationX", screenWidth, -(screenWidth + viewsByKey.get(key).getLayoutParams().width));

						} else {
							// The on-screen x is the layout left plus translationX. onLayout puts
							// the banner at screenWidth, so with screenWidth 1080 and width 400 it
							// moves from 2160 to -400.
							animator = ObjectAnimator.ofFloat(viewsByKey.get(key), "translationX", screenWidth, -(screenWidth + viewsByKey.get(key).getWidth()));

						}

					} else {
						// Left-to-right banners are laid out at -width, so translationX 0 to
						// screenWidth + width moves them from just off the left edge to just off
						// the right edge.
						animator = ObjectAnimator.ofFloat(viewsByKey.get(key), "translationX", 0,
								screenWidth + viewsByKey.get(key).getWidth());
					}
					if(arg1==8){
						animator.setDuration(viewsByKey.get(key).getLayoutParams().width * 5);
					}else if (arg1 == 6) {
						animator.setDuration(FLY_DURATION);
					} else if (arg1 == 5) {
						animator.setDuration(5000);
					} else {

						// A new Random seeded with the current time gives a value from 0 to 99,
						// and % 4 maps it to an index from 0 to 3. For example, 57 % 4 = 1 picks
						// 12000 ms.
						int durationIndex = new Random(System.currentTimeMillis()).nextInt(100) % durations.length;
						animator.setDuration(durations[durationIndex]);
					}

					animator.setInterpolator(new LinearInterpolator());
					animator.start();

					Message message = handler.obtainMessage();
					message.what = MSG_REMOVE;
					message.obj = key;
					// Removal waits exactly the slide time, so the banner is detached when it
					// reaches its end point.
					sendMessageDelayed(message, animator.getDuration());
				}
			} catch (Exception e) {
			}
		};
	};
	
	
	boolean initialized;

    /**
     * Pending ten-year banners, filled by enqueueTenYear and drained one per MSG_TEN_YEAR tick.
     */
    LinkedList<TenYearDanmuContent> tenYearQueue;
	/**
	 * Pending compact banners, filled by enqueueDanmu and drained one per MSG_GENERAL tick.
	 */
	LinkedList<DanmuItem> danmuQueue;
	
	
	/**
	 * Needs getContext() for the screen width, so it runs after super() in the constructor.
	 */
	private void init() {
		screenWidth = getScreenWidth();
		random = new Random();	
		viewsByKey = new WeakHashMap<String, View>();
		welcomeCount = AppPreferences.getInstance().getDanmuCount();
		// Banners are laid out outside the view's bounds (at screenWidth or -width), and drawing
		// past the edges depends on children not being clipped.
		this.setClipChildren(false);
	}
	
	
	
	/**
	 * HIDE fades out over 400 ms and SHOW fades in over 1000 ms; the visibility only changes in
	 * onAnimationEnd, so during a fade-in the view keeps its previous visibility.
	 */
	private void fade(final XCAction action){
        AlphaAnimation animation;
        if(action==XCAction.HIDE){
           animation = new AlphaAnimation(1,0);
            animation.setDuration(400);
        }else{
            animation = new AlphaAnimation(0, 1);
            animation.setDuration(1000);
        }
        this.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				  if(action==XCAction.HIDE){
                      XCDanmuView.this.setVisibility(GONE);
                  }else{
                      XCDanmuView.this.setVisibility(VISIBLE);
                  }
			}
		});
        
    }

	/**
	 * 获取屏幕宽度
	 */
    private int getScreenWidth(){
    	// Width in pixels of the default display from WindowManager metrics, not the width of this
    	// view.
    	WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics outMetrics = new DisplayMetrics();
    	wm.getDefaultDisplay().getMetrics(outMetrics);
    	return outMetrics.widthPixels;
    }


	/**
	 * With no logged-in user the name is returned unchanged; otherwise CommonUtils decides how the
	 * own nickname is shown.
	 */
	private String replaceSelfNick(String posterName){
		UserBase userInfo = AppGlobals.userInfo;
		if (userInfo!=null){
			return CommonUtils.resolveSelfName(posterName,userInfo.getNickname());
		}else{
			return posterName;
		}

	}

	/**
	 * FORM_LEFT_TO_RIGHT is any direction other than FROM_RIGHT_TO_LEFT in the handler and
	 * onLayout checks.
	 */
	public enum XCDirection{FROM_RIGHT_TO_LEFT, FORM_LEFT_TO_RIGHT}
	
	public boolean isStarted() {
		return started;
	}

	public XCDanmuView(Context context) {
		this(context, null);
	}

	public XCDanmuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initialized = true;
		// The queues and the span cache are created before init(), so every later call finds them
		// non-null.
		tenYearQueue = new LinkedList<>();
		danmuQueue = new LinkedList<>();
		bitmapCache=new LruCache<>(10);
		this.context = context;
		init();
	}
	
	/**
	 * Removes each tag only when a space follows it, except levelTag, which is removed without a
	 * space and only when wealthlevel is -1. For example, "[vip] hi" becomes "hi", but "[vip]hi"
	 * is left as it is.
	 */
	public String stripTags(String content,DanmuItem item){
		 
		content = content.replace(guardTag+" ", "");
		content = content.replace(vipTag+" ", "");
		content = content.replace(rankTag+" ", "");
		content = content.replace(doutuTag+" ", "");
		content = content.replace(loveTag+" ", "");
		
		if(item.wealthlevel==-1&&item.wealthlevel==-1){
			content = content.replace(levelTag, "");
		}

		return content;		
	}
	
	public void colorPosterName(String postContent,DanmuItem danmu,SpannableStringBuilder builder){
		int startPoint=spanTags(postContent,danmu,builder);
		// The colour span starts after the tag prefix that spanTags measured and covers the name
		// plus one char. For example, a return of 8 and a 4-char name colour chars 8 to 12, with
		// the end index 13 excluded.
		int endPoint=startPoint+replaceSelfNick(danmu.posterName).length()+1;
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)), startPoint, endPoint, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	public enum XCAction {
		SHOW, HIDE
	}
    /**
     * At most 10 spans, keyed by drawable resource id; a cached span instance is set on each
     * builder that shows the same icon.
     */
    private LruCache<Integer,BitmapImageSpan> bitmapCache;
	/**
	 * level -1 picks the mystery icon, 0 a host icon and 1 a user icon for levelNum. Any other
	 * level leaves id as 0, which is used as the cache key and passed to decodeResource.
	 */
	public void setLevelIcon(SpannableStringBuilder ssb, int level, int levelNum, int start, int end){
		int id=0;
        if (level == -1) {
            id= R.drawable.mystery_level_icon;
        } else if (level == 0) {
            id = CommonUtils.getHostLevelIcon(levelNum);
        } else if (level == 1) {
            id = CommonUtils.getUserLevelIcon(levelNum);
        }

        // A cache miss decodes the bitmap once and stores the new span, so later banners with the
        // same icon skip decoding.
        if (bitmapCache.get(id)==null){
			Bitmap levelBmp = BitmapFactory.decodeResource(context.getResources(), id);
			BitmapImageSpan span=new BitmapImageSpan(context, levelBmp);
			ssb.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			bitmapCache.put(id,span);
		}else{
        	ssb.setSpan(bitmapCache.get(id),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
    }
	/**
	 * Returns the index where the poster name starts, which is the prefix length plus one. The
	 * prefix chars from 0 to addLength are covered by a level icon span.
	 */
	public int spanTags(String postContent,DanmuItem item,SpannableStringBuilder builder){
		int addLength=0;

		// For the mystery poster, each tag found adds its length, plus one for the trailing space
		// on every tag except levelTag. For example, "[level]" and "[vip]" give 7 + 6 = 13 and a
		// return of 14.
		if ("神秘人".equals(item.posterName)){
			// 神秘人飞屏 添加 等级标签
			if (postContent.contains(levelTag)){
				addLength+=levelTag.length();
			}
			if(postContent.contains(rankTag)){
				addLength+=rankTag.length()+1;
			}
			if(postContent.contains(guardTag)){
				addLength+=guardTag.length()+1;
			}
			if(postContent.contains(vipTag)){
				addLength+=vipTag.length()+1;
			}
			if(postContent.contains(doutuTag)){
				addLength+=doutuTag.length()+1;
			}
			if(postContent.contains(loveTag)){
				addLength+=loveTag.length()+1;
			}
			setLevelIcon(builder,-1,item.wealthlevel,0,addLength);

		}else{
			// Only levelTag counts for other posters. A known wealth level covers chars 0 to 7
			// with the user icon and returns 8; wealthlevel -1, or no levelTag at all, returns 1.
			if(postContent.contains(levelTag)){
				addLength+=levelTag.length();
				if(item.wealthlevel!=-1&&item.wealthlevel!=-1){
					setLevelIcon(builder,1,item.wealthlevel,0,addLength);
				}else{
					return 1;
				}
			}


		}
		return addLength+1;
	}

    public void show(){
    	// started is set only after the fade begins, so banners can be added while the view is
    	// still fading in.
    	fade(XCAction.SHOW);
    	started = true;
    }
    
    /**
     * Hides at once and drops every pending message, including queue ticks and removals. Children
     * already attached stay in the layout and in viewsByKey, and queued items stay in their lists
     * until the next enqueue starts a new tick.
     */
    public void clearAll(){
        this.setVisibility(GONE);
        Set<String> keys = viewsByKey.keySet();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                View view = viewsByKey.get(key);
                if (view != null) {
                    view.clearAnimation();
                }
            }
        }
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

	/**
	 * 添加一条弹幕
	 */
	@SuppressWarnings("deprecation")
	public void addDanmu(DanmuItem item) {
		// Banner content is filled only when flyMode is 0, so flyMode is reset before the view is
		// built; arg1 stays 0, which gives a random duration from durations.
		if(!started) return;
		flyMode=0;
		String key = item.key;

		//创建一条弹幕
		addNormalView(item);

		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj=key;
		handler.sendMessageDelayed(msg,delayMillis);

		started = true;

	}
	
	

	/**
	 * 添加聊天样式弹幕
	 */
	@SuppressWarnings("deprecation")
	public void addChatDanmu(DanmuItem item) {
		// Chat banners exist only in landscape; in portrait addChatView returns false and nothing
		// is scheduled.
		if(!started) return;
		boolean success = addChatView(item);
		if (!success)
			return;

		flyMode=0;
		
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = 6;
		msg.obj=item.key;
		handler.sendMessageDelayed(msg,delayMillis);

		started = true;

	}

	/**
	 * Shows a fixed greeting at most 4 times across sessions. The count is raised and saved even
	 * when addDanmu returns early because the view is not started.
	 */
	public void sendWelcome(){
		if(welcomeCount<4){
			DanmuItem item = new DanmuItem();
			item.posterAvatarUrl="";
			item.postContent = "欢迎进入新的飞屏时代～";
			item.posterName = "官方";
			// The key is the current time in ms, so two greetings made in the same millisecond
			// would share one viewsByKey entry.
			item.key = System.currentTimeMillis()+"";
			addDanmu(item);
			welcomeCount++;
			AppPreferences.getInstance().setDanmuCount(welcomeCount);
		}
		
	}
	
	/**
	 * 添加一条普通弹幕
	 */
	@SuppressWarnings("deprecation")
	public void addGeneralDanmu(DanmuItem item) {
		// arg1 7 makes the slide use the explicit width set by addGeneralView.
		if(!started) return;
		flyMode=0;
		String key = item.key;
		addGeneralView(item);

		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = 7;
		msg.obj = key;
		handler.sendMessageDelayed(msg,delayMillis);

		started = true;
			
		
	}
	
	public void enqueueDanmu(DanmuItem item){
		if(!started) return;
		danmuQueue.add(item);
		// Only the first item starts a tick, which runs without delay; the chain then keeps itself
		// going every 800 ms while items remain.
		if (!handler.hasMessages(MSG_GENERAL)) {
			Message message = handler.obtainMessage();
			message.what = MSG_GENERAL;
			handler.sendMessage(message);
		}
		started = true;
		
	}
	
	/**
	 * 展示贵族飞屏弹幕
	 */
	public void addNobleDanmu(DanmuItem item) {
		
		// arg1 7 here too, because addNobleView sets an explicit width on the banner.
		if(!started) return;
		flyMode=0;
		
		String key = item.key;

		addNobleView(item);

		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = 7;
		msg.obj = key;
		handler.sendMessageDelayed(msg,delayMillis);

		started = true;

	}
	
	/**
	 * 展示轰趴活动飞屏
	 */
	public void addPartyDanmu(DanmuItem item) {
		
		// Party banners keep arg1 0, so their slide uses getWidth() and a random duration.
		if(!started) return;
		
		flyMode=0;
		
		//创建一条弹幕
		String key = item.key;
		addPartyView(item);
		
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = key;
		handler.sendMessageDelayed(msg,delayMillis);

		started = true;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after RelativeLayout places the children and moves each banner off screen, on the
		// side it enters from; the handler's translationX then slides it across.
		int count = getChildCount();
		//需要在onLayout中将子View重新摆放。
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			LayoutParams params = (LayoutParams) v.getLayoutParams();
			// Children with a positive left margin keep the position RelativeLayout gave them.
			if(params.leftMargin>0){
				continue;
			}
			if(direction == XCDirection.FORM_LEFT_TO_RIGHT){
				v.layout(-v.getMeasuredWidth(), params.topMargin, 0, params.topMargin+v.getMeasuredHeight());
			}else{
				// A banner with topMargin 150 and measured width 400 on a 1080-wide screen is laid
				// out at left 1080, right 1480, top 150.
				v.layout(screenWidth, params.topMargin, screenWidth+v.getMeasuredWidth(), params.topMargin+v.getMeasuredHeight());
			}
		}
	}
	
	/**
	 * 十年增肌活动飞屏
	 */
	public void enqueueTenYear(TenYearDanmuContent item) {
		// Unlike enqueueDanmu, the first tick is also delayed by 800 ms, so the first ten-year
		// banner appears 800 ms after it is queued.
		if(!started) return;
		
		tenYearQueue.add(item);
		if (!handler.hasMessages(MSG_TEN_YEAR)) {
			Message message = handler.obtainMessage();
			message.what = MSG_TEN_YEAR;
			handler.sendMessageDelayed(message,800);
		}
		
		started = true;
	}

	/**
	 * 添加一条侧滑弹幕
	 */
	@SuppressWarnings("deprecation")
	public void addSideDanmu(DanmuItem item) {
		if(!started) return;
		// flyMode 1 makes addNormalView skip filling name, avatar and text, so the inflated layout
		// is attached as is.
		flyMode=1;
		String key = item.key;
		addNormalView(item);
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj=key;
		handler.sendMessageDelayed(msg,delayMillis);
		started = true;
		
	}
	
	//聊天样式
	public boolean addChatView(DanmuItem item){
		// Chat banners get no layout params here, so RelativeLayout gives them default params and
		// no top margin, which puts them on row 0.
		boolean isLandscape = AppUtils.isLandscape();
		if (!isLandscape) return false;
		final View container = View.inflate(context, R.layout.item_danmu_chat, null);
		TextView tvContent = container.findViewById(R.id.tv_send_content);
		UserBase userInfo = AppGlobals.userInfo;
		// The own message is picked by comparing nicknames; a user whose getNickname() returns
		// null ends in a NullPointerException.
		if (userInfo != null && userInfo.getNickname().equals(item.posterName)) {
			tvContent.setTextColor(ContextCompat.getColor(context, R.color.play_end_layout_yellow2));
		} else {
			tvContent.setTextColor(ContextCompat.getColor(context, R.color.white));
		}
		tvContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent));
		addView(container);
		viewsByKey.put(item.key, container);
		return true;
	}
	
	/**
	 * Always builds and attaches the banner, even when flyMode is 1 and no content is set.
	 */
	public void addNormalView(DanmuItem item){

		View container = View.inflate(context, R.layout.item_danmu,null);
		if(flyMode==0){


			TextView tvSenderName = (TextView) container.findViewById(R.id.tv_sender_name);
			TextView tvSendContent = (TextView) container.findViewById(R.id.tv_send_content);
			ImageView ivPosterAvatar = (ImageView) container.findViewById(R.id.iv_poster_avatar);
			
			
			int rowNum = random.nextInt(100) % rowCount;

			tvSenderName.setText(item.posterName);
			Drawable drawableLeft = null;
			// The literal mystery poster name gets the mystery level icon and a fixed avatar;
			// other posters get the icon for their wealth level, and an avatar only when a URL is
			// present.
			if ("神秘人".equals(item.posterName)){
				drawableLeft = context.getResources().getDrawable(R.drawable.mystery_level_icon);
				GlideImageLoader.loadResourceWithPlaceholder(context, R.drawable.sendgift_mystery_head_icon, R.drawable.icon_head_default, ivPosterAvatar);
			}else{
				drawableLeft = context.getResources().getDrawable(CommonUtils.getUserLevelIcon(item.wealthlevel));
				if (!TextUtils.isEmpty(item.posterAvatarUrl)){
					GlideImageLoader.loadDefaultHeadImage(context, item.posterAvatarUrl, ivPosterAvatar);
				}
			}

			tvSenderName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

			tvSendContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent));
		}
		// Row choice happens only in portrait. In landscape no params are set, so the banner sits
		// at the top with no margin.
		boolean isLandscape = AppUtils.isLandscape();
		if (!isLandscape) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int rowNumNow = random.nextInt(100) % rowCount;
			// Rerolls until the row differs from lastRow, which ends only while rowCount is at
			// least 2. With rowCount 3 and lastRow 1, only rows 0 and 2 are accepted.
			while (rowNumNow == lastRow) {
				rowNumNow = random.nextInt(100) % rowCount;
			}
			int rowIndex = random.nextInt(100) % rowCount;
			// rowIndex only picks which rowOffsets entry to use; with every entry at 150 the
			// margin is 150 times the row.
			params.topMargin = rowOffsets[rowIndex] * rowNumNow;
			lastRow = rowNumNow;
			container.setLayoutParams(params);
		}

		addView(container);
		viewsByKey.put(item.key, container);
	}

	public void setDirection(XCDirection direction) {
		this.direction = direction;
	}

	/**
	 * Builds a three-part background banner whose width follows the text, so the handler can slide
	 * it by its layout width (arg1 7).
	 */
	public void addGeneralView(DanmuItem item) {

		View container = View.inflate(context, R.layout.item_danmu_general,null);

		TextView tvSenderName = (TextView) container.findViewById(R.id.tv_sender_name);
		TextView tvSendContent = (TextView) container.findViewById(R.id.tv_send_content);
		ImageView ivPosterAvatar = (ImageView) container.findViewById(R.id.iv_poster_avatar);
		ConstraintLayout contentView=container.findViewById(cn.sixninexiu.tomatojy.R.id.contentView);
		ImageView danmuBgHead = (ImageView) container.findViewById(R.id.danmuBgHead);
		ImageView danmuBgMiddle = (ImageView) container.findViewById(R.id.danmuBgMiddle);
		ImageView danmuBgEnd = (ImageView) container.findViewById(R.id.danmuBgEnd);
		if(flyMode==0){
			int rowNum = random.nextInt(100) % rowCount;

			tvSenderName.setText(item.posterName);
			GlideImageLoader.loadUrlImage(context,item.generalFlyScreenBgHead,danmuBgHead);
			GlideImageLoader.loadUrlImage(context,item.generalFlyScreenBgMiddle,danmuBgMiddle);
			GlideImageLoader.loadUrlImage(context,item.generalFlyScreenBgEnd,danmuBgEnd);


			// Color.parseColor throws on a null or unparsable colour string, and here that reaches
			// the caller of addGeneralDanmu, because nothing in this path catches it.
			tvSendContent.setTextColor(Color.parseColor(item.postContentColor));

			tvSenderName.setTextColor(Color.parseColor(item.posterNameColor));
			if (!TextUtils.isEmpty(item.posterAvatarUrl)){
				GlideImageLoader.loadDefaultHeadImage(context, item.posterAvatarUrl, ivPosterAvatar);
			}

			// Content width is the measured text plus 40 dp, but at least 130 dp. For example,
			// text of 200 with dp2px(40) = 80 and dp2px(130) = 260 gives max(280, 260) = 280.
			int  w= ViewFitterUtilKt.getTextWidth(tvSendContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent))+ ViewFitterUtilKt.dp2px(context,40);
			ViewGroup.LayoutParams params2=  contentView.getLayoutParams();

			if (params2!=null){
				params2.width=Math.max(w, ViewFitterUtilKt.dp2px(context,130));
			}else{
				params2=new ViewGroup.LayoutParams(Math.max(w, ViewFitterUtilKt.dp2px(context,130)), ViewFitterUtilKt.dp2px(context,55));
			}
			// When the inflated content view had no params, the new params also fix its height at
			// 55 dp.
			contentView.setLayoutParams(params2);
			tvSendContent.setWidth(ViewFitterUtilKt.getTextWidth(tvSendContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent)));
			tvSendContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent));
		}

		boolean isLandscape = AppUtils.isLandscape();
		if (!isLandscape) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int rowNumNow = random.nextInt(100) % rowCount;
			while (rowNumNow == lastRow) {
				rowNumNow = random.nextInt(100) % rowCount;
			}
			int rowIndex = random.nextInt(100) % rowCount;
			params.topMargin = rowOffsets[rowIndex] * rowNumNow;
			lastRow = rowNumNow;
			container.setLayoutParams(params);

		}
		// The outer width is the content width plus 127 dp. In portrait this overwrites the
		// WRAP_CONTENT width but keeps the row's topMargin; in landscape new ViewGroup params are
		// made, which addView converts.
		ViewGroup.LayoutParams params= container.getLayoutParams();
		if (params!=null){
			if(contentView.getLayoutParams()!=null){
				 params.width = contentView.getLayoutParams().width+ ViewFitterUtilKt.dp2px(context, 127);
			}else{
				params.width= ViewFitterUtilKt.dp2px(context, 127);
			}

		}else{
			if(contentView.getLayoutParams()!=null){
				params = new ViewGroup.LayoutParams(contentView.getLayoutParams().width+ViewFitterUtilKt.dp2px(context, 127), ViewFitterUtilKt.dp2px(context, 55));
			}else{
				params = new ViewGroup.LayoutParams(ViewFitterUtilKt.dp2px(context, 127), ViewFitterUtilKt.dp2px(context, 55));
			}

		}

		container.setLayoutParams(params);


		addView(container);
		viewsByKey.put(item.key, container);
	}

	/**
	 * Everything is wrapped in a catch, so any failure, such as a bad colour string, adds nothing.
	 * The slide message for that key then finds no view and ends in the handler's catch.
	 */
	public void addCompactView(DanmuItem item) {

		try {
			View container = View.inflate(context, R.layout.item_danmu_general2,null);

			TextView tvSendContent = (TextView) container.findViewById(R.id.tv_send_content);
			ImageView ivPosterAvatar = (ImageView) container.findViewById(R.id.iv_poster_avatar);
			ConstraintLayout contentView=container.findViewById(cn.sixninexiu.tomatojy.R.id.contentView);
			ImageView danmuBgHead = (ImageView) container.findViewById(R.id.danmuBgHead);
			ImageView danmuBgMiddle = (ImageView) container.findViewById(R.id.danmuBgMiddle);
			ImageView danmuBgEnd = (ImageView) container.findViewById(R.id.danmuBgEnd);
			// Uses whatever flyMode the last add method left, since the queue path never sets it.
			if (flyMode == 0) {
				int rowNum = random.nextInt(100) % 2;


				GlideImageLoader.loadUrlImage(context, item.generalFlyScreenBgHead, danmuBgHead);
				GlideImageLoader.loadUrlImage(context, item.generalFlyScreenBgMiddle, danmuBgMiddle);
				GlideImageLoader.loadUrlImage(context, item.generalFlyScreenBgEnd, danmuBgEnd);


				tvSendContent.setTextColor(Color.parseColor(item.postContentColor));

				if (!TextUtils.isEmpty(item.posterAvatarUrl)) {
					GlideImageLoader.loadDefaultHeadImage(context, item.posterAvatarUrl, ivPosterAvatar);
				}

				int w = ViewFitterUtilKt.getTextWidth(tvSendContent, EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent)) + ViewFitterUtilKt.dp2px(context, 5);
				ViewGroup.LayoutParams params2 = contentView.getLayoutParams();

				if (params2 != null) {
					// A content view that already had params gets the text width plus 5 dp, but at
					// least 68 dp. New params are a fixed 68 by 60 dp whatever the text length.
					params2.width = Math.max(w, ViewFitterUtilKt.dp2px(context, 68));
				} else {
					params2 = new ViewGroup.LayoutParams(ViewFitterUtilKt.dp2px(context, 68), ViewFitterUtilKt.dp2px(context, 60));
				}
				contentView.setLayoutParams(params2);
				tvSendContent.setWidth(ViewFitterUtilKt.getTextWidth(tvSendContent, EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent)));
				tvSendContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent));
			}

			boolean isLandscape = AppUtils.isLandscape();
			if (!isLandscape) {
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Only rows 0 and 1 are used, giving margins of 0 or 150. If lastRow is 0 or 1 the
				// other row is forced; if another banner type left lastRow at 2 or more, the first
				// roll is accepted.
				int rowNumNow = random.nextInt(100) % 2;
				while (rowNumNow == lastRow) {
					rowNumNow = random.nextInt(100) % 2;
				}
				int rowIndex = random.nextInt(100) % 2;
				params.topMargin = rowOffsets[rowIndex] * rowNumNow;
				lastRow = rowNumNow;
				container.setLayoutParams(params);

			}

			ViewGroup.LayoutParams params = container.getLayoutParams();
			if (params != null) {
				if(contentView.getLayoutParams()!=null){
					// The outer width is the content width plus 90 dp; with no content params it
					// is 158 dp, which equals the 68 dp minimum plus 90.
					params.width = contentView.getLayoutParams().width+ ViewFitterUtilKt.dp2px(context, 90);
				}else{
					params.width= ViewFitterUtilKt.dp2px(context, 158);
				}
			} else {
				if(contentView.getLayoutParams()!=null){
					params = new ViewGroup.LayoutParams(contentView.getLayoutParams().width+ViewFitterUtilKt.dp2px(context, 90), ViewFitterUtilKt.dp2px(context, 60));
				}else{
					params = new ViewGroup.LayoutParams(ViewFitterUtilKt.dp2px(context, 158), ViewFitterUtilKt.dp2px(context, 60));
				}
			}
			container.setLayoutParams(params);
			addView(container);
			viewsByKey.put(item.key, container);
		}catch (Exception e){

		}
	}
	
	public void addNobleView(DanmuItem item){
		
		View container = View.inflate(context, R.layout.item_danmu_noble,null);
		
		TextView tvSenderName = (TextView) container.findViewById(R.id.tv_sender_name);
		TextView tvSendContent = (TextView) container.findViewById(R.id.tv_send_content);
		ImageView ivPosterAvatar = (ImageView) container.findViewById(R.id.iv_poster_avatar);
		ConstraintLayout contentView=container.findViewById(cn.sixninexiu.tomatojy.R.id.contentView);
		ImageView nobleDanmuBg=(ImageView) container.findViewById(R.id.nobleDanmuBg);

		if(flyMode==0){

			int rowNum = random.nextInt(100) % rowCount;

			tvSenderName.setText(item.posterName);
			NobleBadgeHelper nobleBadgeHelper=NobleBadgeHelper.INSTANCE;
			// Background and both text colours come from NobleBadgeHelper for the item's
			// noble_badge value.
			nobleDanmuBg.setBackgroundResource(nobleBadgeHelper.getDanmuBgRes(item.noble_badge));
			tvSendContent.setTextColor(ContextCompat.getColor(context,nobleBadgeHelper.getLevelTextColorRes(item.noble_badge)));
			tvSenderName.setTextColor(ContextCompat.getColor(context,nobleBadgeHelper.getLevelColorRes(item.noble_badge)));

			if (!TextUtils.isEmpty(item.posterAvatarUrl)){
				GlideImageLoader.loadDefaultHeadImage(context, item.posterAvatarUrl, ivPosterAvatar);
			}

			ViewGroup.LayoutParams params2=contentView.getLayoutParams();
			if (params2!=null){
				// Content width is the text width plus 40 dp, with no minimum; new params also fix
				// its height at 46 dp.
				params2.width= ViewFitterUtilKt.getTextWidth(tvSendContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent))+ ViewFitterUtilKt.dp2px(context,40);
			}else{
				params2=new ViewGroup.LayoutParams(ViewFitterUtilKt.getTextWidth(tvSendContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent))+ ViewFitterUtilKt.dp2px(context,40), ViewFitterUtilKt.dp2px(context,46));
			}
			contentView.setLayoutParams(params2);
			tvSendContent.setWidth(ViewFitterUtilKt.getTextWidth(tvSendContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent)));
			
			tvSendContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent));
		}

		boolean isLandscape = AppUtils.isLandscape();
		if (!isLandscape) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int rowNumNow = random.nextInt(100) % rowCount;
			while (rowNumNow == lastRow) {
				rowNumNow = random.nextInt(100) % rowCount;
			}
			int rowIndex = random.nextInt(100) % rowCount;
			params.topMargin = rowOffsets[rowIndex] * rowNumNow;
			lastRow = rowNumNow;
			container.setLayoutParams(params);

		}
		// The outer width adds 75 dp to the content width, and new params make the banner 46 dp
		// high.
		ViewGroup.LayoutParams params= container.getLayoutParams();
		if (params!=null){
			if(contentView.getLayoutParams()!=null){
				params.width = contentView.getLayoutParams().width+ ViewFitterUtilKt.dp2px(context, 75);
			}else{
				params.width= ViewFitterUtilKt.dp2px(context, 75);
			}

		}else{
			if(contentView.getLayoutParams()!=null){
				params = new ViewGroup.LayoutParams(contentView.getLayoutParams().width+ViewFitterUtilKt.dp2px(context, 75), ViewFitterUtilKt.dp2px(context, 46));
			}else{
				params = new ViewGroup.LayoutParams(ViewFitterUtilKt.dp2px(context, 75), ViewFitterUtilKt.dp2px(context, 46));
			}

		}

		container.setLayoutParams(params);
		addView(container);
		viewsByKey.put(item.key, container);
		
	}
	
	/**
	 * Unlike the other builders, this one sets the row params in both orientations and leaves the
	 * width to wrap content.
	 */
	public void addPartyView(DanmuItem item){
		View container = View.inflate(context, R.layout.item_danmu_party,null);

		
		TextView tvContent = (TextView) container.findViewById(R.id.danmuTv);

		tvContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.postContent));
		LayoutParams params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Same reroll as addNormalView, so it also needs rowCount of at least 2 to finish.
		int rowNum = random.nextInt(100) % rowCount;
		while(rowNum==lastRow){
			rowNum = random.nextInt(100) % rowCount;
		}
		int rowIndex = random.nextInt(100) % rowCount;
		params.topMargin = rowOffsets[rowIndex]*rowNum;	
		lastRow = rowNum;
		container.setLayoutParams(params);
		addView(container);
		viewsByKey.put(item.key, container);
	}
	
	public void addTenYearView(TenYearDanmuContent item){
		// Changes the shared rowCount for good, so every later banner of any type, apart from the
		// two-row compact ones, chooses among 5 rows.
		rowCount=5;
		View container = View.inflate(context, R.layout.item_danmu_ten_year,null);

		
		TextView tvContent = (TextView) container.findViewById(R.id.tv_send_content);
		ConstraintLayout contentView=container.findViewById(cn.sixninexiu.tomatojy.R.id.contentView);
		ImageView danmuBgHead = (ImageView) container.findViewById(R.id.danmuBgHead);
		ImageView danmuBgMiddle = (ImageView) container.findViewById(R.id.danmuBgMiddle);
		ImageView danmuBgEnd = (ImageView) container.findViewById(R.id.danmuBgEnd);
		// Uses whatever flyMode the last add method left, since the ten-year queue path never sets
		// it.
		if(flyMode==0){
			int rowNum = random.nextInt(100) % rowCount;
			danmuBgHead.setImageResource(R.drawable.app_danmu_head);
			danmuBgMiddle.setImageResource(R.drawable.app_danmu_center);
			danmuBgEnd.setImageResource(R.drawable.app_danmu_end);
			// The content width is exactly the text width, with no padding or minimum; new params
			// fix the height at 40 dp.
			int w= ViewFitterUtilKt.getTextWidth(tvContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.getContent()));
			ViewGroup.LayoutParams params2=  contentView.getLayoutParams();

			if (params2!=null){
				params2.width=w;
			}else{
				params2=new ViewGroup.LayoutParams(w, ViewFitterUtilKt.dp2px(context,40));
			}
			contentView.setLayoutParams(params2);
			tvContent.setWidth(ViewFitterUtilKt.getTextWidth(tvContent,EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.getContent())));
			tvContent.setText(EmoticonSpanBuilder.getInstance().applyEmoticonSpans(item.getContent()));
		}

		boolean isLandscape = AppUtils.isLandscape();
		if (!isLandscape) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int rowNumNow = random.nextInt(100) % rowCount;
			// Rerolls while the row matches any of the last three chosen rows. All start at 0, so
			// at first only row 0 is excluded, and with 5 rows and three distinct exclusions two
			// rows remain.
			while (rowNumNow == lastRow || rowNumNow == lastRow2 || rowNumNow == lastRow3) {
				rowNumNow = random.nextInt(100) % rowCount;
			}
			int rowIndex = random.nextInt(100) % rowCount;
			// Ten-year rows are spaced 50 dp apart instead of using rowOffsets, so row 3 sits at a
			// margin of dp2px(context, 50) * 3.
			params.topMargin = ViewFitterUtilKt.dp2px(context, 50) * rowNumNow;

			// Writes the chosen row into the next of the three slots in turn, so the oldest of the
			// three remembered rows is the one replaced.
			if (rowState == 0 || rowState == 3) {
				lastRow = rowNumNow;
				rowState = 1;
			} else if (rowState == 1) {
				lastRow2 = rowNumNow;
				rowState = 2;
			} else if (rowState == 2) {
				lastRow3 = rowNumNow;
				rowState = 3;
			}

			container.setLayoutParams(params);

		}

		// The outer width is the content width plus 73 dp, and the arg1 8 slide time is this width
		// times 5 ms.
		ViewGroup.LayoutParams params= container.getLayoutParams();
		if (params!=null){
			if(contentView.getLayoutParams()!=null){
				params.width = contentView.getLayoutParams().width+ ViewFitterUtilKt.dp2px(context, 73);
			}else{
				params.width= ViewFitterUtilKt.dp2px(context, 73);
			}

		}else{
			if(contentView.getLayoutParams()!=null){
				params = new ViewGroup.LayoutParams(contentView.getLayoutParams().width+ViewFitterUtilKt.dp2px(context, 73), ViewFitterUtilKt.dp2px(context, 40));
			}else{
				params = new ViewGroup.LayoutParams(ViewFitterUtilKt.dp2px(context, 73), ViewFitterUtilKt.dp2px(context, 40));
			}

		}

		container.setLayoutParams(params);


		addView(container);
		viewsByKey.put(item.getKey(), container);
	}
	
	public void hide(){
		// started becomes false right away, so add and enqueue calls are ignored during the
		// fade-out; banners already scheduled still slide and are removed.
		fade(XCAction.HIDE);
		started = false;
	}
	
}
