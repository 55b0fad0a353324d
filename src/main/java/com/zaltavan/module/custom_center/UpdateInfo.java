/*
 * Holds the version text and download address that MsgUpdate reads.
 */
package com.zaltavan.module.custom_center;

public class UpdateInfo {
	String Version;
	String Address;
}
