/*
 * A mutable holder for one mark record: a generated identifier, status and type codes, component
 * name, price, description, link and URL, an owner id, two timestamps, and trust and comment
 * counters. Every member except set_id is a plain getter or setter with no checks.
 */
package com.lannevel.imagemark.domain;

import org.bson.types.ObjectId;

public class MarkInfo {

	/**
	 * Stays null until set_id is called, because no constructor or setter assigns it.
	 */
	private String _id;
	private int status;
	private int componentType;

	/**
	 * Stored as a float, so a price like 0.1 is held only approximately.
	 */
	private float componentPrice;
	private String mer_id;
	private String componentName;
	private String Url;
	private String componentInfo;
	private String componentLinkAddress;
	private long markDate;
	private int componentTrust;
	/**
	 * Counters are set from outside; nothing here increments them or keeps commentNum equal to
	 * goodCommentNum plus badCommentNum.
	 */
	private int directCount;
	private int commentNum;
	private int goodCommentNum;
	private int badCommentNum;
	
	/**
	 * Both this and markDate are stored as given, and nothing here checks how they relate.
	 */
	private long validDate;
	
	
	public int getGoodCommentNum() {
		return goodCommentNum;
	}

	public void setGoodCommentNum(int goodCommentNum) {
		this.goodCommentNum = goodCommentNum;
	}

	public int getBadCommentNum() {
		return badCommentNum;
	}

	public void setBadCommentNum(int badCommentNum) {
		this.badCommentNum = badCommentNum;
	}


	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public String get_id() {
		return _id;
	}

	/**
	 * Takes no argument and assigns a freshly generated BSON ObjectId in its hex form, so each
	 * call replaces any earlier id with a new one.
	 */
	public void set_id() {
		this._id=new ObjectId().toString();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getMarkDate() {
		return markDate;
	}
	
	public long getValidDate() {
		return validDate;
	}

	public void setValidDate(long validDate) {
		this.validDate = validDate;
	}

	
	public void setMarkDate(long markDate) {
		this.markDate = markDate;
	}

	public int getComponentTrust() {
		return componentTrust;
	}

	public void setComponentTrust(int componentTrust) {
		this.componentTrust = componentTrust;
	}

	public String getMer_id() {
		return mer_id;
	}

	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}


	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		// The field Url differs from the parameter url only in case, which is why the assignment
		// needs no this.
		Url = url;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public float getComponentPrice() {
		return componentPrice;
	}

	public void setComponentPrice(float componentPrice) {
		this.componentPrice = componentPrice;
	}

	public String getComponentInfo() {
		return componentInfo;
	}

	public void setComponentInfo(String componentInfo) {
		this.componentInfo = componentInfo;
	}



	public String getComponentLinkAddress() {
		return componentLinkAddress;
	}

	public void setComponentLinkAddress(String componentLinkAddress) {
		this.componentLinkAddress = componentLinkAddress;
	}

	
	public int getDirectCount() {
		return directCount;
	}

	public void setDirectCount(int directCount) {
		this.directCount = directCount;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}


}
