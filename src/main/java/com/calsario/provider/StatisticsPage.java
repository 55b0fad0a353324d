package com.calsario.provider;

/**
 * A page as the statistics name it: its code and its value (a keyword, a category).
 */
public interface StatisticsPage {
	String getPageCode();

	String getPageValue();
}
