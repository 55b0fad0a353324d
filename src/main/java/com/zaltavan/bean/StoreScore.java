package com.zaltavan.bean;

import java.io.Serializable;

/**
 * The shop scores of an order package: rate state 1 means the user has rated the shop and the four
 * scores hold the ratings given.
 */
public class StoreScore implements Serializable {
    public int rateState;
    public Double describeScore;
    public Double consultScore;
    public Double shippingScore;
    public Double logisticsScore;
}
