/*
 * Plain serializable holder for delivery details: status, an address object, recipient fields,
 * address type and the goods list, all unset initially.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.Goods;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息
 */
public class DeliveryInfo implements Serializable {
    public int status;
    public AddressVO address;
    public String detail;
    public String recipientName;
    public String region;
    public String phone;
    public int addressType;
    public List<Goods> items;
}
