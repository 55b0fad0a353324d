/*
 * Error handler that reacts to its error code by refreshing the shared key through VenusApi.
 */
package com.zenlavel.android.net;

class SignatureErrorHandler extends ErrorHandler {

    private VenusApi api;

    public SignatureErrorHandler(String errorCode, VenusApi api) {
        super(errorCode);
        this.api = api;
    }

    @Override
    protected  boolean process(VenusResponse response) {
        try {
            api.updateKey();
        } catch (Exception ignored) {
        }

        // Returns true even when the refresh fails, so the caller still retries the request once.
        return true;
    }
}
