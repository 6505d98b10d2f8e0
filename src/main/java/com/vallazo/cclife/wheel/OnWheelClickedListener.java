/*
 * Callback receiving the wheel and the index of the tapped item.
 */
package com.vallazo.cclife.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
