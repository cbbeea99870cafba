package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.AppInitHelper;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.AnimatedEmojiDrawable;
import com.ixvavel.sixninexiu.view.BitmapCache;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;

import support.cache.LruCache2;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_SYSTEM = 6;
    /**
     * 默认 公屏消息
     */
    private static final int DEFAULT_MODE = 0;

    /**
     * Each tag is a placeholder in the message text, replaced by an image span over exactly its
     * characters. Only the first occurrence of each tag is matched.
     */
    private String levelTag = "[level]";
    private String vipTag = "[vip]";
    private String nobleTag = "[noble]";
    private String guardTag = "[guard]";
    private String loveTag = "[love]";
    private String badgeTag = "[badge]";
    private String yunyingTag = "[yunying]";
    private String anchorTag = "[anchor]";
    private String manageTag = "[manage]";

    private List<ChatMessage> messages;
    private Activity activity;
    /**
     * The caches hold soft references so spans can be reclaimed under memory pressure; a cleared
     * reference is treated as a miss and rebuilt.
     */
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> bubbleCacheById;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> crownCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> anchorIconCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> emojiCache;
    private LruCache2<String, SoftReference<BitmapImageSpan>> loveIconCache;
    private LruCache2<String, SoftReference<BitmapImageSpan>> badgeCache2;
    private LruCache2<String, AnimatedEmojiDrawable> effectCache;
    private LiveRoomCallbacks host;
    private Function3<Integer, Integer, ChatMessage, Unit> chatCallback;
    private int pendingCount = 0;
    private int errorCount = 0;
    boolean enabled = false;
    private LruCache2<Integer, String> textCache;
    private RoomInfo roomInfo;
    private ArrayList<String> filterNames = new ArrayList<>();
    private ArrayList<String> blockedNames = new ArrayList<>();

    private Random random=new Random();

    public class PartyChatViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView topicView;
        public ConstraintLayout partyLayout;

        public PartyChatViewHolder(@NonNull View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_party_chat_title);
            topicView = (TextView) view.findViewById(R.id.tv_party_chat_topic);
            partyLayout = (ConstraintLayout) view.findViewById(R.id.consParty);
        }
    }

    public void setLoveIcon(SpannableStringBuilder ssb, ChatMessage cm, int loveTagStart, int loveTagEnd,boolean isLoveLeader) {
        try {
            BitmapImageSpan loveIcon;
            LogUtil2.errorWithTag("reallove", "isLoveLeader=" + isLoveLeader);

            int id=CommonUtils.getTrueLoveIcon(cm.getLoveLevel(),cm.getSrcLoveBadge(),isLoveLeader,cm.getLoveTagStyle());
            LogUtil2.errorWithTag("reallove","drawableId="+id);
            // The love icon is cached per drawable and level. For example, id 7 with level 5 gives
            // the key "7_5".
            String cacheUrl= id+"_"+cm.getLoveLevel();

            SoftReference<BitmapImageSpan> bitmapImageSpanSoftReference = loveIconCache.get(cacheUrl);
            loveIcon = bitmapImageSpanSoftReference == null ? null : bitmapImageSpanSoftReference.get();
            // A cached icon is also rebuilt when the title last drawn for this drawable differs,
            // because the non-leader bitmap has the title drawn into it.
            if(loveIcon==null||!textCache.get(id).equals(cm.getSrcLoveTitle())){
                Bitmap drawable;
                if (!isLoveLeader) {
                    // Non-leaders get a generated bitmap carrying the title and level; leaders get
                    // the plain resource image.
                    drawable=createBadgeBitmap(activity,id,cm.getSrcLoveTitle(),cm.getLoveLevel());

                } else {
                    drawable=BitmapFactory.decodeResource(activity.getResources(),id);

                }
                // When no bitmap could be made, nothing is cached, so the next bind tries again.
                if(drawable!=null) {
                    loveIcon = new BitmapImageSpan(activity,drawable, true);
                    loveIconCache.put(cacheUrl, new SoftReference<BitmapImageSpan>(loveIcon));
                    textCache.put(id,cm.getSrcLoveTitle());

                }
            }


            ssb.setSpan(loveIcon, loveTagStart, loveTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }


    public void setLoveUid(String uid) {
        loveUid = uid;
    }

    /**
     * This is compared as a number against message uids. setRoomInfo overwrites whatever
     * setLoveUid stored.
     */
    private String loveUid = "";

    /**
     * This is the time of the last config fetch, used to space fetches at least 10 seconds apart.
     */
    private long lastTime = 0;

    /**
     * The url is both the file name under zipFolder and the name used to build the download link.
     */
    public void setBadgeIcon(SpannableStringBuilder ssb, File zipFolder, String url, int loveTagStart, int loveTagEnd) {
        try {
            String cacheUrl = url;
            SoftReference<BitmapImageSpan> bitmapImageSpanSoftReference = badgeCache2.get(cacheUrl);
            BitmapImageSpan loveIcon = bitmapImageSpanSoftReference == null ? null : bitmapImageSpanSoftReference.get();
            if (loveIcon == null) {
                Bitmap loveHighGradeBitmap = null;
                File gloveIcon = new File(zipFolder, url);
                if (gloveIcon.exists()) {
                    loveHighGradeBitmap = BitmapLoader.decodeFileBitmap(gloveIcon);
                } else {
                    // not on disk yet: download it, the span is built without a bitmap meanwhile
                    String loveHighGradeUrl = AppConfig.Companion.getInstance().resolveUrl("https://img.example/public/img/badge/") + url + ".png";
                    sendInThread(loveHighGradeUrl, url);
                }
                // Only spans made from a real bitmap are cached, so later binds read the file from
                // disk again once the download finishes.
                if (loveHighGradeBitmap != null) {
                    loveIcon = new BitmapImageSpan(activity,ZalvoTiaApplication.scaleBadgeBitmap(activity,loveHighGradeBitmap), true);
                    badgeCache2.put(cacheUrl, new SoftReference<BitmapImageSpan>(loveIcon));
                } else {
                    loveIcon = new BitmapImageSpan(activity,ZalvoTiaApplication.scaleBadgeBitmap(activity,loveHighGradeBitmap), true);
                }
            }
            ssb.setSpan(loveIcon, loveTagStart, loveTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

    public void setMessageClickListener(Function3<Integer, Integer, ChatMessage, Unit> chatCallback) {
        this.chatCallback = chatCallback;
    }

    /**
     * filterLists must not be null, while lowid may be. Both lists are replaced, not appended to.
     */
    public void setFilterLists(ArrayList<String> filterLists, ArrayList<String> lowid) {
        filterNames.clear();
        blockedNames.clear();
        filterNames.addAll(filterLists);
        if (lowid != null) {
            blockedNames.addAll(lowid);
        }
    }

    /**
     * roomInfo must not be null. This also replaces loveUid with the room's first-place value.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        this.loveUid = roomInfo.getTruelove_numberone();
    }

    /**
     * The return is the end of the last tag handled in this order plus 1, not the furthest
     * position. It is 1 when no tag matched or the level is unknown. Any exception leaves the
     * spans set so far and returns the end reached.
     */
    public int applyNameSpans(String text, ChatMessage cm, SpannableStringBuilder ssb, int nameStart) {
        // end of the last span being applied; on a failure the spans applied so far are kept
        int spanEnd = 0;
        try {
            if (isStealth(cm)) {
                int levelStart = text.indexOf(levelTag);
                int levelEnd = text.indexOf(levelTag) + levelTag.length();
                spanEnd = levelEnd;
                setLevelSpan(ssb,-1, cm.getSrclevel(), levelStart, levelEnd, cm.getUid() + "");
            } else {
                // the account label is only drawn in the default mode
                if (nameStart == DEFAULT_MODE) {
                    String nickName = getAccountLabel(cm);
                    if (!TextUtils.isEmpty(nickName) && text.contains(nickName)) {
                        int startIndex = text.indexOf(nickName);
                        int endIndex = startIndex + nickName.length();
                        spanEnd = endIndex;
                        AnimatedEmojiDrawable animatedEmojiDrawable = effectCache.get(nickName);
                        if (animatedEmojiDrawable == null) {
                            animatedEmojiDrawable = new AnimatedEmojiDrawable(activity, R.color.mb_liveroom_lianghao_color, R.color.mb_liveroom_lianghao_bg_color, nickName);
                            effectCache.put(nickName, animatedEmojiDrawable);
                        }
                        ssb.setSpan(animatedEmojiDrawable, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                if (text.contains(yunyingTag)) {
                    int levelStart = text.indexOf(yunyingTag);
                    int levelEnd = levelStart + yunyingTag.length();
                    spanEnd = levelEnd;
                    ssb.setSpan(getCachedView(crownCache,R.drawable.chat_operator_icon),levelStart,levelEnd,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (text.contains(loveTag)) {
                    int loveTagStart = text.indexOf(loveTag);
                    int loveTagEnd = loveTagStart + loveTag.length();
                    spanEnd = loveTagEnd;
                    LogUtil2.error("json  ->" + loveUid + "------" + cm.getUid());
                    boolean isLoveLeader = false;
                        // The leader state is stored on the message: -1 means not yet worked out,
                        // 1 leader, 0 not. It is computed once, so a later change of loveUid does
                        // not change messages already bound.
                        if(cm.getLoveLeaderState()==-1) {
                            // Long.parseLong needs loveUid to be empty or numeric; otherwise the
                            // catch below ends the method early.
                            if ((cm.getLoveFansPointsRank() != 1 || cm.getLoveRep() == 2) && (roomInfo == null || TextUtils.isEmpty(loveUid) || Long.parseLong(loveUid) != cm.getUid())) {
                                isLoveLeader = false;
                            } else {
                                isLoveLeader = true;
                            }
                            cm.setLoveLeaderState(isLoveLeader?1:0);
                        }else{
                            isLoveLeader=cm.getLoveLeaderState()==1;
                        }

                    setLoveIcon(ssb, cm, loveTagStart, loveTagEnd,isLoveLeader);
                }
                if (text.contains(vipTag)) {
                    int vipTagStart = text.indexOf(vipTag);
                    int vipTagEnd = vipTagStart + vipTag.length();
                    spanEnd = vipTagEnd;
                    setVipIcon(ssb, cm.getVipId(), vipTagStart, vipTagEnd);
                }
                if (text.contains(nobleTag)) {
                    File zipFolder = CommonUtils.getZipFolder();
                    int nobleTagStart = text.indexOf(nobleTag);
                    int nobleTagEnd = nobleTagStart + nobleTag.length();
                    spanEnd = nobleTagEnd;
                    setBadgeIcon(ssb, zipFolder, cm.getNoble_badge(), nobleTagStart, nobleTagEnd);
                }
                if (text.contains(anchorTag)) {
                    int anchorStart = text.indexOf(anchorTag);
                    int anchorEnd = anchorStart + anchorTag.length();
                    spanEnd=anchorEnd;
                    ssb.setSpan(getCachedView(anchorIconCache,R.drawable.ns_live_chat_anchor_tag),anchorStart,anchorEnd,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if(text.contains(levelTag)){
                    int levelStart=text.indexOf(levelTag);
                    int levelEnd=levelStart+levelTag.length();
                    spanEnd=levelEnd;

                    // Identity "2" draws the credit level with the host icon set. A stored credit
                    // level of 0 or less is worked out again and saved on the message.
                    if (TextUtils.equals(cm.getSrcidentity(), "2")) {
                        int level = cm.getCreditlevel();
                        if(level<=0){
                            level=CommonUtils.getCreditLevel(cm.getCredit());
                            cm.setCreditlevel(level);
                        }
                        setLevelSpan(ssb,0,level,levelStart,levelEnd,cm.getUid()+"");
                    } else {
                        // A srclevel of -1 means not yet computed, and a srcwealth of -1.0 means
                        // unknown, in which case no level span is set. The computed level is
                        // stored back on the message.
                        if (cm.getSrclevel() == -1) {
                            if (cm.getSrcwealth() == -1.0) {
                                return 1;
                            }
                            // The cast truncates toward zero, so a wealth of 1234.9 becomes 1234.
                            int level = CommonUtils.getUserLevel((long) (double) cm.getSrcwealth());
                            cm.setSrclevel(level);
                        }
                        //level
                        setLevelSpan(ssb,1,cm.getSrclevel(),levelStart,levelEnd,cm.getUid()+"");
                    }
                }

            }
        }catch (Exception e){
        }catch (OutOfMemoryError e1){
        }
        return spanEnd+1;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Positions past the list end fall back to the default type instead of throwing.
        if (position >= messages.size()) {
            return DEFAULT_MODE;
        }
        ChatMessage cm = messages.get(position);
        // Messages with id 3 or -33 get type 2 only when their content holds an inline image and
        // the room type is 8; both other paths give 0.
        if (cm.getMsgId() == 3 || cm.getMsgId() == -33) {
            if (!TextUtils.isEmpty(cm.getContent()) && cm.getContent().indexOf("<img style=") != -1
                    && host.getRoomInfo().getRoomType() == 8) {
                return 2;
            } else {
                if (cm.getEmojiId() == -1)
                    return 0;
            }
            return 0;
        } else if (cm.getMsgId() == -34) {
            return 3;
        } else if (cm.getMsgId() == -35) {
            return 4;
        } else if (cm.getMsgId() == -36) {
            return TYPE_SYSTEM;
        }else if (cm.getMsgId() == -536) {
            return 8;
        } else if (cm.getMsgId() == 223) {
            return 7;
        } else if (cm.getMsgId() == 545) {
            return 12;
        } else if (cm.getMsgId() == 414) {
            return 13;
        } else if (cm.getMsgId() == 551) {
            return 14;
        } else if (cm.getMsgId() == 234) {
            return 15;
        } else if (cm.getMsgId() == 561) {
            return 17;
        } else if (cm.getMsgId() == 562) {
            return 19;
        } else if (cm.getMsgId() == 706) {
            return 20;
        } else if (cm.getMsgId() == 556) {
            return 16;
        }else if(cm.getMsgId()==-535){
            return 18;
        }else if(cm.getMsgId()==132){
            return 21;
        }else if(cm.getMsgId()==-37){
            return 22;
        }else if(cm.getMsgId()==417){
            return 23;
        }
        return DEFAULT_MODE;
    }

    /**
     * Unlike applyNameSpans, this is not wrapped in a try, so a non-numeric loveUid makes
     * Long.parseLong throw to the caller. The return follows the same rule: the end of the last
     * tag handled plus 1.
     */
    public int applyAllSpans(String text, ChatMessage cm, final SpannableStringBuilder ssb) {
        int spanEnd;

        if (isStealth(cm)) {
            // In stealth mode the level span runs from just past the identity string and its
            // separator to the end of the text. For example, an identity of "abc" puts the start
            // at 4.
            int levelStart = identity(cm.getNickname()).length() + 1;
            int levelEnd = text.length();
            spanEnd = levelEnd;
            setLevelSpan(ssb, -1, cm.getSrclevel(), levelStart, levelEnd, cm.getUid() + "");
        } else {
            // This is 0, the same start as when nothing matches.
            spanEnd = DEFAULT_MODE;
            String nickName = getAccountLabel(cm);
            if (!TextUtils.isEmpty(nickName) && text.contains(nickName)) {
                int startIndex = text.indexOf(nickName);
                int endIndex = startIndex + nickName.length();
                AnimatedEmojiDrawable animatedEmojiDrawable = effectCache.get(nickName);
                if (animatedEmojiDrawable == null) {
                    animatedEmojiDrawable = new AnimatedEmojiDrawable(activity, R.color.mb_liveroom_lianghao_color, R.color.mb_liveroom_lianghao_bg_color, nickName);
                    effectCache.put(nickName, animatedEmojiDrawable);
                }
                ssb.setSpan(animatedEmojiDrawable, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = endIndex;
            }
            if (text.contains(yunyingTag)) {
                int yunyingTagStart = text.indexOf(yunyingTag);
                int yunyingTagEnd = yunyingTagStart + yunyingTag.length();
                ssb.setSpan(getOrCreateView(crownCache, R.drawable.chat_operator_icon, true), yunyingTagStart, yunyingTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = yunyingTagEnd;
            }

            if (text.contains(guardTag)) {
                int guardTagStart = text.indexOf(guardTag);
                int guardTagEnd = guardTagStart+guardTag.length();
                setRankSpan(ssb,cm.getGuardId(),cm.getGuardLevel(),guardTagStart,guardTagEnd);
                spanEnd=guardTagEnd;
            }

            if (text.contains(anchorTag)) {
                int anchorTagStart = text.indexOf(anchorTag);
                int anchorTagEnd = anchorTagStart + anchorTag.length();
                ssb.setSpan(getOrCreateView(anchorIconCache, R.drawable.ns_live_chat_anchor_tag, true), anchorTagStart, anchorTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = anchorTagEnd;
            }
            if (text.contains(manageTag)) {
                int manageTagStart = text.indexOf(manageTag);
                int manageTagEnd = manageTagStart + manageTag.length();
                ssb.setSpan(getOrCreateView(emojiCache, R.drawable.ns_live_audience_user_manager, true), manageTagStart, manageTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = manageTagEnd;
            }
            if (text.contains(levelTag)) {
                int levelTagStart = text.indexOf(levelTag);
                int levelTagEnd = levelTagStart + levelTag.length();
                if (TextUtils.equals(cm.getSrcidentity(), "2")) {
                    int level = cm.getCreditlevel();
                    if(level<=0){
                        level=CommonUtils.getCreditLevel(cm.getCredit());
                        cm.setCreditlevel(level);
                    }
                    //level
                    setLevelSpan(ssb,0,level,levelTagStart,levelTagEnd,cm.getUid()+"");
                } else {
                    if (cm.getSrclevel() == -1) {
                        if (cm.getSrcwealth() == -1.0) {
                            // Returning here also skips the vip, noble, love and badge tags, which
                            // are handled after the level in this method, so such a message shows
                            // none of those icons.
                            return 1;
                        }
                        int level = CommonUtils.getUserLevel((long) (double) cm.getSrcwealth());
                        cm.setSrclevel(level);
                    }
                    //level
                    setLevelSpan(ssb,1,cm.getSrclevel(),levelTagStart,levelTagEnd,cm.getUid()+"");
                }
                spanEnd = levelTagEnd;
            }
            if (text.contains(vipTag)) {
                int vipTagStart = text.indexOf(vipTag);
                int vipTagEnd = vipTagStart + vipTag.length();
                setVipIcon(ssb, cm.getVipId(), vipTagStart, vipTagEnd);
                spanEnd = vipTagEnd;
            }
            if (text.contains(nobleTag)) {
                File zipFolder = CommonUtils.getZipFolder();
                int nobleTagStart = text.indexOf(nobleTag);
                int nobleTagEnd = nobleTagStart + nobleTag.length();
                setBadgeIcon(ssb, zipFolder, cm.getNoble_badge(), nobleTagStart, nobleTagEnd);
                spanEnd = nobleTagEnd;
            }
            if (text.contains(loveTag)) {
                int loveTagStart = text.indexOf(loveTag);
                int loveTagEnd = loveTagStart + loveTag.length();
                LogUtil2.error("json  ->" + loveUid + "------" + cm.getUid());
                boolean isLoveLeader = false;
                if(cm.getLoveLeaderState()==-1) {
                    // This is the same leader rule as in applyNameSpans, written the other way
                    // round; the two must stay in step or the two layouts disagree on who is
                    // leader.
                    if ((cm.getLoveFansPointsRank() == 1 && cm.getLoveRep() != 2) || ( roomInfo != null && !TextUtils.isEmpty(loveUid) && Long.parseLong(loveUid) == cm.getUid())) {
                        isLoveLeader = true;
                    } else {
                        isLoveLeader = false;
                    }
                    cm.setLoveLeaderState(isLoveLeader?1:0);
                }else{
                    isLoveLeader=cm.getLoveLeaderState()==1;
                }
                setLoveIcon(ssb, cm, loveTagStart, loveTagEnd,isLoveLeader);
                spanEnd = loveTagEnd;
            }
            if (text.contains(badgeTag) && cm.getBadge() != null) {
                int badgeTagStart = text.indexOf(badgeTag);
                // The badge count is capped at the tag length, because each badge needs at least
                // one character of the tag to sit on.
                int length = cm.getBadge().size() > badgeTag.length() ? badgeTag.length() : cm.getBadge().size();
                int badgeTagEnd;
                File zipFolder = CommonUtils.getZipFolderForContext(activity);
                // one character of the tag per badge, the last badge takes the rest of the tag
                for (int i = 0; i < length; i++) {
                    Badge badge = (Badge) cm.getBadge().get(i);
                    int badgeStart = badgeTagStart + i;
                    if (i == cm.getBadge().size() - 1) {
                        badgeTagEnd = badgeStart + (badgeTag.length() - i);
                    } else {
                        badgeTagEnd = badgeStart + 1;
                    }
                    setBadgeSpan(ssb, zipFolder, badge.getId(), badgeStart, badgeTagEnd);
                    spanEnd = badgeTagEnd;
                }
            }
        }

        spanEnd = spanEnd + 1;
        return spanEnd;
    }

    /**
     * Mode -1 draws the mystery icon, 0 the host credit icon and 1 the user wealth icon.
     * Out-of-memory errors are swallowed, so the message is shown without the icon.
     */
    public void setLevelIcon(SpannableStringBuilder ssb, int mode, int level, int levelTagStart, int levelTagEnd,String uid) {

        try {

            BitmapImageSpan loveIcon = null;
            int drawableId = 0;
            if (mode == -1) {
                drawableId = R.drawable.mystery_level_icon;
            } else if (mode == 0) {
                drawableId= CommonUtils.getHostLevelIcon(level);
            } else if (mode == 1) {
                drawableId= getUserLevelIcon(activity,level);
            }

            // The cache key joins uid, level and drawable id with no separator. For example, uid
            // "1001", level 35 and id 7 give "1001357".
            String imageUrl = uid + level + drawableId;
            String realPath = "";
            String fileName="";
            UserCustomLevel targetLevel = null;
            // Only user levels above 31 can use a per-user custom image. The file name is the part
            // of the URL between the last "/" and the last ".", keeping the slash, so
            // "a/b/lv40.png" gives "/lv40".
            if (level >31&&mode==1){
                targetLevel = CommonUtils.findCustomLevel(uid);
                if (targetLevel!=null){
                    realPath = targetLevel.getLevelUrl();
                    fileName = realPath.substring(realPath.lastIndexOf("/"), realPath.lastIndexOf("."));
                    File zipFolder = CommonUtils.getZipFolderForContext(activity);
                    // This is the same relative path that sendInThread is given below, so a
                    // downloaded file is found on disk on the next call.
                    File loveIconHighGrade = new File(zipFolder, "/high_grade_" + fileName);
                    if (!loveIconHighGrade.exists()) {
                        // While the custom file is missing, the cached span is dropped so the next
                        // bind rebuilds it once the download has landed.
                        badgeCache2.remove(imageUrl);
                        // refresh the config at most every 10 seconds
                        if(!realPath.contains(level+"")&&(System.currentTimeMillis()-lastTime)>10000) {
                            lastTime = System.currentTimeMillis();
                            AppInitHelper.Companion.getLazyInstance().fetchAppConfig(null);
                        }
                    }
                }
            }
            SoftReference<BitmapImageSpan> bitmapImageSpanSoftReference = badgeCache2.get(imageUrl);
            loveIcon = bitmapImageSpanSoftReference == null ? null : bitmapImageSpanSoftReference.get();
            if (loveIcon == null) {
                Bitmap drawable = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                // A custom image is looked for first in the in-memory BitmapCache, then on disk,
                // then loaded from the URL with the resource bitmap passed as the fallback. The
                // result is kept in BitmapCache under the URL.
                if (targetLevel!=null){
                    //把图片加载到缓存
                    if (BitmapCache.getInstance().contains(realPath)){
                        drawable = BitmapCache.getInstance().get(realPath);
                    }else {
                        File zipFolder = CommonUtils.getZipFolderForContext(activity);
                        File loveIconHighGrade = new File(zipFolder, "/high_grade_"+fileName);
                        if (loveIconHighGrade.exists()) {
                            drawable = BitmapLoader.loadFileBitmapSync(activity, loveIconHighGrade);
                            if(drawable==null){
                                drawable = ZalvoTiaApplication.loadUrlBitmap(activity,realPath,drawable);
                            }
                        }else{
                            drawable = ZalvoTiaApplication.loadUrlBitmap(activity,realPath,drawable);
                            sendInThread(realPath, "high_grade_" + fileName);
                        }
                        BitmapCache.getInstance().put(realPath,drawable);
                    }
                }
                loveIcon = new BitmapImageSpan(activity,ZalvoTiaApplication.scaleLevelBitmap(activity,drawable));
                badgeCache2.put(imageUrl, new SoftReference<BitmapImageSpan>(loveIcon));
            }
            ssb.setSpan(loveIcon, levelTagStart, levelTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }


    }

    public void setVipIcon(SpannableStringBuilder ssb, long vipId, int vipTagStart, int vipTagEnd) {

        try {
            int drawableId = CommonUtils.getVipAudienceIcon(vipId);
            // A drawable id of 0 means this vip id has no icon, so no span is set.
            if (drawableId == 0)
                return;

            ssb.setSpan(getOrCreateView(bubbleCacheById,drawableId,true), vipTagStart, vipTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

}
