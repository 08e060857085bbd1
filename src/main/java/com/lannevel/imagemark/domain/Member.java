/*
 * Member account record that Gson maps to and from the member collection. Each field name is
 * therefore also the stored key that MemberDao's queries use.
 */
package com.lannevel.imagemark.domain;

import org.bson.types.ObjectId;

public class Member {

	private String _id;
	private String memberName;
	private String memberPassword;
	private String memberMail;
	private int memberLevel;
	private int memberScore;
	/**
	 * AccountDao.login returns 0 for an account whose status is -1. deleteByCondition sets -1 and
	 * Restore sets 2.
	 */
	private int status;
	/**
	 * Milliseconds since the epoch; Example fills it with System.currentTimeMillis().
	 */
	private long date;

	public String get_id() {
		return _id;
	}

	/**
	 * Takes no argument; it replaces any existing id with a new ObjectId string.
	 */
	public void set_id() {
		this._id=new ObjectId().toString();
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberPassword() {
		return memberPassword;
	}

	public void setMemberPassword(String memberPassword) {
		this.memberPassword = memberPassword;
	}

	public String getMemberMail() {
		return memberMail;
	}

	public void setMemberMail(String memberMail) {
		this.memberMail = memberMail;
	}

	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public int getMemberScore() {
		return memberScore;
	}

	public void setMemberScore(int memberScore) {
		this.memberScore = memberScore;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
