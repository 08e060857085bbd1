package com.lannevel.imagemark.webDomain;

/**
 * Member summary for display. Registration and last login are preformatted strings; level, score
 * and status are numbers; logins, clicks and comments are counts. It holds no logic, so every
 * field must be set by whoever builds it.
 */
public class MemberInfo {
	private String registerTime;
	private int level;
	private int score;
	private int status;
	/**
	 * An int, matching what LogInfoDao.getLoginTimes returns.
	 */
	private int loginTimes;
	private String lastLoginDate;
	/**
	 * An int, matching what ClickInfoDao.getClickTime returns.
	 */
	private int clickTimes;
	/**
	 * An int, matching what CommentDao.getCommentTimes returns.
	 */
	private int commentTimes;
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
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
	public int getClickTimes() {
		return clickTimes;
	}
	public void setClickTimes(int clickTimes) {
		this.clickTimes = clickTimes;
	}
	public int getCommentTimes() {
		return commentTimes;
	}
	public void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}
}
