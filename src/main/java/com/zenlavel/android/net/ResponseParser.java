/*
 * Parses a JSON response string into a VenusResponse with the injected Gson and reports any parse
 * failure as DataParserException.
 */
package com.zenlavel.android.net;

import com.google.gson.Gson;

import javax.inject.Inject;

class ResponseParser implements DataParser<VenusResponse, String> {

    private Gson gson;

    @Inject
    ResponseParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public VenusResponse parse(String data) throws DataParserException {
        try {
            return gson.fromJson(data, VenusResponse.class);
        } catch (Exception e) {
            throw new DataParserException(e);
        }
    }
}
