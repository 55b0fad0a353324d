package com.calsario.tracking;

import java.util.Map;

/**
 * One statistics event: its parameters, extra event parameters as JSON text, and whether it is
 * sent at once.
 */
public class StatisticsCallback {
    public boolean immediate;
    public Map<String, String> params;
    public String eventParams;
}
