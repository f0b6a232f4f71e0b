package com.welvevio.common.umeng.vo;

import com.welvevio.common.base.BaseVO;

/**
 * 第三方授权key VO
 */
public class ThirdKeyVO extends BaseVO {

	/**
	 * QQ的appid
	 */
	private String QQAppId;

	/**
	 * QQ的appkey
	 */
	private String QQAppKey;

	/**
	 * 微信的appid
	 */
	private String WXAppId;

	/**
	 * 微信的appsecret
	 */
	private String WXAppSecret;

	/**
	 * 微博的key
	 */
	private String SinaWeiboKey;

	/**
	 * 微博的Secret
	 */
	private String SinaWeiboSecret;

	/**
	 * 重定向地址
	 */
	private String redirectUrl;

	/**
	 * @return the redirectUrl
	 */
	public String getRedirectUrl() {
		return redirectUrl;
	}

	/**
	 * @param redirectUrl
	 *            the redirectUrl to set
	 */
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * @return the sinaWeiboKey
	 */
	public String getSinaWeiboKey() {
		return SinaWeiboKey;
	}

	/**
	 * @param sinaWeiboKey
	 *            the sinaWeiboKey to set
	 */
	public void setSinaWeiboKey(String sinaWeiboKey) {
		// The parameter differs from the field only by letter case, so the bare name is the field.
		// If the parameter is renamed to match the field exactly, this line assigns the parameter
		// to itself.
		SinaWeiboKey = sinaWeiboKey;
	}

	/**
	 * @return the sinaWeiboSecret
	 */
	public String getSinaWeiboSecret() {
		return SinaWeiboSecret;
	}

	/**
	 * @param sinaWeiboSecret
	 *            the sinaWeiboSecret to set
	 */
	public void setSinaWeiboSecret(String sinaWeiboSecret) {
		SinaWeiboSecret = sinaWeiboSecret;
	}

	/**
	 * 构造函数赋值
	 * 
	 * @param qQAppId
	 * @param qQAppKey
	 * @param wXAppId
	 * @param wXAppSecret
	 * @param sinaWeiboKey
	 * @param sinaWeiboSecret
	 * @param redirectUrl
	 */
	public ThirdKeyVO(String qQAppId, String qQAppKey, String wXAppId, String wXAppSecret, String sinaWeiboKey, String sinaWeiboSecret, String redirectUrl) {
		// Argument order is QQ id, QQ key, WeChat id, WeChat secret, Weibo key, Weibo secret,
		// redirect. All seven are Strings, so a swapped pair still compiles and is stored without
		// any check.
		super();
		QQAppId = qQAppId;
		QQAppKey = qQAppKey;
		WXAppId = wXAppId;
		WXAppSecret = wXAppSecret;
		SinaWeiboKey = sinaWeiboKey;
		SinaWeiboSecret = sinaWeiboSecret;
		this.redirectUrl = redirectUrl;
	}

	/**
	 * 空的构造
	 */
	public ThirdKeyVO() {
		// Every field stays null until its setter is called.
		super();
	}

	/**
	 * @return the qQAppId
	 */
	public String getQQAppId() {
		return QQAppId;
	}

	/**
	 * @param qQAppId
	 *            the qQAppId to set
	 */
	public void setQQAppId(String qQAppId) {
		QQAppId = qQAppId;
	}

	/**
	 * @return the qQAppKey
	 */
	public String getQQAppKey() {
		return QQAppKey;
	}

	/**
	 * @param qQAppKey
	 *            the qQAppKey to set
	 */
	public void setQQAppKey(String qQAppKey) {
		QQAppKey = qQAppKey;
	}

	/**
	 * @return the wXAppId
	 */
	public String getWXAppId() {
		return WXAppId;
	}

	/**
	 * @param wXAppId
	 *            the wXAppId to set
	 */
	public void setWXAppId(String wXAppId) {
		WXAppId = wXAppId;
	}

	/**
	 * @return the wXAppSecret
	 */
	public String getWXAppSecret() {
		return WXAppSecret;
	}

	/**
	 * @param wXAppSecret
	 *            the wXAppSecret to set
	 */
	public void setWXAppSecret(String wXAppSecret) {
		WXAppSecret = wXAppSecret;
	}

	@Override
	public String toString() {
		// Prints every app id, key and secret in full, so any logged instance carries them.
		return "ThirdKeyVO{" +
				"QQAppId='" + QQAppId + '\'' +
				", QQAppKey='" + QQAppKey + '\'' +
				", WXAppId='" + WXAppId + '\'' +
				", WXAppSecret='" + WXAppSecret + '\'' +
				", SinaWeiboKey='" + SinaWeiboKey + '\'' +
				", SinaWeiboSecret='" + SinaWeiboSecret + '\'' +
				", redirectUrl='" + redirectUrl + '\'' +
				'}';
	}
}
