/*
 * Lays a half-transparent, full-screen TextView over the activity's content view and goes through
 * the named features one tap at a time. The click listener keeps its own step counter. Each tap
 * advances it, changes the overlay's text and moves it, and the tap after the last step removes
 * the overlay.
 */
package com.welvevio.grideasylib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvevio.grideasylib.R;

import java.util.List;
import java.util.Map;

/**
 * 首次进入页面时的功能引导：逐项在蒙层上说明各功能，点一下看下一项，看完后蒙层移除。
 */
public class GuideViewUtils {

	/**
	 * @param nameList 功能名称，按顺序引导
	 * @param desList  与 nameList 一一对应的说明
	 * @param viewMap  功能名称对应的 View；显示在屏幕上时说明放在它的下方，否则居中
	 * @param title    页面标题，作为每一项引导的标题
	 */
	public static void setGuideView(Context context, final List<String> nameList, final List<String> desList,
									final Map<String, View> viewMap, final String title) {
		// Needs an Activity to reach its content view. desList must be at least as long as
		// nameList, because each step reads the entry at the same index.
		if (!(context instanceof Activity) || nameList.isEmpty()) {
			return;
		}
		final FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
		final TextView guideView = new TextView(context);
		guideView.setBackgroundColor(context.getResources().getColor(R.color.transparent_50));
		guideView.setTextColor(context.getResources().getColor(android.R.color.white));
		guideView.setTextSize(16);
		// Added on top of the content at full size. Because it has a click listener, it takes the
		// taps meant for views beneath it while it is shown.
		content.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Step 0 is shown here, which matches the listener's counter starting at 0.
		showStep(content, guideView, title, nameList.get(0), desList.get(0), viewMap.get(nameList.get(0)));
		guideView.setOnClickListener(new View.OnClickListener() {
			private int step = 0;

			@Override
			public void onClick(View v) {
				step++;
				if (step < nameList.size()) {
					String name = nameList.get(step);
					showStep(content, guideView, title, name, desList.get(step), viewMap.get(name));
				} else {
					content.removeView(guideView);
				}
			}
		});
	}

	private static void showStep(ViewGroup content, TextView guideView, String title, String name, String des, View target) {
		guideView.setText(title + "\n" + name + "：" + des);
		// A missing target, or one that is not shown, puts the text in the centre with no padding.
		if (target != null && target.isShown()) {
			int[] targetLocation = new int[2];
			int[] contentLocation = new int[2];
			target.getLocationInWindow(targetLocation);
			content.getLocationInWindow(contentLocation);
			guideView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// Top padding is the target's bottom measured from the content's top. For example, a
			// target top of 300, a content top of 75 and a height of 50 give 275, so the text
			// starts just below the target.
			guideView.setPadding(0, targetLocation[1] - contentLocation[1] + target.getHeight(), 0, 0);
		} else {
			guideView.setGravity(Gravity.CENTER);
			guideView.setPadding(0, 0, 0, 0);
		}
	}
}
