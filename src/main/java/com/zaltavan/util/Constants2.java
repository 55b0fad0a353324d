package com.zaltavan.util;

/**
 * Consult department ids that the chat entries open (ChatOpener).
 */
public class Constants2 {

    /** The service center: ChatOpener.openServiceCenter opens its H5 page for this department. */
    public static final String SERVICE_CENTER_DEPARTMENT_ID = "100000";

    /** The department that takes consults no SKU or catalog maps (also the SKU fallbacks' one). */
    public static final String DEFAULT_DEPARTMENT_ID = "100009";

    /**
     * Department ids that the floating menu's service buttons carry as tags; the tracked one
     * reports its click (I0138), the muted, silent and quiet ones send no report.
     */
    public static final String MUTED_SERVICE = "100050";
    public static final String TRACKED_SERVICE = "100051";
    public static final String SILENT_SERVICE = "100052";
    public static final String QUIET_SERVICE = "100053";
}
