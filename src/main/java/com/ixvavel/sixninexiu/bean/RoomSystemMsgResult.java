/*
 * Carries one set of room and app configuration as plain values: int switches, URL and text
 * strings, one long, one boolean, and nested beans and lists. No method computes anything. Each
 * getter returns its stored field and each setter overwrites it, so an instance holds only what
 * its filler set. Fields start at Java defaults unless initialized here, which matters to code
 * that reads a partly filled object. Some accessors are aliases: two getter/setter pairs share
 * oneArAnchorImgMp4, and the Spring_2022festival pair reads and writes show_new_2022_year.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统信息提示
 */
public class RoomSystemMsgResult implements Serializable{
	/**
	 * Fixed at 1, so Java serialization still reads older streams after fields are added. Changing
	 * a field's type, or making the class non-serializable, breaks reading them.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty string rather than null, so getIp_city on a fresh instance returns "".
	 * Calling setIp_city(null) replaces it with null.
	 */
	private String ip_city = ""; // 根据ip获取的地理地市
	private int common_status;
	private int common_chat_status;
	private String   customer_url; //客服链接
	/**
	 * Held as a raw String; any structure inside it is not parsed or checked here.
	 */
	private String   thirdAppConfig; //绑定第三方APP配置
	private String about_us_url;//应用内联网页
	private String   noble_url; //贵族链接
	private String   anchor_data_center_url; //主播数据中心链接
	private String   anchor_order_url; //主播订单链接
	/**
	 * Nothing in this class ties this int flag to the URL in anchor_data_center_url, so either can
	 * be set without the other.
	 */
	private int   anchor_data_center; //能否进入主播数据中心页
	private int jump_to_the_home_page;//  是否跳转到首页
	private	int is_always_show_youke;
	private	int is_noble_special;// 开通贵族特惠
	private	int is_open_ixvavel;
	/**
	 * The explicit = 0 initializers here and below match the int default, so they change nothing
	 * for a new instance. toggleClick is the only numeric field that starts non-zero.
	 */
	private int show_game_sdk = 0; // 控制游戏SDK初始化
	private int year_2021race_status = 0; //2021过年赛段位系统
	private int s1_activity_status;
	private int party_day_status;
	private int yearRace_status;  //2022春节赛
	private int activity_2021newyear_status;  //新年活动入口开关
	private int activity_2022_single_pack;
	/**
	 * No accessor carries this field's name; it is read and written only through
	 * getSpring_2022festival_status and setSpring_2022festival_status.
	 */
	private int show_new_2022_year = 0;  //2022春节活动开关
	private int is_show_video; // 能否展示发现视频
	private int show_guide_tag;//展示贵族标签
	private int gray_model;//灰色模式是否开启
	private String second_floor_url; //二楼地址
	private String second_floor_bg_url; //二楼背景图
	private String second_floor_back_bg_url; //二楼返回背景图
	private String second_floor_loading_url; //二楼加载背景图
	private String new_user_act_7; //新用户活动7
	private String report_url;
	private String placeholder;//占位图
	/**
	 * Serializing this object also writes the nested bean and list fields below. Any non-null
	 * value, including the List implementation, must itself be Serializable, or writing throws
	 * NotSerializableException.
	 */
	private YearCelebrationImgBean yearCelebration;
	private PayTypeBean payType;
	private List<String> chatWord;
	private List<RoomSystemMessage> priv;
	private String calendarh5;
	private int reminder_user_level;
	private int show_audo_tag = 0;//播放自动刷新标记
	private int showwwj;
	private String wearGuideTip;
	private int xCrashUploadConfig;
	/**
	 * Reachable through two getter names and two setter names. A write through either setter
	 * changes what both getters return.
	 */
	private String oneArAnchorImgMp4;
	private KwLibBin faceTrack;
	/**
	 * The only long among the numeric fields, so narrowing it to int can lose the upper bits.
	 */
	private long privacy = 0;
	private int jubilee;
	private List<PayTypeShowBean> payTypeShow;
	private List<UserCustomLevel> topUserLevel;
	private int payIsShowMore;
	private int is_2023_zhongqiu;
	private int is_show_dynamic;//是否展示直播间动态
	private int is_show_liaoliao;//是否需要展示我的聊聊
	private int gdt_ad_ratio = 0;
	private int forbid_share;//禁止显示分享
	private int isShowSign=0;
	private int isShowGashapon=0;//卡片机
	private int yearPageantry2022Skin;
	private int show_brill = 0;//欢迎标示
	private int isShowFool = 0;// 愚人节入口
	private int isShowHostRank = 0;// 主播成就入口
	private int isShowClientRank = 0;// 非主播成就入口
	/**
	 * Starts at 1 instead of 0, so an instance that never had this value set reads 1.
	 */
	private int toggleClick = 1;// 关注批量点击
	private int toggleShareWxMiniProgram =0;// 小程序分享
	/**
	 * Starts at 0, which is neither value the existing comment lists, so an unset instance reports
	 * neither of those two states.
	 */
	private int avoid_user = 0;// 规避用户 1是2否
	/**
	 * The only boolean field, read through isDoupic rather than a get-prefixed method.
	 */
	private boolean doupic;//背景美化开关 默认否

	 public String getAbout_us_url() {
		return about_us_url;
	}

	public int getActivity_2021newyear_status() {
		return activity_2021newyear_status;
	}

	public int getActivity_2022_single_pack() {
		return activity_2022_single_pack;
	}

	public int getAnchor_data_center() {
		return anchor_data_center;
	}

	public String getAnchor_data_center_url() {
		return anchor_data_center_url;
	}

	public String getAnchor_order_url() {
		return anchor_order_url;
	}

	public int getAvoid_user() {
		return avoid_user;
	}

	public String getCalendarh5() {
		 return calendarh5;
	 }

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result change this
	 * object; the same holds for the other List getters. Returns null until a list is set.
	 */
	public List<String> getChatWord() {
		return chatWord;
	}

	public int getCommon_chat_status() {
		return common_chat_status;
	}

	public int getCommon_status() {
		return common_status;
	}

	public String getCustomer_url() {
		return customer_url;
	}

	public KwLibBin getFaceTrack() {
		return faceTrack;
	}

	public int getForbid_share() {
		return forbid_share;
	}

	public int getGdt_ad_ratio() {
		return gdt_ad_ratio;
	}

	public int getGray_model() {
		return gray_model;
	}

	public String getIp_city() {
		return ip_city;
	}

	public int getIsShowClientRank() {
		return isShowClientRank;
	}

	public int getIsShowGashapon() {
		return isShowGashapon;
	}

	public int getIsShowHostRank() {
		return isShowHostRank;
	}

	public int getIsShowSign() {
		return isShowSign;
	}

	public int getIs_2023_zhongqiu() {
		return is_2023_zhongqiu;
	}

	public int getIs_always_show_youke() {
		return is_always_show_youke;
	}

	public int getIs_noble_special() {
		return is_noble_special;
	}

	public int getIs_open_ixvavel() {
		return is_open_ixvavel;
	}

	public int getIs_show_dynamic() {
		return is_show_dynamic;
	}

	public int getIs_show_liaoliao() {
		return is_show_liaoliao;
	}

	public int getIs_show_video() {
		return is_show_video;
	}

	public int getJubilee() {
		return jubilee;
	}

	public int getJump_to_the_home_page() {
		return jump_to_the_home_page;
	}

	public String getNew_user_act_7() {
		return new_user_act_7;
	}

	public String getNoble_url() {
		return noble_url;
	}

	/**
	 * Alias of getOneArAnchorImgMp4; both return the same field.
	 */
	public String getOneArAnchorImg() {
		return oneArAnchorImgMp4;
	}

	public String getOneArAnchorImgMp4() {
		return oneArAnchorImgMp4;
	}

	public int getParty_day_status() {
		return party_day_status;
	}

	public int getPayIsShowMore() {
		return payIsShowMore;
	}

	public PayTypeBean getPayType() {
		return payType;
	}

	public List<PayTypeShowBean> getPayTypeShow() {
		return payTypeShow;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public List<RoomSystemMessage> getPriv() {
		return priv;
	}

	public long getPrivacy() {
		return privacy;
	}

	public int getReminder_user_level() {
		return reminder_user_level;
	}

	public String getReport_url() {
		return report_url;
	}

	public int getS1_activity_status() {
		return s1_activity_status;
	}

	public String getSecond_floor_back_bg_url() {
		return second_floor_back_bg_url;
	}

	public String getSecond_floor_bg_url() {
		return second_floor_bg_url;
	}

	public String getSecond_floor_loading_url() {
		return second_floor_loading_url;
	}

	public String getSecond_floor_url() {
		return second_floor_url;
	}

	/**
	 * This field and shadow_short_video_url are declared after the accessors near the end of the
	 * class. Their position has no effect on behavior, and both start as null.
	 */
	public String getShadow_facedetection_url() {
		return shadow_facedetection_url;
	}

	public String getShadow_short_video_url() {
		return shadow_short_video_url;
	}

	public int getShow_audo_tag() {
		return show_audo_tag;
	}

	public int getShow_brill() {
		return show_brill;
	}

	public int getShow_game_sdk() {
		return show_game_sdk;
	}

	public int getShow_guide_tag() {
		return show_guide_tag;
	}

	public int getShowwwj() {
		return showwwj;
	}

	/**
	 * Returns show_new_2022_year, so under JavaBeans naming the property is
	 * spring_2022festival_status, not the field name.
	 */
	public int getSpring_2022festival_status() {
		return show_new_2022_year;
	}

	public String getThirdAppConfig() {
		return thirdAppConfig;
	}

	public int getToggleClick() {
		return toggleClick;
	}

	public int getToggleShareWxMiniProgram() {
		return toggleShareWxMiniProgram;
	}

	public List<UserCustomLevel> getTopUserLevel() {
		return topUserLevel;
	}

	public String getWearGuideTip() {
		return wearGuideTip;
	}

	public YearCelebrationImgBean getYearCelebration() {
		return yearCelebration;
	}

	public int getYearPageantry2022Skin() {
		return yearPageantry2022Skin;
	}

	public int getYearRace_status() {
		return yearRace_status;
	}

	public int getYear_2021race_status() {
		return year_2021race_status;
	}

	/**
	 * The lowercase x after get keeps the JavaBeans property name as xCrashUploadConfig, the same
	 * as the field.
	 */
	public int getxCrashUploadConfig() {
		return xCrashUploadConfig;
	}

	public boolean isDoupic() {
		return doupic;
	}

	/**
	 * Returns the int flag despite the is- prefix. It pairs with setShowFool, and both use the
	 * field isShowFool.
	 */
	public int isShowFool() {
		return isShowFool;
	}

	/**
	 * Setters store their argument as given, with no range or null check, so any int or string
	 * passes through.
	 */
	public void setAbout_us_url(String about_us_url) {
		 this.about_us_url = about_us_url;
	 }

	public void setActivity_2021newyear_status(int activity_2021newyear_status) {
		this.activity_2021newyear_status = activity_2021newyear_status;
	}

	public void setActivity_2022_single_pack(int activity_2022_single_pack) {
		this.activity_2022_single_pack = activity_2022_single_pack;
	}

	public void setAnchor_data_center(int anchor_data_center) {
		this.anchor_data_center = anchor_data_center;
	}

	public void setAnchor_data_center_url(String anchor_data_center_url) {
		this.anchor_data_center_url = anchor_data_center_url;
	}

	public void setAnchor_order_url(String anchor_order_url) {
		this.anchor_order_url = anchor_order_url;
	}

	public void setAvoid_user(int avoid_user) {
		this.avoid_user = avoid_user;
	}

	public void setCalendarh5(String Calendarh5) {
		 this.calendarh5 = Calendarh5;
	 }

	public void setChatWord(List<String> chatWord) {
		this.chatWord = chatWord;
	}

	public void setCommon_chat_status(int common_chat_status) {
		this.common_chat_status = common_chat_status;
	}

	public void setCommon_status(int common_status) {
		this.common_status = common_status;
	}

	public void setCustomer_url(String customer_url) {
		this.customer_url = customer_url;
	}

	public void setDoupic(boolean doupic) {
		this.doupic = doupic;
	}

	public void setFaceTrack(KwLibBin faceTrack) {
		this.faceTrack = faceTrack;
	}

	public void setForbid_share(int forbid_share) {
		this.forbid_share = forbid_share;
	}

	public void setGdt_ad_ratio(int gdt_ad_ratio) {
		this.gdt_ad_ratio = gdt_ad_ratio;
	}

	public void setGray_model(int gray_model) {
		this.gray_model = gray_model;
	}

	public void setIp_city(String ip_city) {
		this.ip_city = ip_city;
	}

	public void setIsShowClientRank(int isShowClientRank) {
		this.isShowClientRank = isShowClientRank;
	}

	public void setIsShowGashapon(int isShowGashapon) {
		this.isShowGashapon = isShowGashapon;
	}

	public void setIsShowHostRank(int isShowHostRank) {
		this.isShowHostRank = isShowHostRank;
	}

	public void setIsShowSign(int isShowSign) {
		this.isShowSign = isShowSign;
	}

	public void setIs_2023_zhongqiu(int is_2023_zhongqiu) {
		this.is_2023_zhongqiu = is_2023_zhongqiu;
	}

	public void setIs_always_show_youke(int is_always_show_youke) {
		this.is_always_show_youke = is_always_show_youke;
	}

	public void setIs_noble_special(int is_noble_special) {
		this.is_noble_special = is_noble_special;
	}

	public void setIs_open_ixvavel(int is_open_ixvavel) {
		this.is_open_ixvavel = is_open_ixvavel;
	}

	public void setIs_show_dynamic(int is_show_dynamic) {
		this.is_show_dynamic = is_show_dynamic;
	}

	public void setIs_show_liaoliao(int is_show_liaoliao) {
		this.is_show_liaoliao = is_show_liaoliao;
	}

	public void setIs_show_video(int is_show_video) {
		this.is_show_video = is_show_video;
	}

	public void setJubilee(int jubilee) {
		this.jubilee = jubilee;
	}

	public void setJump_to_the_home_page(int jump_to_the_home_page) {
		this.jump_to_the_home_page = jump_to_the_home_page;
	}

	public void setNew_user_act_7(String new_user_act_7) {
		this.new_user_act_7 = new_user_act_7;
	}

	public void setNoble_url(String noble_url) {
		this.noble_url = noble_url;
	}

	/**
	 * Writes the same field as setOneArAnchorImgMp4, so whichever of the two is called last
	 * decides both getters' result.
	 */
	public void setOneArAnchorImg(String oneArAnchorImgMp4) {
		this.oneArAnchorImgMp4 = oneArAnchorImgMp4;
	}

	public void setOneArAnchorImgMp4(String oneArAnchorImgMp4) {
		this.oneArAnchorImgMp4 = oneArAnchorImgMp4;
	}

	public void setParty_day_status(int party_day_status) {
		this.party_day_status = party_day_status;
	}

	public void setPayIsShowMore(int payIsShowMore) {
		this.payIsShowMore = payIsShowMore;
	}

	public void setPayType(PayTypeBean payType) {
		this.payType = payType;
	}

	public void setPayTypeShow(List<PayTypeShowBean> payTypeShow) {
		this.payTypeShow = payTypeShow;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setPriv(List<RoomSystemMessage> priv) {
		this.priv = priv;
	}

	public void setPrivacy(long privacy) {
		this.privacy = privacy;
	}

	public void setReminder_user_level(int reminder_user_level) {
		this.reminder_user_level = reminder_user_level;
	}

	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}

	public void setS1_activity_status(int s1_activity_status) {
		this.s1_activity_status = s1_activity_status;
	}

	public void setSecond_floor_back_bg_url(String second_floor_back_bg_url) {
		this.second_floor_back_bg_url = second_floor_back_bg_url;
	}

	public void setSecond_floor_bg_url(String second_floor_bg_url) {
		this.second_floor_bg_url = second_floor_bg_url;
	}

	public void setSecond_floor_loading_url(String second_floor_loading_url) {
		this.second_floor_loading_url = second_floor_loading_url;
	}

	public void setSecond_floor_url(String second_floor_url) {
		this.second_floor_url = second_floor_url;
	}

	public void setShadow_facedetection_url(String shadow_facedetection_url) {
		this.shadow_facedetection_url = shadow_facedetection_url;
	}

	public void setShadow_short_video_url(String shadow_short_video_url) {
		this.shadow_short_video_url = shadow_short_video_url;
	}

	public void setShowFool(int isShowFool) {
		this.isShowFool = isShowFool;
	}

	public void setShow_audo_tag(int show_audo_tag) {
		this.show_audo_tag = show_audo_tag;
	}

	public void setShow_brill(int show_brill) {
		this.show_brill = show_brill;
	}

	public void setShow_game_sdk(int show_game_sdk) {
		this.show_game_sdk = show_game_sdk;
	}

	public void setShow_guide_tag(int show_guide_tag) {
		this.show_guide_tag = show_guide_tag;
	}

	public void setShowwwj(int showwwj) {
		this.showwwj = showwwj;
	}

	/**
	 * Writes show_new_2022_year; this and its getter are the only way to reach that field.
	 */
	public void setSpring_2022festival_status(int show_new_2022_year) {
		this.show_new_2022_year = show_new_2022_year;
	}

	public void setThirdAppConfig(String thirdAppConfig) {
		this.thirdAppConfig = thirdAppConfig;
	}

	public void setToggleClick(int toggleClick) {
		this.toggleClick = toggleClick;
	}

	public void setToggleShareWxMiniProgram(int toggleShareWxMiniProgram) {
		this.toggleShareWxMiniProgram = toggleShareWxMiniProgram;
	}

	public void setTopUserLevel(List<UserCustomLevel> topUserLevel) {
		this.topUserLevel = topUserLevel;
	}

	public void setWearGuideTip(String wearGuideTip) {
		this.wearGuideTip = wearGuideTip;
	}

	public void setYearCelebration(YearCelebrationImgBean yearCelebration) {
		this.yearCelebration = yearCelebration;
	}

	public void setYearPageantry2022Skin(int yearPageantry2022Skin) {
		this.yearPageantry2022Skin = yearPageantry2022Skin;
	}

	public void setYearRace_status(int yearRace_status) {
		this.yearRace_status = yearRace_status;
	}

	public void setYear_2021race_status(int year_2021race_status) {
		this.year_2021race_status = year_2021race_status;
	}

	public void setxCrashUploadConfig(int xCrashUploadConfig) {
		this.xCrashUploadConfig = xCrashUploadConfig;
	}

	/**
	 * Static accessor for the fixed serialization id, which is always 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	private String shadow_facedetection_url;
	private String shadow_short_video_url;
}
