package app.order.thrift;

import java.io.Serializable;

/** An order handed between screens; its details travel elsewhere. */
public class EmptyStruct implements Serializable {
}
