/*
 * Callback receiving the wheel plus its old and new item indexes.
 */
package com.vallazo.cclife.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
