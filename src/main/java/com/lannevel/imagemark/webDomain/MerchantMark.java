package com.lannevel.imagemark.webDomain;

/**
 * One row of the merchant's per-mark statistics: image address, link, how many clicks and comments
 * the mark drew, and its mark time as text.
 */
public class MerchantMark {
	private String url;
	private String link;
	private int clickTimes;
	private int commentTimes;
	/**
	 * Text, so rows must be ordered by date before this is filled.
	 */
	private String markDate;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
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
	public String getMarkDate() {
		return markDate;
	}
	public void setMarkDate(String markDate) {
		this.markDate = markDate;
	}
}
