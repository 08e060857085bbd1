/*
 * Holds one member's reaction to one mark: the member and mark ids, an integer comment kind and a
 * millisecond time.
 */
package com.lannevel.imagemark.domain;

import org.bson.types.ObjectId;

public class Comment {

	private String _id;
	private String mem_id;
	private String mark_id;
	private int comment;
	private long criticTime;

	public String get_id() {
		return _id;
	}

	/**
	 * Draws a new ObjectId string. Without this call, save still gives the stored document an id,
	 * but this object's _id stays null.
	 */
	public void set_id() {
		this._id=new ObjectId().toString();
	}

	public String getMem_id() {
		return mem_id;
	}

	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	public String getMark_id() {
		return mark_id;
	}

	public void setMark_id(String mark_id) {
		this.mark_id = mark_id;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public long getCriticTime() {
		return criticTime;
	}

	public void setCriticTime(long criticTime) {
		this.criticTime = criticTime;
	}
}
