/*
 * Registers for accelerometer events on start and unregisters on stop. For samples at least
 * UPDATE_INTERVAL_TIME ms apart, it turns the change in acceleration into a rate and calls onShake
 * when the rate reaches SPEED_THRESHOLD.
 */
package com.cn.cyderia.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器，摇动速度足够大时回调onShake
 */
public class ShakeListener implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	// 速度阈值和两次检测的最小间隔（毫秒）
	private static final int SPEED_THRESHOLD = 3000;
	private static final int UPDATE_INTERVAL_TIME = 70;
	private final Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		mContext = context;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				// Zero marks the next sample as the first, so a restart never compares against old
				// values.
				lastUpdateTime = 0;
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 用传感器事件自带的时间（纳秒），事件可能成批迟到
		long now = event.timestamp / 1000000;
		long interval = now - lastUpdateTime;
		boolean first = lastUpdateTime == 0;
		// Samples closer than 70 ms to the last accepted one are dropped and leave the state
		// unchanged.
		if (!first && interval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		lastUpdateTime = now;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The change magnitude per millisecond times 10000. A change of 3 over 100 ms gives 300,
		// so nothing fires; a change of 30 over 100 ms gives 3000, which fires.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		// The first sample only sets lastX, lastY and lastZ, because its interval is measured from
		// zero.
		if (!first && speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
