package com.lannevel.imagemark.webDomain;

/**
 * Merchant summary that MerchantManage.getInfo fills. Registration and last login are yyyy/MM/dd
 * HH:mm:ss strings, status is copied from the merchant, and there are counts of successful logins
 * and of marks.
 */
public class MerchantInfo {
	private String registerTime;
	private int status;
	private int loginTimes;
	/**
	 * Shows the epoch when the merchant has never logged in successfully.
	 */
	private String lastLoginDate;
	private int markTimes;
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getLoginTimes() {
		return loginTimes;
	}
	public void setLoginTimes(int loginTimes) {
		this.loginTimes = loginTimes;
	}
	public String getLastLoginDate() {
		return lastLoginDate;
	}
	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}
	public int getMarkTimes() {
		return markTimes;
	}
	public void setMarkTimes(int markTimes) {
		this.markTimes = markTimes;
	}
}
