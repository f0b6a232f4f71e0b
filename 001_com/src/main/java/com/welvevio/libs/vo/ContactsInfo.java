/*
 * Holds a contact's name and phone number, which can only be set through setters.
 */
package com.welvevio.libs.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * 手机通讯录中的联系人
 */
public class ContactsInfo extends BaseVO {
	private String name;
	private String phoneNumber;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
