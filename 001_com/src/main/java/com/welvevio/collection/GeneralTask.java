/*
 * Read-only grid-collection entry that pairs an id and two type codes with the title/value rows to
 * display. ListField is the row type nested inside it.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.List;

/**
 * 网格采集数据条目，listFields 为要显示的标题/值。type 决定条目的样式（4、6、7 见 BanInfoAdapter）。
 */
public class GeneralTask implements Serializable {

	private int id;
	private int dataType;
	private int type;
	/**
	 * 打开表单前是否需要定位
	 */
	private boolean locationEnable;
	/**
	 * Each ListField holds one title and its value. Nothing initialises this list, so it is null
	 * when the data lacks it.
	 */
	private List<ListField> listFields;

	public int getId() {
		return id;
	}

	public int getDataType() {
		return dataType;
	}

	public int getType() {
		return type;
	}

	public boolean isLocationEnable() {
		return locationEnable;
	}

	public List<ListField> getListFields() {
		return listFields;
	}

	public static class ListField implements Serializable {

		private String title;
		private String value;

		public String getTitle() {
			return title;
		}

		public String getValue() {
			return value;
		}
	}
}
