/*
 * Holds a user's attributes as plain fields with accessors, plus three static nested types for the
 * new-user recharge gift, the first-recharge offer and the identity info. Gson writes the fields
 * directly by reflection, so setters, overloads and getter names take no part in parsing. The
 * object also goes through Java serialization, which needs the runtime type of every non-transient
 * field to be Serializable. Fields left out of an answer keep their Java defaults of 0, false or
 * null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user model: the signed-in user held by AppGlobals.userInfo, and any user shown in a room
 * (ChatMessage extends it). Field names are the JSON keys of the user answers.
 */
public class UserBase implements Serializable {
    /**
     * These five fields sit ahead of the main block; Gson binds by field name, so their position
     * has no effect. gradeStar and dstGradeStar are ints, while srcGradeStar further down is a
     * String.
     */
    private int gradeStar;
    private int dstDan;
    private int dstGrade;
    private long score;
    private int isShowHead;

    public int getGradeStar() { return gradeStar; }
    public void setGradeStar(int gradeStar) { this.gradeStar = gradeStar; }
    public int getDstDan() { return dstDan; }
    public void setDstDan(int dstDan) { this.dstDan = dstDan; }
    public int getDstGrade() { return dstGrade; }
    public void setDstGrade(int dstGrade) { this.dstGrade = dstGrade; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
    public int getIsShowHead() { return isShowHead; }
    public void setIsShowHead(int isShowHead) { this.isShowHead = isShowHead; }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
     * removing or retyping fields or non-private methods changes it, and copies serialized before
     * the change then fail to read with InvalidClassException.
     */
    private boolean acceptPackageFlag;
    private String accountid;
    private int age;
    private int anchor_level_show;
    private String applytime;
    private String avatarUrl120;
    private int avoid_user;
    /**
     * Badge, BadgeNewBean and RegNewUserInfo must be Serializable too. Otherwise serializing a
     * UserBase that holds one throws NotSerializableException.
     */
    private List<Badge> badge;
    private List<BadgeNewBean> badgeNew;
    /**
     * banSpeak is a String and isBanSpeak an int. They come from separate keys, and Gson fills
     * each only from its own.
     */
    private String banSpeak;
    /**
     * Several boolean fields, such as bind, acceptPackageFlag, editedPwd, manageHost and robot,
     * have both a get and an is accessor that return the same value. A JSON null or a missing key
     * leaves false.
     */
    private boolean bind;
    private int bind_qq;
    private int bind_weibo;
    private int bind_weixin;
    private int carId;
    private String carName;
    /**
     * certify_status is public, so code can write it directly as well as through
     * setCertify_status; both reach the same field.
     */
    public int certify_status;
    private int charge;
    private String city;
    private String credit;
    private int creditlevel;
    private int dan;
    private int datacard_switch;
    private int dstGradeStar;
    private String dt_ticket;
    private int editUserBind;
    private boolean editedPwd;
    private String familyBadge;
    private int fansNum;
    private boolean firstLogin;
    /**
     * firstrechargev1 and newRecharge use the static nested types below. Gson builds them when
     * their keys hold objects and leaves them null when the keys are absent.
     */
    private FirstRechargeV1 firstrechargev1;
    private int followNum;
    private int follow_module;
    private String fpackBagType;
    private int friend_count;
    /**
     * money, gapPrice, tokencoin, totalprice, wealth and score are longs, so values past
     * 2147483647 stay exact. Narrowing one to int wraps silently: (int) 3000000000L is
     * -1294967296.
     */
    private long gapPrice;
    /**
     * gid and the other protected fields (os, rank, roomType, srcLoveBadge, srcLoveLevel,
     * srcLoveTitle, star, stealthCard and uid) can also be written directly by subclasses and by
     * classes in this package. Gson fills them the same way as the private ones.
     */
    protected int gid;
    private int grade;
    private int guardId;
    private int guardLevel;
    private int hasBuyOneAr;
    private String headframe;
    private String headframeFullUrl;
    private String headimage;
    private String headimage120;
    private String identity;
    private int isBanSpeak;
    private int isCert;
    private int isCharge;
    private String isOneBag;
    private int isPackBag;
    private int isPerfectLooked;
    private int isShowGashapon;
    private int isShowRecharge;
    private int isUpWealthLevel;
    private int isVipSeat;
    private int is_anchor;
    private int is_first_gift_popup;
    private int isfpackBag;
    /**
     * jsonStr is read as a string. If its key holds a JSON object or array instead, Gson's string
     * reading fails the whole parse.
     */
    private String jsonStr;
    private int loveFansPointsRank;
    private int loveLevel;
    private int loveRep;
    private int loveTagStyle;
    private String loveTitle;
    private boolean manageHost;
    private int managerLevel;
    private int memberType;
    private long money;
    private int needBind;
    private NewRecharge newRecharge;
    /**
     * Declared as List<Object>, so Gson's default reading turns JSON numbers into Double and
     * objects into maps. A value of 100 comes back as 100.0, and casting it to Integer throws
     * ClassCastException.
     */
    private List<Object> nextlevelvalues;
    private String nickname;
    private String noble_badge;
    private String noble_bg_url;
    /**
     * sendGiftTime, dstnickname, giftcount, giftname, first_recharge and is_robot fall outside the
     * main block's order, and their accessors are also grouped together further down.
     */
    private long sendGiftTime;
    private String dstnickname;
    private int giftcount;
    private String giftname;
    private int first_recharge;
    /**
     * is_robot (an int) and robot (a boolean) come from separate keys. Gson fills each only from
     * its own, so one can be set while the other keeps its default.
     */
    private int is_robot;
    private String openId;
    protected int os;
    private String packBagType;
    /**
     * password and youngster_password are plain string fields, so they are part of both the Gson
     * mapping and the serialized form of this object.
     */
    private String password;
    private String person_task_url;
    private int personality_module;
    private String phone;
    /**
     * pictureDueTime is a String while stealthDueTime is a long, so the two due times need
     * different parsing and comparison.
     */
    private String pictureDueTime;
    private String pictureState;
    private int privateChatBind;
    private int publieChatBind;
    private String qq_nickname;
    protected int rank;
    private RegNewUserInfo regNewUserInfo;
    private int request_bind;
    private String rid;
    private boolean robot;
    protected int roomType;
    private int send_im_img_grade;
    private int seven_look;
    private String sex;
    private int show_gift_ident;
    private int showchargesvg;
    private int showfpacksvg;
    /**
     * srcGradeStar is a String, although gradeStar and dstGradeStar are ints. A JSON number here
     * is kept as its digits.
     */
    private String srcGradeStar;
    protected int srcLoveBadge;
    protected int srcLoveLevel;
    protected String srcLoveTitle;
    protected int star;
    protected int stealthCard;
    private long stealthDueTime;
    private int stealthState;
    private int tab_type;
    private List<TaskBadge> taskBadge;
    private int taskStatus;
    private String third;
    private String token;
    private long tokencoin;
    private long totalprice;
    /**
     * uid is a long. The two-argument constructor sets it together with nickname.
     */
    protected long uid;
    private int unRead;
    private int unread_looked;
    private int upgrade;
    private int userOld5;
    private UserPersonInfo userPersonInfo;
    private int user_quiet_mode;
    private String username;
    private int vipId;
    private int viplevel;
    /**
     * visitor_total_num is text, so parse it before counting or comparing, since
     * "9".compareTo("10") is positive.
     */
    private String visitor_total_num;
    private long wealth;
    /**
     * wealth_level and wealthlevel come from separate keys. Gson fills each only from its own, so
     * an answer that carries only one leaves the other at 0.
     */
    private int wealth_level;
    private int wealthlevel;
    private String wealthleveltoppath;
    private String weibo_nickname;
    private int weight;
    private String weixin_nickname;
    private int youngster_module;
    private String youngster_password;

    public boolean getAcceptPackageFlag() { return acceptPackageFlag; }
    public boolean isAcceptPackageFlag() { return acceptPackageFlag; }
    public void setAcceptPackageFlag(boolean acceptPackageFlag) { this.acceptPackageFlag = acceptPackageFlag; }
    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getAnchor_level_show() { return anchor_level_show; }
    public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
    public String getApplytime() { return applytime; }
    public void setApplytime(String applytime) { this.applytime = applytime; }
    public String getAvatarUrl120() { return avatarUrl120; }
    public void setAvatarUrl120(String avatarUrl120) { this.avatarUrl120 = avatarUrl120; }
    public int getAvoid_user() { return avoid_user; }
    public void setAvoid_user(int avoid_user) { this.avoid_user = avoid_user; }
    public List<Badge> getBadge() { return badge; }
    public void setBadge(List<Badge> badge) { this.badge = badge; }
    public List<BadgeNewBean> getBadgeNew() { return badgeNew; }
    public void setBadgeNew(List<BadgeNewBean> badgeNew) { this.badgeNew = badgeNew; }
    public String getBanSpeak() { return banSpeak; }
    public void setBanSpeak(String banSpeak) { this.banSpeak = banSpeak; }
    public boolean getBind() { return bind; }
    public boolean isBind() { return bind; }
    public void setBind(boolean bind) { this.bind = bind; }
    public int getBind_qq() { return bind_qq; }
    public void setBind_qq(int bind_qq) { this.bind_qq = bind_qq; }
    public int getBind_weibo() { return bind_weibo; }
    public void setBind_weibo(int bind_weibo) { this.bind_weibo = bind_weibo; }
    public int getBind_weixin() { return bind_weixin; }
    public void setBind_weixin(int bind_weixin) { this.bind_weixin = bind_weixin; }
    public int getCarId() { return carId; }
    public void setCarId(int carId) { this.carId = carId; }
    public String getCarName() { return carName; }
    public void setCarName(String carName) { this.carName = carName; }
    public int getCertify_status() { return certify_status; }
    public void setCertify_status(int certify_status) { this.certify_status = certify_status; }
    /**
     * Returns the int charge field despite its is prefix. The separate isCharge key is read
     * through getIsCharge().
     */
    public int isCharge() { return charge; }
    public void setCharge(int charge) { this.charge = charge; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCredit() { return credit; }
    public void setCredit(String credit) { this.credit = credit; }
    public int getCreditlevel() { return creditlevel; }
    public void setCreditlevel(int creditlevel) { this.creditlevel = creditlevel; }
    public int getDan() { return dan; }
    public void setDan(int dan) { this.dan = dan; }
    public int getDatacard_switch() { return datacard_switch; }
    public void setDatacard_switch(int datacard_switch) { this.datacard_switch = datacard_switch; }
    public int getDstGradeStar() { return dstGradeStar; }
    public void setDstGradeStar(int dstGradeStar) { this.dstGradeStar = dstGradeStar; }
    public String getDt_ticket() { return dt_ticket; }
    public void setDt_ticket(String dt_ticket) { this.dt_ticket = dt_ticket; }
    public int getEditUserBind() { return editUserBind; }
    public void setEditUserBind(int editUserBind) { this.editUserBind = editUserBind; }
    public boolean getEditedPwd() { return editedPwd; }
    public boolean isEditedPwd() { return editedPwd; }
    public void setEditedPwd(boolean editedPwd) { this.editedPwd = editedPwd; }
    public String getFamilyBadge() { return familyBadge; }
    public void setFamilyBadge(String familyBadge) { this.familyBadge = familyBadge; }
    public int getFansNum() { return fansNum; }
    public void setFansNum(int fansNum) { this.fansNum = fansNum; }
    public boolean getFirstLogin() { return firstLogin; }
    public void setFirstLogin(boolean firstLogin) { this.firstLogin = firstLogin; }
    public FirstRechargeV1 getFirstrechargev1() { return firstrechargev1; }
    public void setFirstrechargev1(FirstRechargeV1 firstrechargev1) { this.firstrechargev1 = firstrechargev1; }
    public int getFollowNum() { return followNum; }
    public void setFollowNum(int followNum) { this.followNum = followNum; }
    public int getFollow_module() { return follow_module; }
    public void setFollow_module(int follow_module) { this.follow_module = follow_module; }
    public String getFpackBagType() { return fpackBagType; }
    public void setFpackBagType(String fpackBagType) { this.fpackBagType = fpackBagType; }
    public int getFriend_count() { return friend_count; }
    public void setFriend_count(int friend_count) { this.friend_count = friend_count; }
    public long getGapPrice() { return gapPrice; }
    public void setGapPrice(long gapPrice) { this.gapPrice = gapPrice; }
    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public int getGuardId() { return guardId; }
    public void setGuardId(int guardId) { this.guardId = guardId; }
    public int getGuardLevel() { return guardLevel; }
    public void setGuardLevel(int guardLevel) { this.guardLevel = guardLevel; }
    public int getHasBuyOneAr() { return hasBuyOneAr; }
    public void setHasBuyOneAr(int hasBuyOneAr) { this.hasBuyOneAr = hasBuyOneAr; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadframeFullUrl() { return headframeFullUrl; }
    public void setHeadframeFullUrl(String headframeFullUrl) { this.headframeFullUrl = headframeFullUrl; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getHeadimage120() { return headimage120; }
    public void setHeadimage120(String headimage120) { this.headimage120 = headimage120; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public int getIsBanSpeak() { return isBanSpeak; }
    public void setIsBanSpeak(int isBanSpeak) { this.isBanSpeak = isBanSpeak; }
    public int getIsCert() { return isCert; }
    public void setIsCert(int isCert) { this.isCert = isCert; }
    public int getIsCharge() { return isCharge; }
    public void setIsCharge(int isCharge) { this.isCharge = isCharge; }
    public String getIsOneBag() { return isOneBag; }
    public void setIsOneBag(String isOneBag) { this.isOneBag = isOneBag; }
    public int getIsPackBag() { return isPackBag; }
    public void setIsPackBag(int isPackBag) { this.isPackBag = isPackBag; }
    public int getIsPerfectLooked() { return isPerfectLooked; }
    public void setIsPerfectLooked(int isPerfectLooked) { this.isPerfectLooked = isPerfectLooked; }
    public int getIsShowGashapon() { return isShowGashapon; }
    public void setIsShowGashapon(int isShowGashapon) { this.isShowGashapon = isShowGashapon; }
    public int getIsShowRecharge() { return isShowRecharge; }
    public void setIsShowRecharge(int isShowRecharge) { this.isShowRecharge = isShowRecharge; }
    public int getIsUpWealthLevel() { return isUpWealthLevel; }
    public void setIsUpWealthLevel(int isUpWealthLevel) { this.isUpWealthLevel = isUpWealthLevel; }
    public int getIsVipSeat() { return isVipSeat; }
    public void setIsVipSeat(int isVipSeat) { this.isVipSeat = isVipSeat; }
    public int getIs_anchor() { return is_anchor; }
    public void setIs_anchor(int is_anchor) { this.is_anchor = is_anchor; }
    public int getIs_first_gift_popup() { return is_first_gift_popup; }
    public void setIs_first_gift_popup(int is_first_gift_popup) { this.is_first_gift_popup = is_first_gift_popup; }
    public int getIsfpackBag() { return isfpackBag; }
    public void setIsfpackBag(int isfpackBag) { this.isfpackBag = isfpackBag; }
    public String getJsonStr() { return jsonStr; }
    public void setJsonStr(String jsonStr) { this.jsonStr = jsonStr; }
    public int getLoveFansPointsRank() { return loveFansPointsRank; }
    public void setLoveFansPointsRank(int loveFansPointsRank) { this.loveFansPointsRank = loveFansPointsRank; }
    public int getLoveLevel() { return loveLevel; }
    public void setLoveLevel(int loveLevel) { this.loveLevel = loveLevel; }
    public int getLoveRep() { return loveRep; }
    public void setLoveRep(int loveRep) { this.loveRep = loveRep; }
    public int getLoveTagStyle() { return loveTagStyle; }
    public void setLoveTagStyle(int loveTagStyle) { this.loveTagStyle = loveTagStyle; }
    public String getLoveTitle() { return loveTitle; }
    public void setLoveTitle(String loveTitle) { this.loveTitle = loveTitle; }
    public boolean getManageHost() { return manageHost; }
    public boolean isManageHost() { return manageHost; }
    public void setManageHost(boolean manageHost) { this.manageHost = manageHost; }
    public int getManagerLevel() { return managerLevel; }
    public void setManagerLevel(int managerLevel) { this.managerLevel = managerLevel; }
    public int getMemberType() { return memberType; }
    public void setMemberType(int memberType) { this.memberType = memberType; }
    public long getMoney() { return money; }
    /**
     * The int overload widens into the long field, so setMoney(5) and setMoney(5L) store the same
     * value. A boxed Integer argument unboxes to this overload.
     */
    public void setMoney(int money) { this.money = money; }
    public void setMoney(long money) { this.money = money; }
    public int getNeedBind() { return needBind; }
    public void setNeedBind(int needBind) { this.needBind = needBind; }
    public NewRecharge getNewRecharge() { return newRecharge; }
    public void setNewRecharge(NewRecharge newRecharge) { this.newRecharge = newRecharge; }
    public List<Object> getNextlevelvalues() { return nextlevelvalues; }
    public void setNextlevelvalues(List<Object> nextlevelvalues) { this.nextlevelvalues = nextlevelvalues; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNoble_badge() { return noble_badge; }
    public String getNoble_bg_url() { return noble_bg_url; }
    public void setNoble_bg_url(String noble_bg_url) { this.noble_bg_url = noble_bg_url; }
    public long getSendGiftTime() { return sendGiftTime; }
    public void setSendGiftTime(long sendGiftTime) { this.sendGiftTime = sendGiftTime; }
    public String getDstnickname() { return dstnickname; }
    public void setDstnickname(String dstnickname) { this.dstnickname = dstnickname; }
    public int getGiftcount() { return giftcount; }
    public void setGiftcount(int giftcount) { this.giftcount = giftcount; }
    public String getGiftname() { return giftname; }
    public void setGiftname(String giftname) { this.giftname = giftname; }
    public int getFirst_recharge() { return first_recharge; }
    public void setFirst_recharge(int first_recharge) { this.first_recharge = first_recharge; }
    public int getIs_robot() { return is_robot; }
    public void setIs_robot(int is_robot) { this.is_robot = is_robot; }
    /**
     * This is the setter for noble_badge; its getter sits beside getNoble_bg_url above.
     */
    public void setNoble_badge(String noble_badge) { this.noble_badge = noble_badge; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public int getOs() { return os; }
    public void setOs(int os) { this.os = os; }
    public String getPackBagType() { return packBagType; }
    public void setPackBagType(String packBagType) { this.packBagType = packBagType; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPerson_task_url() { return person_task_url; }
    public void setPerson_task_url(String person_task_url) { this.person_task_url = person_task_url; }
    public int getPersonality_module() { return personality_module; }
    public void setPersonality_module(int personality_module) { this.personality_module = personality_module; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPictureDueTime() { return pictureDueTime; }
    public void setPictureDueTime(String pictureDueTime) { this.pictureDueTime = pictureDueTime; }
    public String getPictureState() { return pictureState; }
    public void setPictureState(String pictureState) { this.pictureState = pictureState; }
    public int getPrivateChatBind() { return privateChatBind; }
    public void setPrivateChatBind(int privateChatBind) { this.privateChatBind = privateChatBind; }
    public int getPublieChatBind() { return publieChatBind; }
    public void setPublieChatBind(int publieChatBind) { this.publieChatBind = publieChatBind; }
    public String getQq_nickname() { return qq_nickname; }
    public void setQq_nickname(String qq_nickname) { this.qq_nickname = qq_nickname; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public RegNewUserInfo getRegNewUserInfo() { return regNewUserInfo; }
    public void setRegNewUserInfo(RegNewUserInfo regNewUserInfo) { this.regNewUserInfo = regNewUserInfo; }
    public int getRequest_bind() { return request_bind; }
    public void setRequest_bind(int request_bind) { this.request_bind = request_bind; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public boolean getRobot() { return robot; }
    public boolean isRobot() { return robot; }
    public void setRobot(boolean robot) { this.robot = robot; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public int getSend_im_img_grade() { return send_im_img_grade; }
    public void setSend_im_img_grade(int send_im_img_grade) { this.send_im_img_grade = send_im_img_grade; }
    public int getSeven_look() { return seven_look; }
    public void setSeven_look(int seven_look) { this.seven_look = seven_look; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public int getShow_gift_ident() { return show_gift_ident; }
    public void setShow_gift_ident(int show_gift_ident) { this.show_gift_ident = show_gift_ident; }
    public int getShowchargesvg() { return showchargesvg; }
    public void setShowchargesvg(int showchargesvg) { this.showchargesvg = showchargesvg; }
    public int getShowfpacksvg() { return showfpacksvg; }
    public void setShowfpacksvg(int showfpacksvg) { this.showfpacksvg = showfpacksvg; }
    public String getSrcGradeStar() { return srcGradeStar; }
    public void setSrcGradeStar(String srcGradeStar) { this.srcGradeStar = srcGradeStar; }
    public int getSrcLoveBadge() { return srcLoveBadge; }
    public void setSrcLoveBadge(int srcLoveBadge) { this.srcLoveBadge = srcLoveBadge; }
    public int getSrcLoveLevel() { return srcLoveLevel; }
    public void setSrcLoveLevel(int srcLoveLevel) { this.srcLoveLevel = srcLoveLevel; }
    public String getSrcLoveTitle() { return srcLoveTitle; }
    public void setSrcLoveTitle(String srcLoveTitle) { this.srcLoveTitle = srcLoveTitle; }
    public int getStar() { return star; }
    public void setStar(int star) { this.star = star; }
    public int getStealthCard() { return stealthCard; }
    public void setStealthCard(int stealthCard) { this.stealthCard = stealthCard; }
    public long getStealthDueTime() { return stealthDueTime; }
    public void setStealthDueTime(long stealthDueTime) { this.stealthDueTime = stealthDueTime; }
    public int getStealthState() { return stealthState; }
    public void setStealthState(int stealthState) { this.stealthState = stealthState; }
    public int getTab_type() { return tab_type; }
    public void setTab_type(int tab_type) { this.tab_type = tab_type; }
    public List<TaskBadge> getTaskBadge() { return taskBadge; }
    public void setTaskBadge(List<TaskBadge> taskBadge) { this.taskBadge = taskBadge; }
    public int getTaskStatus() { return taskStatus; }
    public void setTaskStatus(int taskStatus) { this.taskStatus = taskStatus; }
    public String getThird() { return third; }
    public void setThird(String third) { this.third = third; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public long getTokencoin() { return tokencoin; }
    /**
     * tokencoin has int and long setters like money. Both store into the same long field, and an
     * int argument widens without loss.
     */
    public void setTokencoin(int tokencoin) { this.tokencoin = tokencoin; }
    public void setTokencoin(long tokencoin) { this.tokencoin = tokencoin; }
    public long getTotalprice() { return totalprice; }
    public void setTotalprice(long totalprice) { this.totalprice = totalprice; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public int getUnRead() { return unRead; }
    public void setUnRead(int unRead) { this.unRead = unRead; }
    public int getUnread_looked() { return unread_looked; }
    public void setUnread_looked(int unread_looked) { this.unread_looked = unread_looked; }
    public int getUpgrade() { return upgrade; }
    public void setUpgrade(int upgrade) { this.upgrade = upgrade; }
    public int getUserOld5() { return userOld5; }
    public void setUserOld5(int userOld5) { this.userOld5 = userOld5; }
    public UserPersonInfo getUserPersonInfo() { return userPersonInfo; }
    public void setUserPersonInfo(UserPersonInfo userPersonInfo) { this.userPersonInfo = userPersonInfo; }
    public int getUser_quiet_mode() { return user_quiet_mode; }
    public void setUser_quiet_mode(int user_quiet_mode) { this.user_quiet_mode = user_quiet_mode; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public int getVipId() { return vipId; }
    public void setVipId(int vipId) { this.vipId = vipId; }
    public int getViplevel() { return viplevel; }
    public void setViplevel(int viplevel) { this.viplevel = viplevel; }
    public String getVisitor_total_num() { return visitor_total_num; }
    public void setVisitor_total_num(String visitor_total_num) { this.visitor_total_num = visitor_total_num; }
    public long getWealth() { return wealth; }
    public void setWealth(long wealth) { this.wealth = wealth; }
    public int getWealth_level() { return wealth_level; }
    public void setWealth_level(int wealth_level) { this.wealth_level = wealth_level; }
    public int getWealthlevel() { return wealthlevel; }
    public void setWealthlevel(int wealthlevel) { this.wealthlevel = wealthlevel; }
    public String getWealthleveltoppath() { return wealthleveltoppath; }
    public void setWealthleveltoppath(String wealthleveltoppath) { this.wealthleveltoppath = wealthleveltoppath; }
    public String getWeibo_nickname() { return weibo_nickname; }
    public void setWeibo_nickname(String weibo_nickname) { this.weibo_nickname = weibo_nickname; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String getWeixin_nickname() { return weixin_nickname; }
    public void setWeixin_nickname(String weixin_nickname) { this.weixin_nickname = weixin_nickname; }
    public int getYoungster_module() { return youngster_module; }
    public void setYoungster_module(int youngster_module) { this.youngster_module = youngster_module; }
    public String getYoungster_password() { return youngster_password; }
    public void setYoungster_password(String youngster_password) { this.youngster_password = youngster_password; }
    /**
     * mLoginCoinKey is declared after the accessors but is an ordinary field. Gson binds it to the
     * key mLoginCoinKey, m prefix included.
     */
    private String mLoginCoinKey;
    
    /**
     * Gson builds instances through this no-argument constructor. It sets nothing, so every field
     * starts at its default.
     */
    public UserBase() {}
    
    /**
     * Only uid and nickname are set. Every other field stays 0, false or null until set
     * separately.
     */
    public UserBase(long uid, String nickname) { this.uid = uid; this.nickname = nickname; }
    
    public String getmLoginCoinKey() { return mLoginCoinKey; }
    public void setmLoginCoinKey(String mLoginCoinKey) { this.mLoginCoinKey = mLoginCoinKey; }

    /**
     * The new user's first-recharge gift: which day of it (1 to 3) and the seconds until today's gift can be taken (0 = tomorrow).
     */
    public static class NewRecharge implements Serializable {
        /**
         * Both are ints, so a missing key leaves 0. For get_gift_last_time, an absent key
         * therefore cannot be told apart from the 0 case described above.
         */
        private int recharge_day;
        private int get_gift_last_time;

        public int getRecharge_day() { return recharge_day; }
        public void setRecharge_day(int recharge_day) { this.recharge_day = recharge_day; }
        public int getGet_gift_last_time() { return get_gift_last_time; }
        public void setGet_gift_last_time(int get_gift_last_time) { this.get_gift_last_time = get_gift_last_time; }
    }

    /**
     * The user's first-recharge offer: status 0 and 4 mean no offer banner, 1 to 3 pick its stage;
     * taskday is the reward day reached (2 = third day).
     */
    public static class FirstRechargeV1 implements Serializable {
        /**
         * status defaults to 0 when the key is missing, which falls in the no-banner case
         * described above.
         */
        private int status;
        private int taskday;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getTaskday() { return taskday; }
        public void setTaskday(int taskday) { this.taskday = taskday; }
    }

    /** The identity part of the account: certify_rate is the text the account security page shows. */
    public static class UserPersonInfo implements Serializable {
        /**
         * certify_rate stays null if the answer omits it, and so does the whole userPersonInfo
         * object. Guard both before showing the text.
         */
        private String certify_rate;

        public String getCertify_rate() { return certify_rate; }
        public void setCertify_rate(String certify_rate) { this.certify_rate = certify_rate; }
    }
}
