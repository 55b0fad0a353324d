/*
 * Serializable wrapper around one integer result value.
 */
package com.zaltavan.analysis;

import java.io.Serializable;

public class ResultCode implements Serializable {
    public int value;
}
