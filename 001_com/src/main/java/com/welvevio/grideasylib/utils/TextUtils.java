/*
 * Appends a filter that removes spaces to an edit text's current filters.
 */
package com.welvevio.grideasylib.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

public class TextUtils {

	/**
	 * 禁止输入空格：输入或粘贴的文字去掉空格，原有的输入过滤器保留。
	 */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String input = source.subSequence(start, end).toString();
				// Returning null accepts the input as it is. Otherwise the text without spaces
				// replaces it, so pasting "a b c" inserts "abc". Only the plain space character is
				// removed.
				return input.contains(" ") ? input.replace(" ", "") : null;
			}
		};
		InputFilter[] filters = editText.getFilters();
		filters = Arrays.copyOf(filters, filters.length + 1);
		filters[filters.length - 1] = filter;
		editText.setFilters(filters);
	}
}
