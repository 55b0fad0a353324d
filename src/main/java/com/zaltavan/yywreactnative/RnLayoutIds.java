/*
 * Raw layout resource ids. activityLayout is what YYWBaseRNActivity.setContentView inflates.
 */
package com.zaltavan.yywreactnative;

public final class RnLayoutIds {

    public static final int activityLayout = 2131492955;

    public static final int hostLayout = 2131493842;
}
