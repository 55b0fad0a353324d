/*
 * Holds a list of entries, empty at first, each pairing a text label with an integer count.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemList implements Serializable {
	public List<ItemEntry> entries = new ArrayList<ItemEntry>();

	public static class ItemEntry implements Serializable {
		public String label;
		public int count;
	}
}
