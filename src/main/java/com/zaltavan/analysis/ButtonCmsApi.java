package com.zaltavan.analysis;

import java.io.Serializable;

/**
 * The account-center button settings that the home screen may leave in the shared bundle under
 * "buttonCMS".
 */
public class ButtonCmsApi {

    public static class ButtonCms implements Serializable {
        /** Whether the subscription entry is shown. */
        public boolean subscribeShow;
        /** Whether the doctor entry is shown. */
        public boolean hasDoctor;
    }
}
