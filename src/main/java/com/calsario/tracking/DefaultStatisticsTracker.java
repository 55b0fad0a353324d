package com.calsario.tracking;

/**
 * The tracker in use outside search.
 */
public class DefaultStatisticsTracker extends StatisticsTracker {
}
