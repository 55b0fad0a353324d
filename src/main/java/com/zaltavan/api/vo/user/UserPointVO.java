package com.zaltavan.api.vo.user;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's points: code 0 with data on success.
 */
public class UserPointVO implements Serializable {

    @Expose
    private int code;

    @Expose
    private PointData data;

    public int getCode() {
        return code;
    }

    public PointData getData() {
        return data;
    }

    public static class PointData implements Serializable {
        @Expose
        private int pointAccount;

        public int getPointAccount() {
            return pointAccount;
        }
    }
}
