/*
 * Fixed Chinese labels for app pages, held as public String constants with no logic. Some names
 * share one value: HOME_FOLLOW and HOME_FOLLOW_TAB are both 首页关注, GUIDE_PAGE and GUIDE_PAGE_ALT
 * are both 引导页, and CHANGE_PASSWORD and CHANGE_PASSWORD_PAGE are both 修改密码, so anything that
 * compares or groups by value treats each pair as one page. Because the fields are static final
 * String constants, javac copies their values into the classes that use them, so a changed value
 * here takes effect there only after those classes are recompiled.
 */
package com.ixvavel.sixninexiu.common.statistics;

/**
 * Each value is matched as exact text, and string equality is case-sensitive, so the lowercase pk
 * in pk排位赛大厅 and the uppercase PK in PK排位赛奖励 are each part of their value.
 */
public class PageNames {

    // 动态广场
    public static final String DYNAMIC_SQUARE = "动态广场";
    // 关注主播动态
    public static final String FOLLOWED_ANCHOR_DYNAMIC = "关注主播动态";
    // 主播动态
    public static final String ANCHOR_DYNAMIC = "主播动态";
    // 主播动态详情
    public static final String ANCHOR_DYNAMIC_DETAIL = "主播动态详情";
    // 消息中心
    public static final String MESSAGE_CENTER = "消息中心";
    // 个人中心
    public static final String PERSONAL_CENTER = "个人中心";
    // 签到
    public static final String SIGN_IN = "签到";
    // 设置
    public static final String SETTINGS = "设置";
    // 启动页
    public static final String SPLASH_PAGE = "启动页";
    // 手机注册页面
    public static final String PHONE_REGISTER_PAGE = "手机注册页面";
    // 注册页面
    public static final String REGISTER_PAGE = "注册页面";
    // 商城
    public static final String MALL = "商城";
    // 游戏中心
    public static final String GAME_CENTER = "游戏中心";
    // 新手任务
    public static final String NEWBIE_TASK = "新手任务";
    // 视屏详情
    public static final String VIDEO_DETAIL = "视频详情";

    /**
     * Mixes Chinese with the Latin token MBplay, whose spelling and case are part of the value.
     */
    public static final String MOBILE_MBPLAY="手机直播MBplay";


    //PK排位赛大厅
    public static final String PK_RANKING_HALL = "pk排位赛大厅";
    //PK排位赛每日任务
    public static final String PK_RANKING_DAILY_TASK = "pk排位赛每日任务";
    //pk排位赛奖励
    public static final String PK_RANKING_REWARD ="PK排位赛奖励" ;
    //pk排位赛宝箱
    public static final String PK_RANKING_CHEST = "PK排位赛宝箱";

    // 推荐
    public static final String DISCOVER_RECOMMEND = "发现-推荐";

    // 首页热门
    public static final String HOME_HOT = "首页热门";
    // 首页频道
    public static final String HOME_CHANNEL = "首页频道";
    // 首页关注
    public static final String HOME_FOLLOW = "首页关注";

    // 首页关注
    public static final String HOME_FOLLOW_TAB = "首页关注";


    // 首页同城
    public static final String HOME_SAME_CITY = "首页同城";
    // 首页发现
    public static final String HOME_DISCOVER = "首页发现";
    // 家族
    public static final String FAMILY = "家族";
    // 首页
    public static final String HOME = "首页";
    // 活动页面
    public static final String ACTIVITY_PAGE = "活动页";
    // 活动消息
    public static final String ACTIVITY_MESSAGE = "活动消息";
    // 引导页
    public static final String GUIDE_PAGE = "引导页";
    // 登录引导页
    public static final String LOGIN_GUIDE_PAGE = "登录引导页";
    // 活动直播间
    public static final String ACTIVITY_ROOM_FRAGMENT = "活动直播间fragment";
    // 普通直播间
    public static final String NORMAL_ROOM_FRAGMENT = "普通直播间fragment";

    // 排行榜
    public static final String RANKING = "排行榜";
    // 登录页面
    public static final String LOGIN = "登录";
    // 搜索
    public static final String SEARCH = "搜索";
    // 关于
    public static final String ABOUT = "关于";
    // 个人主页
    public static final String PERSONAL_HOME = "个人主页";
    // 修改密码
    public final static String CHANGE_PASSWORD = "修改密码";
    // 消息设置
    public final static String MESSAGE_SETTINGS = "消息设置";
    // 特效设置
    public final static String EFFECT_SETTINGS = "特效设置";
    // 我的守护
    public final static String MY_GUARD = "我的守护";
    // 客服中心
    public final static String CUSTOMER_SERVICE = "客服中心";
    // 商城守护
    public final static String MALL_GUARD = "商城守护";
    // 选择所在地
    public final static String SELECT_LOCATION = "选择所在地";
    // 绑定手机
    public final static String PHONE_BINDING = "手机绑定";
    // 充值卡输入
    public final static String RECHARGE_CARD_INPUT = "输入充值卡界面";
    // 商城道具
    public final static String PROP_MALL = "道具商城";
    // 商城VIP
    public final static String MALL_VIP = "商城VIP";
    // 商城靓号
    public final static String MALL_LUCKY_NUMBER = "商城靓号";
    // 商城座驾
    public final static String MALL_MOUNT = "商城座驾";
    // 开播页面
    public final static String LIVE_START_PAGE = "开播页面";
    // 点歌
    public final static String ORDER_SONG = "点歌";
    // 主播相册
    public final static String ANCHOR_ALBUM = "主播相册";
    // 主播视频
    public final static String ANCHOR_VIDEO = "主播视频";
    // 审核界面
    public final static String REVIEWING = "正在审核";
    /**
     * Label for the finished state that pairs with REVIEWING's in-progress label.
     */
    public final static String REVIEW_DONE = "审核完成";
    // 图片查看页
    public final static String IMAGE_VIEW_PAGE = "图片查看页";
    // 城市选择
    public final static String CITY_SELECT = "城市选择";
    // 忘记密码页
    public final static String FORGOT_PASSWORD_PAGE = "忘记密码页";
    //修改密码
    public final static String CHANGE_PASSWORD_PAGE = "修改密码";
    // 用户信息修改页
    public final static String USER_INFO_EDIT_PAGE = "用户信息修改页";
    // 创建家族协议
    public final static String CREATE_FAMILY_AGREEMENT = "创建家族协议";
    // 家族列表
    public final static String FAMILY_LIST = "家族列表";
    // 家族排行榜
    public final static String FAMILY_RANKING = "家族排行榜";
    // 普通直播间列表
    public final static String MOBILE_ROOM_LIST = "手机直播列表";
    // 豪华间列表
    public final static String LUXURY_ROOM_LIST = "豪华间列表";


    /**
     * Spelled MBLive with a capital L, unlike MBplay in MOBILE_MBPLAY, so the two values differ
     * and cannot stand in for each other.
     */
    public final static String MOBILE_ROOM_MBLIVE = "手机直播间MBLive";
    // 手机直播排行
    public final static String MOBILE_ROOM_RANKING = "手机直播间排行";
    // 话题详情
    public final static String TOPIC_DETAIL = "话题详情";
    // 家族富豪排行榜
    public final static String FAMILY_RICH_RANKING = "家族富豪排行榜";
    // 引导页
    public final static String GUIDE_PAGE_ALT = "引导页";
    // 支付
    public final static String PAYMENT = "支付";
    // 成员搜索
    public final static String FAMILY_MEMBER_SEARCH = "家族成员搜索";
}
