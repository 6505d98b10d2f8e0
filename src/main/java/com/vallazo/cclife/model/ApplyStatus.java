/*
 * Holds a single flag, which is read with isDeal and set with setDeal.
 */
package com.vallazo.cclife.model;

public class ApplyStatus {
	private boolean isDealed;

	public boolean isDeal() {
		return isDealed;
	}

	public void setDeal(boolean isDealed) {
		this.isDealed = isDealed;
	}
}
