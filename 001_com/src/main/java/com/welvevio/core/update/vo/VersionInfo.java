package com.welvevio.core.update.vo;

import com.welvevio.libs.common.base.BaseVO;

import java.util.Date;
import java.util.List;

/**
 * 
 * @desc 版本升现实体对象
 */
public class VersionInfo extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 客户端
	 */
	private int client;

	/**
	 * 版本日期
	 */
	private Date versionDate;

	/**
	 * 版本号描述
	 */
	private List<String> versionDesc;

	/**
	 * 版本号
	 */
	private String versionName;
	/**
	 * 版本下载地址
	 */
	private String versionUrl;

	/**
	 * 是否强制升级
	 */
	private boolean forceUpgrade;

	/**
	 * 是否新版本
	 */
	private boolean newVersion;

	/**
	 * @desc 获取客户端
	 * @param 无
	 * @return client
	 */
	public int getClient() {
		return client;
	}

	/**
	 * @desc 设置客户端
	 * @param client
	 *            客户端
	 */
	public void setClient(int client) {
		this.client = client;
	}

	/**
	 * @desc 获取版本日期
	 * @param 无
	 * @return versionDate
	 */
	public Date getVersionDate() {
		return versionDate;
	}

	/**
	 * @desc 获取版本号描述
	 * @param 无
	 * @return versionDesc
	 */
	public List<String> getVersionDesc() {
		return versionDesc;
	}

	/**
	 * @desc 获取版本号
	 * @param 无
	 * @return versionName
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * @desc 获取版本下载地址
	 * @param 无
	 * @return versionUrl
	 */
	public String getVersionUrl() {
		return versionUrl;
	}

	/**
	 * @desc 是否强制升级
	 * @param 无
	 * @return true:强制升级 false:不强制更新
	 */
	public boolean isForceUpgrade() {
		return forceUpgrade;
	}

	/**
	 * @desc 是否新版本
	 * @param 无
	 * @return true:新版本 false:非新版本
	 */
	public boolean isNewVersion() {
		return newVersion;
	}

	/**
	 * @desc 设置是否强制升级
	 * @param forceUpgrade
	 *            是否强制升级
	 */
	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}

	/**
	 * @desc 设置是成为新版本
	 * @param newVersion
	 *            是否新版本
	 */
	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}

	/**
	 * @desc 设置版本日期
	 * @param versionDate
	 *            日期
	 */
	public void setVersionDate(Date versionDate) {
		this.versionDate = versionDate;
	}

	/**
	 * @desc 设置设置版本描述
	 * @param versionDesc
	 *            版本描述
	 */
	public void setVersionDesc(List<String> versionDesc) {
		this.versionDesc = versionDesc;
	}

	/**
	 * @desc 设置版本号
	 * @param versionName
	 *            版本号
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * @desc 设置版本链接地址
	 * @param versionUrl
	 *            版本地址
	 */
	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	/**
	 * sszId标识
	 */
	private String sszId;

	public String getSszId() {
		return sszId;
	}

	public void setSszId(String sszId) {
		this.sszId = sszId;
	}

}
