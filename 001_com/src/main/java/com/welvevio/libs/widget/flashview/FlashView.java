/*
 * Image carousel built from an inflated layout holding a ViewPager, a row of dots and a caption.
 * setImageUris makes one ImageView per URI, loaded through the shared Volley ImageLoader, and one
 * dot for each image. It then installs a pager adapter over that list and starts a self-reposting
 * runnable that moves forward one page every 3000 ms, wrapping around. Selecting a page updates
 * the caption and the dot opacity. Detaching from the window stops the runnable.
 */
package com.welvevio.libs.widget.flashview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevio.libs.R;
import com.welvevio.libs.network.app.MyVolley;
import com.welvevio.libs.network.toolbox.ImageLoader;
import com.welvevio.libs.widget.flashview.constants.EffectConstants;
import com.welvevio.libs.widget.flashview.listener.FlashViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片自动轮播，下方显示当前图片的标题和位置圆点，点击图片回调FlashViewListener
 */
public class FlashView extends FrameLayout {
	/** 自动翻页的间隔(ms) */
	private static final long FLASH_TIME = 3000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private TextView desTextView;
	/**
	 * Shared by the adapter and the runnable; only setImageUris refills it, and it then installs a
	 * fresh adapter.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<String> titles = new ArrayList<String>();
	private FlashViewListener mFlashViewListener;

	private Runnable flashRunnable = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps from the last page to the first: with 3 images, page 2 goes to 0.
			// With 0 or 1 image the page stays, but the runnable still reposts.
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			// Reposting itself keeps the cycle running until removeCallbacks is called.
			postDelayed(this, FLASH_TIME);
		}
	};

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.adq_layout_slideshow, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.linearlayout);
		desTextView = (TextView) findViewById(R.id.tv_des);
		// Added once in the constructor, so the caption and dots follow both swipes and automatic
		// paging.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
	}

	/**
	 * 设置图片地址和对应的标题（标题可以为null）
	 */
	public void setImageUris(ArrayList<String> imageUris, ArrayList<String> titles) {
		// titles may be shorter than imageUris; a missing caption shows as empty text.
		this.titles = titles == null ? new ArrayList<String>() : titles;
		imageViews.clear();
		dotLayout.removeAllViews();
		ImageLoader imageLoader = MyVolley.getInstance().getImageLoader();
		int dotSize = getResources().getDimensionPixelSize(R.dimen.d_5);
		// imageUris must be non-null.
		for (int i = 0; i < imageUris.size(); i++) {
			// Copy of the index captured for the click listener, so each image reports its own
			// page.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The placeholder drawable is used both while loading and on error.
			imageLoader.get(imageUris.get(i), ImageLoader.getImageListener(imageView,
					R.drawable.image_holder, R.drawable.image_holder));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFlashViewListener != null) {
						mFlashViewListener.onClick(position);
					}
				}
			});
			imageViews.add(imageView);

			View dot = new View(getContext());
			dot.setBackgroundResource(R.drawable.adq_progress_circle_image_select);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			// The left margin equals the dot size, so the dots are spaced one dot width apart.
			params.leftMargin = dotSize;
			dotLayout.addView(dot, params);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Sets the caption and dots for page 0 directly instead of waiting for a page change.
		showPosition(0);
		// Removing first stops a second repost chain from starting when images are set again.
		removeCallbacks(flashRunnable);
		postDelayed(flashRunnable, FLASH_TIME);
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		mFlashViewListener = listener;
	}

	/**
	 * 翻页效果（EffectConstants）；手风琴效果之外的都是默认的平移
	 */
	public void setEffect(int effect) {
		if (effect == EffectConstants.ACCORDTION_EFFECT) {
			// true reverses the drawing order of the pages.
			viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					// A page left of center (position -1 to 0) pivots on its left edge, and a page
					// to the right pivots on its right edge. Each shrinks horizontally as it moves
					// away: at position -0.25 the scale is 0.75.
					page.setPivotX(position < 0 ? 0 : page.getWidth());
					page.setScaleX(position < 0 ? 1f + position : 1f - position);
				}
			});
		} else {
			// Passing null removes any transformer, leaving plain sliding.
			viewPager.setPageTransformer(false, null);
		}
	}

	private void showPosition(int position) {
		desTextView.setText(position < titles.size() ? titles.get(position) : "");
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			// The current dot is fully opaque and the others are at 40% alpha.
			dotLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the repost chain, so the runnable does not keep running after the view leaves the
		// window.
		removeCallbacks(flashRunnable);
		super.onDetachedFromWindow();
	}
}
