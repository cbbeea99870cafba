/*
 * Scrolls a horizontal ticker of clickable notice lines across the view and reports when it has
 * scrolled out. Callers add a notice with its ChatMessage; messages and chatMessages are parallel
 * lists, setStringList turns them into TextViews, and rebuildViews puts a blank spacer followed by
 * those TextViews in the first child LinearLayout and starts a handler loop. Handler message 0
 * advances the scroll, while messages 1 and 3 drop the first notice or clear everything, depending
 * on type. The view needs an Activity context, because the instance initializer casts it to read
 * the screen width.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.WeakCallbackHandler;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;

import java.util.ArrayList;
import java.util.List;

public class TextViewRunway extends HorizontalScrollView implements WeakCallbackHandler.HandlerCallback {

    private Context context;

    private List<TextView> textViews;
    /**
     * Current x scroll of the inner layout; it survives rebuilds, so adding a notice does not
     * restart the scroll.
     */
    private int scrollOffset = 0;
    private WeakCallbackHandler handler;
    private DismissListener dismissListener;
    private LinearLayout innerLayout;
    private int screenWidth;
    /**
     * Width of the leading spacer, which lets the text start just past the right edge.
     */
    private int contentWidth;
    private LinearLayout spacerLayout;
    private int pageWidth;

    /**
     * Selects the extra handler message startScroll queues: 1 drops the first notice, 3 clears
     * all, 0 queues none.
     */
    private int type;
    {
        type=0;
    }
    private List<CharSequence> messages;
    private List<ChatMessage> chatMessages;
    {
        messages = new ArrayList<CharSequence>();
        chatMessages = new ArrayList<ChatMessage>();
    }

    private boolean scrollable = true;

    private LiveRoomCallbacks roomInfo;

    {
        handler = null;
        roomInfo = null;
        // Runs after the superclass constructor, so getContext() is set; a context that is not an
        // Activity fails this cast.
        screenWidth = getScreenWidth((Activity)getContext());
    }

    public TextViewRunway(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewRunway(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewRunway(Context context) {
        super(context);
    }

    public static int getScreenWidth(Activity activity){
         /*
         * 获取屏幕的宽
         */
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Message 0 is queued on every call; handleMessage clears pending 0 messages before reposting,
     * so repeats collapse into one chain.
     */
    private void startScroll(){
        if (handler == null){
            handler = new WeakCallbackHandler(this);
        }
        handler.sendEmptyMessage(0);
        if(type==1){
            handler.sendEmptyMessage(1);
        }else if(type==3){
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Halts the loop through the scrollable flag and empties the view with offset 0; handleMessage
     * calls the dismiss listener separately.
     */
    private void reset(){
        setIsScrollable(false);
        scrollOffset  = 0;
        type=0;
        if(messages != null){
            messages.clear();
        }
        if(chatMessages != null){
            chatMessages.clear();
        }
        if(textViews != null){
            textViews.clear();
        }
        if(innerLayout != null){
            innerLayout.removeAllViews();
            innerLayout.scrollTo(scrollOffset, 0);
        }
    }
    /**
     * 增加通知，最多保留3条
     * */
    public void addShortMessage(CharSequence message, ChatMessage chatMessage){
        // The oldest notice leaves both lists together, keeping message i paired with chatMessage
        // i as setStringList requires.
        if (messages != null){
            if (messages.size() >= 3){
                messages.remove(0);
                chatMessages.remove(0) ;
            }
            messages.add(message);
            chatMessages.add(chatMessage);
            setStringList(messages);
            rebuildViews();
        }
    }
    /**
     * 增加通知，最多保留5条
     * */
    public void addLongMessage(CharSequence message, ChatMessage chatMessage){
        if (messages != null){
            if (messages.size() >= 5){
                messages.remove(0);
                chatMessages.remove(0) ;
            }
            messages.add(message);
            chatMessages.add(chatMessage);
            setStringList(messages);
            rebuildViews();
        }
    }

    /**
     * Gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, replacing what the scroll
     * view measured.
     */
    public int measureSize(int measureSpec) {
        int result = 0;
        int specmode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (specmode == MeasureSpec.EXACTLY)
            result = size;
        else if (specmode == MeasureSpec.AT_MOST)
            result = size;

        return result;
    }

    public int getType() {
        return type;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what){
            case 0:
                // Each tick scrolls to the offset, then advances it 3 px; at one tick per 30 ms
                // that is about 100 px per second, so a 1500 px inner layout ends after about 500
                // ticks, some 15 s.
                innerLayout.scrollTo(scrollOffset, 0);
                int layoutWidth = innerLayout.getWidth();
                scrollOffset = scrollOffset + 3;
                //如果滚出所有通知
                if(scrollOffset > layoutWidth){
                    reset();
                    if (dismissListener != null){
                        dismissListener.onDismiss();
                    }
                }else{
                    if (scrollable){
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 30L);
                    }
                }
                break;
            case 1:
                if (messages == null || messages.size() <= 0){
                    return;
                }
                // Pulling the offset back by the first notice's width keeps the remaining notices
                // in place on the next tick once that notice is removed and the views rebuilt.
                scrollOffset = scrollOffset - textViews.get(0).getWidth();
                if(1==messages.size()){
                    reset();
                    if (dismissListener != null){
                        dismissListener.onDismiss();
                    }
                }else{
                    //移除第一条滚完了的通知
                    messages.remove(0);
                    chatMessages.remove(0);
                    setStringList(messages);
                    rebuildViews();
                }
                break;
            case 3:
                // Clears state like reset but hides the old TextViews and leaves the scrollable
                // flag and dismiss listener alone.
                scrollOffset = 0;
                type=0;
                if(messages != null){
                    messages.clear();
                }
                if(chatMessages != null){
                    chatMessages.clear();
                }

                if(textViews != null){
                    for(int i=0;i<textViews.size();i++){
                        textViews.get(i).setVisibility(View.GONE);
                    }
                }
                if(innerLayout != null){
                    innerLayout.removeAllViews();
                    innerLayout.scrollTo(scrollOffset, 0);
                }
                break;
        }
    }

    public void stopScroll(){
        if (handler != null){
            // Drops every pending message, which halts scrolling without clearing the notices.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void init(Context context, LiveRoomCallbacks info) {
        this.context = context;
        roomInfo = info;
    }
    public void initWithType(Context context, LiveRoomCallbacks info,int width) {
        this.context = context;
        pageWidth = width;
        roomInfo = info;
    }

    public void rebuildViews(){
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The first child must be a LinearLayout; anything else fails this cast.
        innerLayout = (LinearLayout) getChildAt(0);
        innerLayout.removeAllViews();
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Recalculated while 0 or still the screen-width fallback, taking the measured width when
        // there is one; before measurement that is 0, so a 1080 px screen gives a 1080 px spacer.
        if (contentWidth == 0 || contentWidth == screenWidth){
            contentWidth = getMeasuredWidth();
            if (contentWidth == 0){
                contentWidth = screenWidth;
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        spacerLayout = new LinearLayout(getContext());
        spacerLayout.setLayoutParams(params);
        innerLayout.addView(spacerLayout);
        if (textViews != null) {
            for (int i = 0; i < textViews.size(); i++){
                innerLayout.addView(textViews.get(i));
            }
        }
        setIsScrollable(true);
        startScroll();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }


    public void setDismissListenner(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    public void setIsScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }



    /**
     * 根据文本生成可点击的TextView
     * **/
    public void setStringList(List<CharSequence> textList) {

        List<TextView> list = new ArrayList<TextView>();
        for (int i = 0; i < textList.size(); i++) {
            TextView tv = new TextView(getContext());
            // Reads chatMessages by the same index, so it must hold at least as many entries as
            // textList.
            ChatMessage chatMessage=chatMessages.get(i);
            tv.append(textList.get(i));
            tv.setGravity(Gravity.CENTER);
            // The 60 px right padding separates consecutive notices on the single line.
            tv.setPadding(0, 0, 60, 0);
            tv.setSingleLine();
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setOnClickListener(new ItemClickListener(chatMessage));
            list.add(tv);
        }
        this.textViews = list;
    }

    public interface DismissListener{
        public void onDismiss();
    }

    private class ItemClickListener implements OnClickListener{

        private ChatMessage message;
        private String rid;
        //房间类型
        private int roomType;
        //游戏名
        private String gameName;

        /**
         * The message must be non-null, since its fields are copied here.
         */
        public ItemClickListener(ChatMessage message) {
            this.message = message;
            rid=message.getRid();
            roomType=message.getRoomType();
            gameName=message.getGameName();
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until init or initWithType supplies room callbacks; a logged-out
            // user gets the login dialog instead.
            if (roomInfo != null){
                if (AppGlobals.userInfo == null){
                    CommonUtils.showLoginDialogDefault((Activity) v.getContext(),getResources().getString(R.string.live_login_game));
                    return;
                }
                StatisticsUtil.onEventLogged("92902");
                // A room opens only for a non-empty rid that is neither "0" nor "99001"; the
                // statistics event is logged in either case.
                if(!TextUtils.isEmpty(rid) && !"0".equals(rid) && !"99001".equals(message.getRid())){
                    CommonUtils.openRoom(context, roomInfo.getRoomInfo(), roomType, rid, 1, "");
                }
            }
        }
    }
}
