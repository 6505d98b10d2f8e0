package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's StatService (not the real thing): events are dropped.
 */
public class StatService {

	/**
	 * Drops every event, where the real analytics SDK records it for its reports.
	 */
	public static void onEvent(Context context, String eventId, String label) {
	}
}
