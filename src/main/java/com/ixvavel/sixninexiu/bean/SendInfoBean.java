/*
 * Bundles a message sender's account, credit value and level, avatar, identity, badge and title,
 * manager level, star, stealth card and wealth. The class has only get/set pairs, with no
 * validation or derived values.
 */
package com.ixvavel.sixninexiu.bean;

// 发送信息
public class SendInfoBean {

	private String accountid;// 用户账号
	/**
	 * Kept as a String while creditlevel is an int, so any caller that needs a number must parse
	 * it.
	 */
	private String credit;//贡献值
	private int creditlevel;//贡献值等级
	private String headimage;
	private String identity;//身份标识
	private int loveBadge;//贵族
	private String loveTitle;//贵族称号
	private int managerlevel;
	private int star;
	private int stealthCard;
	/**
	 * The only long field, so values above the int range are kept whole.
	 */
	private long wealth;

	public String getAccountid() {
		return accountid;
	}

	public String getCredit() {
		return credit;
	}

	public int getCreditlevel() {
		return creditlevel;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getIdentity() {
		return identity;
	}

	public int getLoveBadge() {
		return loveBadge;
	}

	public String getLoveTitle() {
		return loveTitle;
	}

	/**
	 * Reads field managerlevel, but under JavaBeans naming the property is managerLevel with a
	 * capital L, which differs from the field name.
	 */
	public int getManagerLevel() {
		return managerlevel;
	}

	public int getStar() {
		return star;
	}

	public int getStealthCard() {
		return stealthCard;
	}

	public long getWealth() {
		return wealth;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setCreditlevel(int creditlevel) {
		this.creditlevel = creditlevel;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setLoveBadge(int loveBadge) {
		this.loveBadge = loveBadge;
	}

	public void setLoveTitle(String loveTitle) {
		this.loveTitle = loveTitle;
	}

	public void setManagerLevel(int managerlevel) {
		this.managerlevel = managerlevel;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setStealthCard(int stealthCard) {
		this.stealthCard = stealthCard;
	}

	public void setWealth(long wealth) {
		this.wealth = wealth;
	}
}
