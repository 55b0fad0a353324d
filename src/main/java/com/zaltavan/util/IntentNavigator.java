package com.zaltavan.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the entries named in AppConstants.HomeTargets.
 */
public class IntentNavigator {

    /**
     * The online service center opens its service-center page; the doctor and consultation
     * entries open the chat of the default consult department. extraData and identifier are handed
     * on to the chat (both may be null); an unknown target opens nothing.
     */
    public static void navigate(Context context, String target, Bundle extraData, String identifier) {
        if (AppConstants.HomeTargets.onlineService.equals(target)) {
            ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, identifier, extraData);
        } else if (AppConstants.HomeTargets.CONSULT_DOCTOR.equals(target)
                || AppConstants.HomeTargets.CONSULTATION.equals(target)) {
            ChatOpener.openChat(context, Constants2.DEFAULT_DEPARTMENT_ID, "", identifier, extraData);
        }
    }
}
