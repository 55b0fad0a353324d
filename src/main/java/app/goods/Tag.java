package app.goods;

import java.io.Serializable;

/** A tag of the private-custom goods feed: which goods list to show, and for whom. */
public class Tag implements Serializable {
    public long tagId;
    public String tagName;
    public String sex;
}
