package com.zaltavan.yywreactnative;

import com.zaltavan.R;

/**
 * View ids in the React Native host layouts (RnLayoutIds).
 */
public final class RnViewIds {

    public static final int rnContainer = R.id.rn_container;

    public static final int bottomTab = R.id.rn_bottom_tab;

    public static final int loadingView = R.id.rn_loading_view;

    public static final int devButton = R.id.rn_dev_button;

    public static final int toastText = R.id.rn_toast_text;
}
