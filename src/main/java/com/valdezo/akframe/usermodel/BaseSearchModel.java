/*
 * Carries the paging and sorting values that flexigrid posts with each request, which Struts binds
 * through the setters.
 */
package com.valdezo.akframe.usermodel;

/**
 * flexigrid查询请求的公共参数：页号page、每页行数rp、排序列sortname、排序方向sortorder
 */
public class BaseSearchModel {

	/**
	 * When the request omits them, page and rp stay 0, and sortname and sortorder stay null.
	 */
	private int page;
	private int rp;
	private String sortname;
	private String sortorder;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRp() {
		return rp;
	}

	public void setRp(int rp) {
		this.rp = rp;
	}

	public String getSortname() {
		return sortname;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}

	public String getSortorder() {
		return sortorder;
	}

	public void setSortorder(String sortorder) {
		this.sortorder = sortorder;
	}

}
