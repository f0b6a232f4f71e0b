/*
 * Shows strings in a focusable popup dropped under a text view and reports taps to a listener. One
 * shared instance holds that listener, so it serves every later popup, whichever screen opened it,
 * until it is replaced.
 */
package com.welvevio.grideasylib.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvevio.grideasylib.R;

import java.util.List;

/**
 * 在标题下弹出的选择列表（如网格的上级层次）
 */
public class PopupUtils {

	private static PopupUtils instance;

	private OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Created lazily under the class lock, so all callers get the same instance.
	 */
	public static synchronized PopupUtils getInstance() {
		if (instance == null) {
			instance = new PopupUtils();
		}
		return instance;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Lists datas under the anchor. Picking a row closes the popup and reports the row to the
	 * listener set last; touching outside only closes it.
	 */
	public void showTopPopupWindow(List<String> datas, Activity activity, TextView anchor) {
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, datas));
		// The true flag makes the popup focusable, so it takes touches and keys while it is open.
		final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set because older platform versions close a focusable popup on
		// an outside touch only when it has one.
		popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes first, then passes the clicked row view and its index into datas. With no
				// listener set, a tap only closes the popup.
				popupWindow.dismiss();
				if (itemClickListener != null) {
					itemClickListener.onItemClick(view, position);
				}
			}
		});
		popupWindow.showAsDropDown(anchor);
	}
}
