// Stand-in for the NetDragon request SDK (com.nd.A.A, minified names kept), which can't be had here: its server
// can't be reached, so each request ends, on the main thread, in the manager's error listener.
package com.nd.A.A;

import java.util.ArrayList;
import java.util.List;

/** The listener manager of requests. */
public class G {
    public interface _E {
        void onProcessComplete(int resultId, int responseId);
    }

    public interface _C {
        void onBuildConnect(int responseId, int requestId);
    }

    public interface _G {
        void onProcessError(int responseId, int requestId, Exception e);
    }

    final List<_E> completeListeners = new ArrayList<>();
    final List<_C> connectListeners = new ArrayList<>();
    final List<_G> errorListeners = new ArrayList<>();

    public void A(_E listener) {
        completeListeners.add(listener);
    }

    public void A(_C listener) {
        connectListeners.add(listener);
    }

    public void A(_G listener) {
        errorListeners.add(listener);
    }
}
