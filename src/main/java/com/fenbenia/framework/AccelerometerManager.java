package com.fenbenia.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cocos2d.nodes.Director;

/**
 * Listens to the accelerometer of the Director's activity and passes each reading on; a reading
 * whose x, y and z together differ from the last one by more than SHAKE_THRESHOLD is a shake.
 */
public class AccelerometerManager {
	// m/s^2, summed over the three axes
	static final float SHAKE_THRESHOLD = 15f;

	static SensorManager sensorManager;
	static AccelerometerListener listener;
	static boolean running = false;
	static float lastX, lastY, lastZ;

	static SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			float force = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
			lastX = x;
			lastY = y;
			lastZ = z;
			if (force > SHAKE_THRESHOLD) {
				listener.onShake(force);
			}
			listener.onAccelerationChanged(x, y, z);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static boolean isListening() {
		return running;
	}

	public static boolean isSupported() {
		sensorManager = (SensorManager) Director.sharedDirector().getActivity().getSystemService(Context.SENSOR_SERVICE);
		return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		sensorManager = (SensorManager) Director.sharedDirector().getActivity().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener = accelerometerListener;
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		running = false;
		sensorManager.unregisterListener(sensorEventListener);
	}
}
