/*
 * Detects shakes from the accelerometer. start() registers the listener and stop() unregisters it.
 * Sensor events are sampled at most once every 70 ms. The change in acceleration since the last
 * sample, scaled by the elapsed time, is compared with a threshold before onShake is called.
 */
package com.welvevio.libs.utils.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器的变化速度超过阈值时回调onShake
 */
public class ShakeListener implements SensorEventListener {
	/** 速度阈值 */
	private static final int SPEED_THRESHOLD = 3000;
	/** 两次检测的最小间隔(ms) */
	private static final int UPDATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/**
	 * 开始监听
	 */
	public void start() {
		// On a device without an accelerometer, nothing is registered and no error is raised.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Events closer than 70 ms to the last sample are dropped without updating the stored
		// values.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		// lastUpdateTime starts at 0, so the first event has a huge interval and a near-zero
		// speed; it only records the starting values.
		lastUpdateTime = currentUpdateTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Distance between successive readings, divided by the interval and multiplied by 10000. A
		// change of (12, 16, 0), length 20, over 70 ms gives 20 / 70 * 10000 ≈ 2857, below 3000. A
		// length of 21 over 70 ms reaches exactly 3000 and fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
