/*
 * Merchant account record that Gson maps to and from the merchant collection, so field names are
 * the stored keys MerchantDao queries by.
 */
package com.lannevel.imagemark.domain;

import org.bson.types.ObjectId;

public class Merchant {

	private String _id;
	private String merchantName;
	private String merchantPassword;
	private String merchantMail;
	/**
	 * Read by AccountDao.login, where -1 blocks the login; MerchantManage copies it into
	 * MerchantInfo.
	 */
	private int status;
	/**
	 * Milliseconds; MerchantManage formats it as the registration time.
	 */
	private long date;

	public String get_id() {
		return _id;
	}

	public void set_id() {
		this._id=new ObjectId().toString();
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantPassword() {
		return merchantPassword;
	}

	public void setMerchantPassword(String merchantPassword) {
		this.merchantPassword = merchantPassword;
	}

	public String getMerchantMail() {
		return merchantMail;
	}

	public void setMerchantMail(String merchantMail) {
		this.merchantMail = merchantMail;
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
