/*
 * Describes one customer-service contact entry: title, comment, level, phone, QQ, a qidian URL and
 * a use-qidian flag. An agentType value compared against the three TYPE_AGENT constants goes with
 * them. Accessors only store and return values.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ServiceAgentInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * agentType is meant to take the values 0, 1 and 2 defined here, but nothing in this class
	 * stops any other int from being assigned.
	 */
	public static final int TYPE_AGENT_QQ = 0;
	public static final int TYPE_AGENT_PHONE = 1;
	public static final int TYPE_AGENT_SELF = 2;

	private String title;
	private String comment;
	/**
	 * Exposed through getLimit_level and setLimit_level, so the bean property name is limit_level,
	 * not level.
	 */
	private int level;
	private String phone;
	private String qq;
	
	private String qidianUrl;
	
	private int isUseQidian;
	
	public String getComment() {
		return comment;
	}
	public int getIsUseQidian() {
		return isUseQidian;
	}
	public int getLimit_level() {
		return level;
	}
	public String getPhone() {
		return phone;
	}
	public String getQidianUrl() {
		return qidianUrl;
	}
	public String getQq() {
		return qq;
	}
	public String getTitle() {
		return title;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setIsUseQidian(int isUseQidian) {
		this.isUseQidian = isUseQidian;
	}
	public void setLimit_level(int level) {
		this.level = level;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setQidianUrl(String qidianUrl) {
		this.qidianUrl = qidianUrl;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	//联系客服类型，默认为QQ类型
	public int agentType = 0;
}
