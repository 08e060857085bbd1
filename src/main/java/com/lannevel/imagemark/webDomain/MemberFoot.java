/*
 * Plain data holder for one footprint entry: a url, a component link, a total click count and a
 * collected flag.
 */
package com.lannevel.imagemark.webDomain;

public class MemberFoot {
	private String url;
	private String componentLink;
	private int totalClickTime;
	private boolean isCollected;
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
	public int getTotalClickTime() {
		return totalClickTime;
	}
	public void setTotalClickTime(int totalClickTime) {
		this.totalClickTime = totalClickTime;
	}
	public boolean isCollected() {
		return isCollected;
	}
	/**
	 * The JavaBean property is named collected, not isCollected, because of the
	 * isCollected/setCollected accessor pair.
	 */
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}
}
