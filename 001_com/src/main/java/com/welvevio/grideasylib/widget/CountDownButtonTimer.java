/*
 * Runs a countdown on a button through a Handler. start posts the first message at once. Each tick
 * shows the remaining count with a seconds suffix, greys and disables the button, and posts the
 * next message one interval later; the finish step restores the saved text and colour. init must
 * run first, because ticks only reschedule while a context and a button are set.
 */
package com.welvevio.grideasylib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.welvevio.grideasylib.R;

public class CountDownButtonTimer {
	CountDownTimer countDownTimer;
	/**
	 * With the defaults of 60000 ms in steps of 1000 ms, time starts at 60.
	 */
	private long TIME_COUNT_FUTURE = 60 * 1000;
	private long TIME_COUNT_INTERVAL = 1 * 1000;
	private long time = TIME_COUNT_FUTURE / TIME_COUNT_INTERVAL;

	private Context mContext;
	private String mOriginalText;
	private Button mButton;
	private int mOriginalTextColor;

	public CountDownButtonTimer() {

	}

	public CountDownButtonTimer(long countDownLatchValue, long countDownInterval) {
		this.TIME_COUNT_FUTURE = countDownLatchValue;
		this.TIME_COUNT_INTERVAL = countDownInterval;
		// time counts steps, so a zero interval throws ArithmeticException here.
		time = TIME_COUNT_FUTURE / TIME_COUNT_INTERVAL;
	}

	public void init(Context context, Button button) {
		this.mContext = context;
		this.mButton = button;
		this.mOriginalText = mButton.getText().toString();
		this.mOriginalTextColor = mButton.getCurrentTextColor();
	}

	public void setTickDrawable(Drawable background) {

	}

	public void stop() {
		// The next pending message takes time below one and runs the finish branch; with no
		// message pending, nothing changes.
		time = 0;
	}

	public void start() {
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 0);
	}

	/**
	 * Every message posted here uses what = 1; any other what only reaches the base handler.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) { // handle message
			switch (msg.what) {
			case 1:
				// Starting from 60, the first tick shows 59 and the last shows 1. The message
				// after that reaches 0, finishes, and resets time for the next start.
				time--;
				if (time > 0) {
					onTick(time);
				} else {
					onFinish();
					time = TIME_COUNT_FUTURE / TIME_COUNT_INTERVAL;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void onFinish() {
		if (mContext != null && this.mButton != null) {
			this.mButton.setText(mOriginalText);
			this.mButton.setTextColor(mOriginalTextColor);
			this.mButton.setClickable(true);
		}
	}

	private void onTick(long millisUntilFinished) {
		if (mContext != null && this.mButton != null) {
			// For example, a count of 59 shows 59 followed by the R.string.second text.
			this.mButton.setText(String.valueOf(millisUntilFinished + mContext.getString(R.string.second)));
			this.mButton.setClickable(false);
			this.mButton.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));

			Message message = handler.obtainMessage(1);
			handler.sendMessageDelayed(message, TIME_COUNT_INTERVAL);
		}
	}

}
