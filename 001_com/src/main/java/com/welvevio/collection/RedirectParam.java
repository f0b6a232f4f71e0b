/*
 * Read-only redirect instruction. type picks the action, value and bizId carry its data, info is
 * an optional confirmation dialog and paramList holds the jump parameters.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.List;

/**
 * 跳转参数（推送、JS、H5 共用）。type 为 goto 时按 paramList 跳转，info 不为空时先弹框确认；
 * type 为 appUpdate 时 value 为版本信息 JSON。
 */
public class RedirectParam implements Serializable {

	private String type;
	private String value;
	private String bizId;
	/**
	 * A primitive boolean, so it reads false when the incoming data leaves it out.
	 */
	private boolean needsLogin;
	private DialogInfo info;
	/**
	 * Each Params entry holds one key, its key type, its value type and its text value. Nothing
	 * initialises the list, so it is null when absent.
	 */
	private List<Params> paramList;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getBizId() {
		return bizId;
	}

	public boolean isNeedsLogin() {
		return needsLogin;
	}

	public DialogInfo getInfo() {
		return info;
	}

	public List<Params> getParamList() {
		return paramList;
	}

	/**
	 * keyType 为 goActivity（值为目标）、goParams（按 valueType 传递的参数）；vaule 的拼写与 JSON 一致。
	 */
	public static class Params implements Serializable {

		private String key;
		private String keyType;
		private String valueType;
		private String vaule;

		public String getKey() {
			return key;
		}

		public String getKeyType() {
			return keyType;
		}

		public String getValueType() {
			return valueType;
		}

		public String getVaule() {
			return vaule;
		}
	}

	public static class DialogInfo implements Serializable {

		private String title;
		private String content;
		/**
		 * Button labels for the confirmation dialog. The array may be null, and this class fixes
		 * neither its length nor its order.
		 */
		private String[] buttons;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String[] getButtons() {
			return buttons;
		}
	}
}
