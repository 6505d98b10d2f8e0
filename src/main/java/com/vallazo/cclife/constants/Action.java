/*
 * Defines two action strings, each prefixed with the app's package name.
 */
package com.vallazo.cclife.constants;

public class Action {

	public static final String BACK_CALLBACK = "com.vallazo.cclife.BACKCALLBACK";
	public static final String EXIT_UIWEBVIEW = "com.vallazo.cclife.EXITUIWEBVIEW";
}
