package app.order.model;

import java.io.Serializable;

/** The arguments of a question list query: the product, the page, the page size and the version. */
public class Config implements Serializable {
    public String label;
    public int width;
    public int height;
    public int version;
}
