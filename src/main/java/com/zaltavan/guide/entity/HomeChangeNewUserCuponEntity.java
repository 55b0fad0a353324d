/*
 * Response envelope of message, status and coupon list; id is declared Object, so Gson maps it to
 * whatever JSON type arrives.
 */
package com.zaltavan.guide.entity;

import java.util.List;

public class HomeChangeNewUserCuponEntity {

    public String msg;
    public int status;
    public List<DataBean> data;

    public static class DataBean {

        public String batchcode;
        public int couponStatus;
        public String couponText;
        public double denomination;
        public Object id;
        public double limitprice;
        public String validDate;
    }
}
