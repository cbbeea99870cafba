/*
 * Holds a set of nested listener interfaces through which API results are delivered to callers;
 * the outer class has no fields or methods and serves only as a namespace. Most interfaces declare
 * one method taking a result bean, some add an int or boolean argument, and a few declare two
 * methods. Several share the same parameter list under different type or method names, yet an
 * instance of one cannot be passed where another is declared even when the signatures match.
 */
package com.ixvavel.sixninexiu.common.util.manager;

import com.ixvavel.sixninexiu.bean.ActiveGuildGameResult;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPhotoDatas;
import com.ixvavel.sixninexiu.bean.BadgesResult;
import com.ixvavel.sixninexiu.bean.BarrageBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ClickBag;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.CustomGreetBean;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyDetailResulyInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyHonouyBean;
import com.ixvavel.sixninexiu.bean.FamilyRank;
import com.ixvavel.sixninexiu.bean.FriendLimitBean;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.MessageNoticeSetBean;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.bean.NewUser100YiBannerBean;
import com.ixvavel.sixninexiu.bean.PassCheckBuyBean;
import com.ixvavel.sixninexiu.bean.PersonalGiftWallBean;
import com.ixvavel.sixninexiu.bean.PersonalGiftWallDialogBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.RandomRoomBean;
import com.ixvavel.sixninexiu.bean.RankingAnchorBean;
import com.ixvavel.sixninexiu.bean.RoomBgBean;
import com.ixvavel.sixninexiu.bean.S9PKCardBean;
import com.ixvavel.sixninexiu.bean.S9PKCareerBean;
import com.ixvavel.sixninexiu.bean.S9PKDataInfo;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.bean.SocketValentinesDay;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.WorShipBean;
import com.ixvavel.sixninexiu.bean.WorShipInfoBean;

import java.util.List;

import org.json.JSONArray;

/**
 * Callback interfaces for API responses.
 */
public class ApiCallbacks {

    /**
     * Interfaces with a single abstract method, like this one, can be implemented with a lambda or
     * method reference.
     */
    public interface UserBaseListener { void onUserBase(UserBase user); }
    public interface NewUserBannerListener { void onNewUserBanner(NewUser100YiBannerBean banner); }
    public interface ClickBagListener { void onClickBag(ClickBag clickBag); }
    public interface GiftWallListener { void onGiftWall(PersonalGiftWallBean wall); }
    public interface GiftWallDialogListener { void onGiftWallDialog(PersonalGiftWallDialogBean dialog); }
    public interface RandomRoomListener { void onRandomRoom(RandomRoomBean random); }
    public interface ValentinesDayListener { void onValentinesDay(SocketValentinesDay data); }
    /**
     * Pairs the result callback with onWorShipError carrying a String, so an implementation must
     * handle both paths, and a lambda cannot be used.
     */
    public interface WorShipListener { void onWorShip(WorShipBean worShip); void onWorShipError(String msg); }
    public interface WorShipInfoListener { void onWorShipInfo(WorShipInfoBean info); }
    /**
     * The extra no-argument onRoomBgCancel makes this interface non-functional; an anonymous or
     * named class must implement both methods.
     */
    public interface RoomBgListener { void onRoomBg(RoomBgBean bean); void onRoomBgCancel(); }
    public interface PassCheckListener { void onPassCheck(PassCheckBuyBean passCheck); }
    public interface ActiveGuildGameListener { void onActiveGuildGame(ActiveGuildGameResult result); }
    public interface MBLiveDataListener { void onMBLiveData(MBLive3V3DataInfo data); }
    public interface S9PKDataListener { void onS9PKData(S9PKDataInfo s9PKDataInfo); }
    public interface S9PKCardListener { void onS9PKCard(S9PKCardBean bean); }
    public interface S9PKCareerListener { void onS9PKCareer(S9PKCareerBean bean); }
    /**
     * The bean arrives together with an isIdol flag, so one implementation receives both variants
     * and must branch on the flag itself.
     */
    public interface RankingAnchorListener { void onRankingAnchor(RankingAnchorBean bean, boolean isIdol); }
    /**
     * DynamicResultListener and DynamicResultPagedListener take the same (DynamicResultInfo, int
     * page) arguments but are separate types, so an implementation of one does not satisfy the
     * other.
     */
    public interface DynamicResultListener { void onDynamicResult(DynamicResultInfo r, int page); }
    public interface DynamicAnchorListener { void onDynamicAnchor(DynamicAnchorInfo r); }
    public interface DynamicResultPagedListener { void onDynamicResultPage(DynamicResultInfo r, int page); }
    public interface AnchorPhotoListener { void onAnchorPhoto(AnchorPhotoDatas p, int c); }
    /**
     * Shares the getData name with StringValueListener, PersonalInfoListener, IntValueListener,
     * IntCodeListener, StringDataListener and IntDataListener; a class implementing several gets
     * overloads told apart only by parameter type.
     */
    public interface MicroVideoRecommendListener { void getData(MicroVideoRecommendBean r, int c); }
    public interface MicroVideoAttentionListener { void onMicroVideoAttention(MicroVideoAttentionBean r, int pos); }
    public interface StringValueListener { void getData(String t); }
    public interface SingleTypeListener { void onSingleType(SingleTypeResultInfo r, int c); }
    public interface BadgesListener { void onBadges(BadgesResult r); }
    /**
     * Declares two methods taking different types, CommentResult and CommentData, so both must be
     * overridden.
     */
    public interface CommentListener { void onComment(CommentResult c); void onCommentData(CommentData r); }
    public interface AdvertiseListListener { void onAdvertiseList(List<AdvertiseInfo> l); }
    public interface AnchorListListener { void onAnchorList(List<AnchorInfo> l); }
    public interface ActivitiesListener { void onActivities(ActivitiesResult r, int c); }
    public interface AnchorDetailListener { void onAnchorDetail(AnchorDetailResult r, int n); }
    public interface UploadTokenListener { void onUploadToken(UploadTokenResult result); }
    public interface FamilyHallListener { void onFamilyHall(FamilyHallResultInfo r, int c); }
    /**
     * FamilyRankListener, FamilyDetailListener and FamilyHonourListener each pass a boolean after
     * their bean; despite the common shape they are distinct types.
     */
    public interface FamilyRankListener { void onFamilyRank(FamilyRank r, boolean m); }
    public interface FamilyDetailListener { void onFamilyDetail(FamilyDetailResulyInfo r, boolean m); }
    public interface FamilyHonourListener { void onFamilyHonour(FamilyHonouyBean r, boolean a); }
    public interface PersonalInfoListener { void getData(PersonalInfoResult r); }
    public interface BaseResultListener { void onBaseResult(BaseResultInfo r); }
    /**
     * ErrorListener, CodeMessageListener and IntStringListener all take an int followed by a
     * String and differ only in method name.
     */
    public interface ErrorListener { void onError(int c, String m); }
    public interface IntValueListener { void getData(int t); }
    public interface BooleanListener { void onBoolean(boolean t); }
    public interface IntCodeListener { void getData(int i); }
    public interface CodeMessageListener { void onCodeMessage(int c, String m); }
    /**
     * Two ints are passed positionally; swapped arguments at a call site still compile, so their
     * order must match what implementers expect.
     */
    public interface IntPairListener { void onIntPair(int u, int a); }
    public interface SoundsRoomRankListener { void onSoundsRoomRank(SoundsRoomRankInfo r, int c); }
    /**
     * Receives the nested AnchorFanListBean.DataBean rather than the whole list bean, plus an int.
     */
    public interface AnchorFanListener { void onAnchorFan(AnchorFanListBean.DataBean u, int k); }
    public interface MBUserListener { void onMBUser(MBUserInfo r); }
    public interface InitRemindListener { void onInitRemind(InitRemindInfo i); }
    public interface CustomGreetListener { void onCustomGreet(CustomGreetBean g, String m); }
    public interface SearchFriendListener { void onSearchFriend(SearchFriendDataBean data); }
    public interface FriendListListener { void onFriendList(FriendListDataBean data); }
    public interface NoticeSetListener { void onNoticeSet(MessageNoticeSetBean.DataBean data); }
    /**
     * Hands over a raw org.json JSONArray, leaving parsing to the implementer.
     */
    public interface JsonArrayListener { void onJsonArray(JSONArray result); }
    public interface FriendLimitListener { void onFriendLimit(FriendLimitBean bean); }
    public interface IntStringListener { void onIntString(int code, String msg); }
    public interface StringDataListener { void getData(String data); }
    public interface BarrageListListener { void onBarrageList(List<BarrageBean> list); }
    /**
     * The signature getData(int) is the same as in IntValueListener and IntCodeListener, so one
     * method in a class implementing all three satisfies each of them at once.
     */
    public interface IntDataListener { void getData(int type); }
}
