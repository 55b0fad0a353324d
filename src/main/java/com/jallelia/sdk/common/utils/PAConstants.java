/*
 * Shared constants: the device-ID file name and the default dialog function name.
 */
package com.jallelia.sdk.common.utils;

public class PAConstants {

	public static String DEVICE_ID_FILE = ".deviceId";
	public static final String SHOW_DIALOG = "dialog";
	
}
