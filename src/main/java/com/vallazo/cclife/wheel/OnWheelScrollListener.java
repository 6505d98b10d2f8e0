/*
 * Callback pair marking when a wheel starts and stops scrolling.
 */
package com.vallazo.cclife.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
