/*
 * Holds only a task's title/value rows. Its nested ListField matches GeneralTask.ListField but
 * adds setters.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.List;

/**
 * 我的法人任务，由 fastjson 解析（按 setter 赋值）。
 */
public class MyGeneralTask implements Serializable {

	private List<ListField> listFields;

	public List<ListField> getListFields() {
		return listFields;
	}

	public void setListFields(List<ListField> listFields) {
		this.listFields = listFields;
	}

	/**
	 * Kept apart from GeneralTask.ListField, which has no setters and so cannot be filled by
	 * setter-based parsing.
	 */
	public static class ListField implements Serializable {

		private String title;
		private String value;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
