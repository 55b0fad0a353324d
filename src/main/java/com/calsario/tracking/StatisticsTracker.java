package com.calsario.tracking;

/**
 * A page event; the trackers of TrackerHolder add what their screens know.
 */
public class StatisticsTracker extends StatisticsCallback {
}
