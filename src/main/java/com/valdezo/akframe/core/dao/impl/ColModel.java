/*
 * Describes one grid column: its data name, header text, width, and its sortable, align and hide
 * settings.
 */
package com.valdezo.akframe.core.dao.impl;

/**
 * Grid列定义：名称、标题、宽度（-1为按内容测量）、可排序、对齐、隐藏
 */
public class ColModel {

	private String name;
	private String display;
	/**
	 * Starts at -1, so a column whose width is never set is left to be measured. sortable and hide
	 * default to false, and align defaults to null.
	 */
	private int width = -1;
	private boolean sortable;
	private String align;
	private boolean hide;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

}
