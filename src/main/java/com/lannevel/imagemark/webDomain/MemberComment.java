/*
 * Display form of one comment: the image address, the linked component, the comment kind as the
 * integer stored in Comment, and the time already rendered as text.
 */
package com.lannevel.imagemark.webDomain;

public class MemberComment {
	private String url;
	private String componentLink;
	private int comment;
	private String commentTime;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getComponentLink() {
		return componentLink;
	}
	public void setComponentLink(String componentLink) {
		this.componentLink = componentLink;
	}
	public int getComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}
