/*
 * Holds one related-reading result: its display title and its link.
 */
package com.zaltavan.module.xunyi.healthsearch;

public class RelatedReadingItem {
	String title;
	String URL;
}
