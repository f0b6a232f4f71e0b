package com.welvevio.libs.ui.utils;

/**
 * 项目名字
 */
public interface ProjectName {

	/** 随手赚 */
	public static final int SUISHOUZHUAN = 1;
	/** 采积源 */
	public static final int CAIJIYUAN = 2;
	/** 中采客 */
	public static final int ZHONGCAIKE = 3;
	/** 望哥医 */
	public static final int WANGGEYI = 4;

}
