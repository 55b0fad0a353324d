package app.order.thrift;

import java.io.Serializable;

/** The answer to an order deletion: whether it worked, and why not. */
public class OrderDeleteResponse implements Serializable {
    public boolean success;
    public String message;
}
