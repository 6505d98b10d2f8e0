/*
 * Supplies a wheel's item count, each item as text, and the maximum item length.
 */
package com.vallazo.cclife.wheel;

public interface WheelAdapter {
	int getItemsCount();
	
	String getItem(int index);
	
	int getMaximumLength();
}
