package com.zaltavan.util;

/**
 * Names shared by the screens.
 */
public class AppConstants {

    /** Entries that the home and account screens open through IntentNavigator.navigate. */
    public static class HomeTargets {
        /** The online service center. */
        public static final String onlineService = "onlineService";
        /** Consult a doctor (the pharmacist chat). */
        public static final String CONSULT_DOCTOR = "consultDoctor";
        /** The consultation center. */
        public static final String CONSULTATION = "consultation";
    }
}
