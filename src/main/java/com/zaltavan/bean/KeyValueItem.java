/*
 * Serializable pair of a string key and an integer count, with no behavior.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class KeyValueItem implements Serializable {
	public String key;
	public int count;
}
