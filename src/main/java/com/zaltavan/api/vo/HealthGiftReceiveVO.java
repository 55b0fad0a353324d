/*
 * Serializable, Gson-mapped reply after receiving a health gift: a message plus a use-limit flag.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HealthGiftReceiveVO implements Serializable {
    @Expose
    public String message;
    /**
     * Defaults to -1 when the key is absent, unlike 0 sent by the server.
     */
    @Expose
    public int isLimitUse = -1;
}
