package com.calsario.model;

import com.calsario.tracking.StatisticsCallback;

/**
 * The parts of a cached H5 page's file name, in the order ParamMapper joins them.
 */
public class HtmlPageInfo extends StatisticsCallback {
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
}
