package com.ixvavel.sixninexiu.bean;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Message bean that extends UserBase. toString reads os, uid, gid, star, rank, roomType,
 * stealthCard and the srcLove* fields, none of which are declared here, so UserBase must keep them
 * visible to this subclass.
 */
public class ChatMessage extends UserBase {
    private String activity;// 文件名
    private String activityUrl; //活动地址
    private int anchorRid;          //PK邀请主播id
    private int attCount;
    private VoiceData audoData;
    private int awardCount;
    private String awardGiftName;
    private PKBlackHouse bhouse;
    private int box_status;
    private int code;
    private String content;
    private int curGeneration;
    private String des;// 短视频图片的描述
    private int dstPictureCard;//主播应戴头像框
    private String dstcredit;
    private long dstmoney;
    private long dsttokencoin;
    private long dstuid;
    private String dstusername;
    private List<GiftInfo> eggRewardList;
    private int emotionResult;
    private String gameName;
    private String game_id;
    private int gepktype;
    private int giftCount;
    private String giftName;
    private long giftPrice;
    private String gifttype;
    private int group;
    private long hotprice;
    private int id;
    private int isGroup;
    private int is_pk;
    private int isluck;
    private String isplay;
    /**
     * Printed in full by toString. org.json renders the whole array or object as JSON text, so
     * large payloads make log lines large.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObj;
    private int less;
    private int lucktime;
    private PKData mPkData;
    private String micIndex;
    private int micStatus;
    private int msgId;
    private String mvpuid;
    private int num;
    private int on_off;//换麦开关
    private String pkPrice;
    private long pkPriceAnchorUid;
    private String pkType;
    private String pkid;
    private PKResult pkresult;
    private String posterbg;//海报背景图
    private String posterurl;// 海报链接
    private long price;
    private int redbag_count;
    private int redbag_downtime;
    private String redbag_key;
    private int redbag_status;
    private int resType;
    private String resource;
    private int result;
    private int robotoffset;
    private int roomcount;
    private String saveRid;
    private int saveType;
    private long seconds;
    private String specialId;
    private int srcPictureCard;//用户应戴头像框
    private String srcheadimage;
    private String srcnickname;
    private int status;
    private long stickerId;//贴纸ID
    private int streamerId;//  用户视频流id
    private int streamerNum;//  流数量
    private int subType;
    private int switchPk;
    private int thestarnum;
    private String time;
    private int totalGeneration;
    private String type;
    private List<UserBase> updateUsers;
    private UserRewardBean userReward;
    private String video_domain;
    private String video_flow;
    private String video_line;
    private String video_linedown;
    private ConnectVoiceInfo voiceLianMaiInfo;
    private int win_beishu;
    private int win_num;
    private long win_price;
    /**
     * Both levels start at -1 rather than Java's default 0, so a check that treats 0 as "not set"
     * will not match a fresh instance.
     */
    private int dstlevel = -1;
    private int srclevel = -1;
    /**
     * Starts as an empty string rather than null, so the non-empty test described here works on a
     * fresh instance without a null check.
     */
    private String intoRoomIdentity = "";//用户是否隐身,不为空的时候，说明是在隐身状态
    private int sendType = 0; // 0: 普通  1: 批量
    /**
     * playTime and roomheader also start at -1, not 0.
     */
    private int playTime = -1;
    private int roomheader = -1;
    /**
     * Public, so callers can write it directly and no accessor needs to run; isShowCollectBtn
     * below is the same.
     */
    public int source_type = 0;
    private int tickets = 0;
    private long failPunishId = 0L;
    /**
     * Explicitly null; toString prints it as welcome='null' until it is set.
     */
    private String welcome = null;
    /**
     * These ints start at -1. toString wraps them in quotes like strings, so a fresh instance
     * prints emotionId='-1'.
     */
    private int emotionId = -1;
    private int emotionType = -1;
    /**
     * Identities are strings that default to "1", not to null or empty, so comparisons must use
     * string equality.
     */
    private String srcidentity = "1";
    private String dstidentity = "1";
    /**
     * The two wealth defaults differ: srcwealth starts at -1 and dstwealth at 0, so code that
     * tests for "unset" must treat each side differently. BigInteger holds values beyond the long
     * range.
     */
    private BigInteger srcwealth = BigInteger.valueOf(-1L);
    private BigInteger dstwealth = BigInteger.valueOf(0L);
    public boolean isShowCollectBtn = false;
    private int number = 0;
    private int timer_num = 0;//连送数量
    private int emojiId = 0;
    /**
     * Defaults to 2 rather than 0, so an instance whose activity_type is never set reads as 2.
     */
    private int activity_type = 2;
    private int openType = 0;

    @Override
    public String toString() {
        // Builds one line from this class's fields and several inherited ones. Null references
        // print as "null", and nested beans print through their own toString.
        return "ChatMessage{" +
                "content='" + content + '\'' +
                ", msgId=" + msgId +
                ", os=" + os +
                ", dstusername='" + dstusername + '\'' +
                ", dstuid=" + dstuid +
                ", dstmoney=" + dstmoney +
                ", dsttokencoin=" + dsttokencoin +
                ", code=" + code +
                ", isplay='" + isplay + '\'' +
                ", dstlevel=" + dstlevel +
                ", srclevel=" + srclevel +
                ", micIndex='" + micIndex + '\'' +
                ", micStatus=" + micStatus +
                ", on_off=" + on_off +
                ", intoRoomIdentity='" + intoRoomIdentity + '\'' +
                ", sendType=" + sendType +
                ", isGroup=" + isGroup +
                ", group=" + group +
                ", streamerId=" + streamerId +
                ", streamerNum=" + streamerNum +
                ", hotprice=" + hotprice +
                ", result=" + result +
                ", gepktype=" + gepktype +
                ", video_linedown='" + video_linedown + '\'' +
                ", anchorRid=" + anchorRid +
                ", srcLoveLevel=" + srcLoveLevel +
                ", srcLoveTitle='" + srcLoveTitle + '\'' +
                ", srcLoveBadge=" + srcLoveBadge +
                ", srcPictureCard=" + srcPictureCard +
                ", dstPictureCard=" + dstPictureCard +
                ", game_id='" + game_id + '\'' +
                ", star=" + star +
                ", playTime=" + playTime +
                ", roomheader=" + roomheader +
                ", box_status=" + box_status +
                ", status=" + status +
                ", thestarnum=" + thestarnum +
                ", gifttype='" + gifttype + '\'' +
                ", num=" + num +
                ", source_type=" + source_type +
                ", tickets=" + tickets +
                ", failPunishId=" + failPunishId +
                ", welcome='" + welcome + '\'' +
                ", isluck=" + isluck +
                ", lucktime=" + lucktime +
                ", emotionId='" + emotionId + '\'' +
                ", emotionType='" + emotionType + '\'' +
                ", emotionResult='" + emotionResult + '\'' +
                ", stickerId=" + stickerId +
                ", userReward=" + userReward +
                ", mvpuid='" + mvpuid + '\'' +
                ", des='" + des + '\'' +
                ", srcnickname='" + srcnickname + '\'' +
                ", srcheadimage='" + srcheadimage + '\'' +
                ", dstcredit='" + dstcredit + '\'' +
                ", price=" + price +
                ", resType=" + resType +
                ", giftCount=" + giftCount +
                ", giftPrice=" + giftPrice +
                ", giftName='" + giftName + '\'' +
                ", gid=" + gid +
                ", time='" + time + '\'' +
                ", roomcount=" + roomcount +
                ", stealthCard=" + stealthCard +
                ", audoData=" + audoData +
                ", gameName='" + gameName + '\'' +
                ", redbag_key='" + redbag_key + '\'' +
                ", redbag_downtime=" + redbag_downtime +
                ", redbag_status=" + redbag_status +
                ", redbag_count=" + redbag_count +
                ", srcidentity='" + srcidentity + '\'' +
                ", dstidentity='" + dstidentity + '\'' +
                ", srcwealth=" + srcwealth +
                ", dstwealth=" + dstwealth +
                ", eggRewardList=" + eggRewardList +
                ", awardCount=" + awardCount +
                ", awardGiftName='" + awardGiftName + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", robotoffset=" + robotoffset +
                ", win_price=" + win_price +
                ", win_beishu=" + win_beishu +
                ", win_num=" + win_num +
                ", attCount=" + attCount +
                ", isShowCollectBtn=" + isShowCollectBtn +
                ", pkType='" + pkType + '\'' +
                ", less=" + less +
                ", rank=" + rank +
                ", type='" + type + '\'' +
                ", subType=" + subType +
                ", seconds=" + seconds +
                ", switchPk=" + switchPk +
                ", number=" + number +
                ", mPkData=" + mPkData +
                ", timer_num=" + timer_num +
                ", pkPriceAnchorUid=" + pkPriceAnchorUid +
                ", pkPrice='" + pkPrice + '\'' +
                ", saveRid='" + saveRid + '\'' +
                ", saveType=" + saveType +
                ", pkresult=" + pkresult +
                ", is_pk=" + is_pk +
                ", bhouse=" + bhouse +
                ", pkid='" + pkid + '\'' +
                ", resource='" + resource + '\'' +
                ", emojiId=" + emojiId +
                ", video_domain='" + video_domain + '\'' +
                ", video_line='" + video_line + '\'' +
                ", video_flow='" + video_flow + '\'' +
                ", uid=" + uid +
                ", updateUsers=" + updateUsers +
                ", jsonArray=" + jsonArray +
                ", jsonObj=" + jsonObj +
                ", roomType=" + roomType +
                ", activity='" + activity + '\'' +
                ", id=" + id +
                ", posterurl='" + posterurl + '\'' +
                ", posterbg='" + posterbg + '\'' +
                ", activity_type=" + activity_type +
                ", curGeneration=" + curGeneration +
                ", totalGeneration=" + totalGeneration +
                ", openType=" + openType +
                ", voiceLianMaiInfo=" + voiceLianMaiInfo +
                ", specialId=" + specialId +
                ", mPkData=" + mPkData +
                '}';
    }
}
