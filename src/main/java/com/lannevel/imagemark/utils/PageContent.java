/*
 * Holds one page of results with its paging numbers; BasicDaoImpl's paged search fills every
 * field.
 */
package com.lannevel.imagemark.utils;

import java.util.List;

public class PageContent<T> {
	private List<T> list;
	private int pageNumber;
	private int pageSize;
	/**
	 * This is the list's size, which can fall below pageSize on the last page.
	 */
	private int currentRecords;
	/**
	 * Rounded up: 41 records at 20 per page give 3 pages.
	 */
	private int totalPages;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentRecords() {
		return currentRecords;
	}

	public void setCurrentRecords(int currentRecords) {
		this.currentRecords = currentRecords;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
