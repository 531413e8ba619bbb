package com.evlenor.evlenor.utils;

/**
 * App-wide constants, all static, so no instance is needed.
 */
public class Utils {

	public static final int DATABASE_VERSION = 13;
	public static String ZBH_KEY = "YOUR_ZBH_KEY";  // Enter developer creds here

}
