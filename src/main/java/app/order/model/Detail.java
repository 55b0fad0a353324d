package app.order.model;

import external.thrift.goods.model.common.ClientInfo;

import java.io.Serializable;

/** The arguments of a goods feed query: the tag, the province, the paging and the calling app. */
public class Detail implements Serializable {
    public ClientInfo appInfo;
    public String status;
    public long index;
    public int offset;
    public int limit;
    public int size;
    public String name;
    public String extra;
}
