package com.fenbenia.framework;

public interface AccelerometerListener {
	// each reading, in m/s^2
	public void onAccelerationChanged(float x, float y, float z);

	// force: the change from the last reading, in m/s^2
	public void onShake(float force);
}
