/*
 * Callback through which a fragment hands its host a data string and itself.
 */
package com.jallelia.spileboard.demo;

import android.app.Fragment;

public interface OnFragmentInteractionListener {
    public void onFragmentInteraction(Fragment self, String data);
}
