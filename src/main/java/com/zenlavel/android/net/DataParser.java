package com.zenlavel.android.net;

/**
 * Turns raw data into a value.
 */
interface DataParser<R, T> {
    R parse(T data) throws DataParserException;
}
