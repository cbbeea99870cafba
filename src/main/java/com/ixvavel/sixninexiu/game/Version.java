/*
 * Serializable bean for one game or app entry: its version and update data, download URL, display
 * settings and launch target, mostly exposed through getters and setters. It implements
 * MultiItemEntity, so the public itemType selects the row layout in a multi-type list adapter.
 * Equality and hashing depend only on gm_id.
 */
package com.ixvavel.sixninexiu.game;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class Version implements Serializable, MultiItemEntity {
	/**
	 * Public, so callers can read and set it directly; it appears in toString.
	 */
	public ArrayList<AdvertiseInfo> advertiseInfo;
	/*游戏名称**/
	private String gm_name;
	/*应用名称*/
	private String app_name;
	/*版本号*/
	private String app_version;
	/**
	 * Defaults to -1, as does show_sort; every other numeric field defaults to 0.
	 */
	private int limitlevel = -1;
	private int version_code;
	/*下载地址*/
	private String app_download_url;
	private String version_info;//升级信息
	private int is_force_update;
	private String icon_url;//游戏icon
	private int gm_isnew;
	private int gm_type;//游戏类型
	private String gm_url;//游戏地址
	private String backpic_url;
	private int show_type;//游戏展现模式
	private String support_version;//游戏支持的版本号
	private int show_position = 0;
	private int show_sort = -1;//排序优先级
	private String gm_id;
	private int openType;
	private String play_type_format;//玩法形式
	/*package name*/
	private String package_name;
	/**
	 * 启动activity
	 */
	private String launch_activity_name;
	/**
	 * 游戏描述
	 */
	private String game_desc;
	private boolean isShare = false;
	private int remainTime = 0;
	private int isIntercept = 0;
	private int isResumeLoad = 0;
	private int isCloseLoading = 0; // 是否关闭进度条
	private int voice_open_status = 0; // 声音开启状态
	private int play_type = 0; //游戏播放方式
	private String marker_icon;
	private boolean redPointNotice = false;//小红点标记
	/**
	 * Public and returned as-is by getItemType; callers set it directly to choose the adapter view
	 * type.
	 */
	public int itemType;

	@Override
	public String toString() {
		// Labels game fields with "game_" names rather than the field names. It leaves out
		// app_version, gm_isnew, openType, play_type_format, play_type, voice_open_status, the
		// loading and intercept flags, marker_icon and redPointNotice.
		return "Version{" +
				"game_name='" + gm_name + '\'' +
				", app_name='" + app_name + '\'' +
				", version_code=" + version_code +
				", app_download_url='" + app_download_url + '\'' +
				", version_info='" + version_info + '\'' +
				", limitlevel=" + limitlevel +
				", is_force_update=" + is_force_update +
				", icon_url='" + icon_url + '\'' +
				", game_type=" + gm_type +
				", game_url='" + gm_url + '\'' +
				", show_type=" + show_type +
				", support_version='" + support_version + '\'' +
				", show_position=" + show_position +
				", show_sort=" + show_sort +
				", game_id='" + gm_id + '\'' +
				", package_name='" + package_name + '\'' +
				", launch_activity_name='" + launch_activity_name + '\'' +
				", game_desc='" + game_desc + '\'' +
				", isShare=" + isShare +
				", remainTime=" + remainTime +
				", advertiseInfo=" + advertiseInfo +
				", backpic_url='" + backpic_url + '\'' +
				", itemType=" + itemType +
				'}';
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	public boolean isRedPointNotice() {
		return redPointNotice;
	}

	public void setRedPointNotice(boolean redPointNotice) {
		this.redPointNotice = redPointNotice;
	}

	public int getVoice_open_status() {
		return voice_open_status;
	}

	public void setVoice_open_status(int voice_open_status) {
		this.voice_open_status = voice_open_status;
	}

	public int getPlay_type() {
		return play_type;
	}

	public void setPlay_type(int play_type) {
		this.play_type = play_type;
	}

	public String getPlay_type_format() {
		return play_type_format;
	}

	public void setPlay_type_format(String play_type_format) {
		this.play_type_format = play_type_format;
	}

	public int getIsCloseLoading() {
		return isCloseLoading;
	}

	public void setIsCloseLoading(int isCloseLoading) {
		this.isCloseLoading = isCloseLoading;
	}

	public int getIsResumeLoad() {
		return isResumeLoad;
	}

	public void setIsResumeLoad(int isResumeLoad) {
		this.isResumeLoad = isResumeLoad;
	}

	public int getIsIntercept() {
		return isIntercept;
	}

	public void setIsIntercept(int isIntercept) {
		this.isIntercept = isIntercept;
	}

	/**
	 * Lower-case "s" accessor for support_version, paired with setsupport_version.
	 */
	public String getsupport_version() {
		return support_version;
	}

	public String getGame_desc() {
		return game_desc;
	}

	public void setGame_desc(String game_desc) {
		this.game_desc = game_desc;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean share) {
		isShare = share;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setLaunch_activity_name(String launch_activity_name) {
		this.launch_activity_name = launch_activity_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getLaunch_activity_name() {
		return launch_activity_name;
	}

	public Version() {
		super();
	}

	/**
	 * The game accessors use "Game" names over "gm_" fields; getGame_type, getGame_url and
	 * getGameId follow the same mapping.
	 */
	public void setGame_name(String gm_name) {
		this.gm_name = gm_name;
	}

	public String getGame_name() {
		return gm_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_name() {
		return app_name;
	}

	public int getLimitlevel() {
		return limitlevel;
	}

	public void setLimitlevel(int limitlevel) {
		this.limitlevel = limitlevel;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_download_url() {
		return app_download_url;
	}

	public void setApp_download_url(String app_download_url) {
		this.app_download_url = app_download_url;
	}

	public String getVersion_info() {
		return version_info;
	}

	public void setVersion_info(String version_info) {
		this.version_info = version_info;
	}

	public int getIs_force_update() {
		return is_force_update;
	}

	public void setIs_force_update(int is_force_update) {
		this.is_force_update = is_force_update;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getGm_isnew() {
		return gm_isnew;
	}

	public void setGm_isnew(int gm_isnew) {
		this.gm_isnew = gm_isnew;
	}

	public int getGame_type() {
		return gm_type;
	}

	public void setGame_type(int gm_type) {
		this.gm_type = gm_type;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getGame_url() {
		return gm_url;
	}

	public void setGame_url(String gm_url) {
		this.gm_url = gm_url;
	}

	public String getBackpic_url() {
		return backpic_url;
	}

	public void setBackpic_url(String backpic_url) {
		this.backpic_url = backpic_url;
	}

	public int getShow_type() {
		return show_type;
	}

	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}

	public void setsupport_version(String support_version) {
		this.support_version = support_version;
	}

	public int getShow_position() {
		return show_position;
	}

	public void setShow_position(int show_position) {
		this.show_position = show_position;
	}

	public int getShow_sort() {
		return show_sort;
	}

	public void setShow_sort(int show_sort) {
		this.show_sort = show_sort;
	}

	public String getGameId() {
		return gm_id;
	}

	public void setGameId(String gm_id) {
		this.gm_id = gm_id;
	}


	public String getMarker_icon() {
		return marker_icon;
	}

	public void setMarker_icon(String marker_icon) {
		this.marker_icon = marker_icon;
	}

	/**
	 * Two entries with the same gm_id are equal even if every other field differs. Two entries
	 * whose gm_id is null are also equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Version)) {
			return false;
		}
		Version version = (Version) obj;
		return Objects.equals(gm_id, version.gm_id);
	}

	@Override
	public int hashCode() {
		// Hashes only gm_id to stay consistent with equals, so collections hold one entry per game
		// id.
		return Objects.hash(gm_id);
	}
}
