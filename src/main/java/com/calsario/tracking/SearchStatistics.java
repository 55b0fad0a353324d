package com.calsario.tracking;

/**
 * The tracker in use while a search runs; it remembers the keyword searched.
 */
public class SearchStatistics extends StatisticsTracker {
    public String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
