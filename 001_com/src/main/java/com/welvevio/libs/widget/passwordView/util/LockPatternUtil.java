/*
 * Static helpers for gesture patterns. patternToString writes each cell's index as one digit, in
 * order, so cells 6, 4, 2 give "642". chosenPattern is a process-wide slot that keeps the caller's
 * list object itself, not a copy.
 */
package com.welvevio.libs.widget.passwordView.util;

import com.welvevio.libs.widget.passwordView.LockPatternView;

import java.util.List;

/**
 * 手势密码工具类
 */
public class LockPatternUtil {
	/** 最近一次设置的图案，供图示控件显示 */
	private static List<LockPatternView.Cell> chosenPattern;

	/**
	 * 图案转为字符串：依次为各点的序号(0-8)，如 "0124"
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getIndex());
		}
		return sb.toString();
	}

	public static void setChosenPattern(List<LockPatternView.Cell> pattern) {
		chosenPattern = pattern;
	}

	public static List<LockPatternView.Cell> getChosenPattern() {
		return chosenPattern;
	}
}
