/*
 * Wraps one inflated row layout for a list adapter: the helper is stored as its view's tag, get
 * hands back the tagged helper when a row is recycled and updates its position, and getView caches
 * child lookups by id so findViewById runs once per child. The setters cast the cached view to the
 * type they need.
 */
package com.welvevio.libs.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.libs.network.app.MyVolley;
import com.welvevio.libs.network.toolbox.ImageLoader;
import com.welvevio.libs.utils.StringUtils;

/**
 * QuickAdapter一项的视图及其子控件的缓存，提供给控件赋值的方法
 */
public class BaseAdapterHelper {
	private final Context context;
	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		// Inflated against the parent without attaching, so its layout params come from the
		// parent; the tag is what lets get recover this helper.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * 复用convertView上的helper，没有时新建
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		// A non-null convertView must have been made by this class, since its tag is cast back to
		// a helper.
		BaseAdapterHelper helper = convertView == null
				? new BaseAdapterHelper(context, parent, layoutId)
				: (BaseAdapterHelper) convertView.getTag();
		helper.position = position;
		return helper;
	}

	View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	/**
	 * Each setter throws ClassCastException if the id names a view of another type.
	 */
	public void setText(int viewId, String value) {
		((TextView) getView(viewId)).setText(value);
	}

	public void setTextColorRes(int viewId, int textColorRes) {
		((TextView) getView(viewId)).setTextColor(context.getResources().getColor(textColorRes));
	}

	public void setImageResource(int viewId, int imageResId) {
		((ImageView) getView(viewId)).setImageResource(imageResId);
	}

	/**
	 * 加载网络图片（MyVolley的ImageLoader）；地址为空或加载不到时保留原来的图片
	 */
	public void setImageUrl(int viewId, String imageUrl) {
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}
		MyVolley.getInstance().getImageLoader().get(imageUrl,
				ImageLoader.getImageListener((ImageView) getView(viewId), 0, 0));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAdapter(int viewId, Adapter adapter) {
		((AdapterView) getView(viewId)).setAdapter(adapter);
	}
}
