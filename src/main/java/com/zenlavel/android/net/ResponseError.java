package com.zenlavel.android.net;

import java.io.IOException;

/**
 * A response whose return code is not success and that no error handler could mend.
 */
public class ResponseError extends IOException {

    private final VenusResponse response;

    public ResponseError(VenusResponse response) {
        super(response == null ? "" : response.toString());
        this.response = response;
    }

    public VenusResponse getResponse() {
        return response;
    }
}
