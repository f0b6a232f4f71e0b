/*
 * Turns the base dialog into a pick-one list. The content area becomes a colored line over a
 * ListView of the given strings, and the bottom row becomes a single cancel button. Each
 * constructor stores the data and listeners, then builds the views, then wires the clicks; this
 * order is required because the wiring uses the list and button that the build creates. Tapping an
 * item or the button dismisses the dialog first, then reports the item's position or the cancel.
 */
package com.welvevio.libs.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.widget.dialog.adapter.ListViewAdapter;

public class ListViewDialog extends BaseDialog {
	private ListView listView;
    /**
     * The array is empty by default, so the two short constructors build an empty list. A null
     * array passed in fails at dataArray.length.
     */
    private String[] dataArray = new String[0];
	private Button bottomButton;
	private DialogOnItemClickListener onItemClickListener;
	private BottomClickListener bottomClickListener;
	private ListViewAdapter adapter;
	/**
	 * This is the number of rows shown before the list stops growing and scrolls instead.
	 */
	private int visiableItems = 5;
	/**
	 * Passed to ListViewAdapter for item alignment.
	 */
	private int gravity = Gravity.CENTER;

	public interface DialogOnItemClickListener {
        public void onClick(int position);
    }

	public interface BottomClickListener {
        public void onClick();
    }

	/**
	 * BaseDialog's constructor has already run its own private builder, so the base layout exists
	 * before this class replaces its content and bottom areas. This class's field initializers run
	 * after super returns, so they and the values assigned in each constructor are set when
	 * setupViews reads them.
	 */
	public ListViewDialog(Context context) {
		super(context);
		setupViews();
		setListeners();
	}

	public ListViewDialog(Context context, int theme) {
		super(context, theme);
		setupViews();
		setListeners();
	}

	public ListViewDialog(Context context, int theme, String[] dataArray, DialogOnItemClickListener onItemClickListener) {
		super(context, theme);
		this.dataArray = dataArray;
		this.onItemClickListener = onItemClickListener;
		setupViews();
		setListeners();
	}
	
	public ListViewDialog(Context context, int theme, String[] dataArray,
			DialogOnItemClickListener onItemClickListener,
			BottomClickListener bottomClickListener) {
		super(context, theme);
		this.dataArray = dataArray;
		this.onItemClickListener = onItemClickListener;
		this.bottomClickListener = bottomClickListener;
		setupViews();
		setListeners();
	}

	public ListViewDialog(Context context, int theme, String[] dataArray,
						  DialogOnItemClickListener onItemClickListener,
						  BottomClickListener bottomClickListener, int gravity) {
		super(context, theme);
		this.dataArray = dataArray;
		this.gravity = gravity;
		this.onItemClickListener = onItemClickListener;
		this.bottomClickListener = bottomClickListener;
		setupViews();
		setListeners();
	}

	/**
	 * BaseDialog's setupViews is private, so the base constructor never calls this one; it runs
	 * only from these constructors or from a caller. Each call builds a new list, adapter and
	 * cancel button, so setListeners must follow it.
	 */
	public void setupViews() {
		LinearLayout middleLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		middleLayout.setLayoutParams(params);
		// padding is already in pixels here, because the base builder converted it.
		middleLayout.setPadding(0, (int)(padding*1.8), 0, 0);
		middleLayout.setOrientation(LinearLayout.VERTICAL);

		View lineView = new View(mContext);
		LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, LINE_HEIGHT));
		lineView.setLayoutParams(lineViewParams);
		// The line is colored with leftButtonTextColor, not lineColor.
		lineView.setBackgroundColor(leftButtonTextColor);
		middleLayout.addView(lineView);

		int height;
		AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Limit the list height to the number of visible items
		if (dataArray.length > visiableItems) {
			// For example, with a row dimension of 48 px and 8 items, the list is 48 * 5 = 240 px
			// tall. With 5 or fewer items it wraps its content. The float from getDimension is
			// truncated before the multiply.
			height = (int) mContext.getResources().getDimension(ResourceIdUtils.getDimenId(mContext, "R.dimen.adq_list_item_height"));
			LogUtils.d("height==" + height);
			height *= visiableItems;
			itemParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}

		listView = new ListView(mContext);
		listView.setLayoutParams(itemParams);
		// The adapter gets the same array object and the gravity for its rows.
		adapter = new ListViewAdapter(mContext, dataArray,gravity);
		listView.setAdapter(adapter);
		middleLayout.addView(listView);
		
		// This replaces BaseDialog's content text view with the list layout. The footer then
		// replaces its whole bottom row.
		setMiddleView(middleLayout);
		addFooterView();
	}
	
	private void setListeners() {
		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, so the listener runs with the
				// dialog already closing.
				dismiss();
				if (bottomClickListener != null) {
					bottomClickListener.onClick();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position comes straight from the ListView, which has no header rows here, so it
				// indexes dataArray directly.
				dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onClick(position);
				}
			}
		});
	}

	// LinearLayout作为对话框的底部视图时
	private void addFooterView() {
		// Builds a one-button row and hands it to setBottomView, which removes the base left,
		// middle and right buttons.
		LinearLayout bottomView = new LinearLayout(mContext);
		ViewGroup.LayoutParams bottomViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomView.setLayoutParams(bottomViewParams);
		bottomView.setGravity(Gravity.CENTER);
		
		bottomButton = new Button(mContext);
		bottomButton.setTextSize(bottomTextSize);
		bottomButton.setTextColor(leftButtonTextColor);
		bottomButton.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext, "dialog_bottombutton_bg_selector"));
		bottomButton.setPadding(0, (int)(padding*1.3), 0, (int)(padding*1.3));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomButton.setLayoutParams(buttonParams);
		// The default label is the string resource named adq_cancel, resolved at run time.
		bottomButton.setText(ResourceIdUtils.getStringId(mContext, "adq_cancel"));
		bottomView.addView(bottomButton);
		setBottomView(bottomView);
	}

	/**
	 * Text that StringUtils.isEmpty rejects leaves the label unchanged. The int overload does the
	 * same for a resId of 0.
	 */
	public void setBottomText(String text) {
		if (!StringUtils.isEmpty(text)) {
			bottomButton.setText(text);
		}
	}

	public void setBottomText(int resId) {
		if (resId != 0) {
			bottomButton.setText(resId);
		}
	}

	public Button getBottomButton() {
		return bottomButton;
	}
	
	public ListView getListView() {
		return listView;
	}
}
