/*
 * Side-index label paired with the brand-list position it scrolls to; -1 marks an entry with no
 * target row.
 */
package com.zaltavan.guide.searchresult.fragment.brand;

import java.io.Serializable;

public class IndexEntry implements Serializable {

    public String label;

    public int position;

    public IndexEntry(String label, int pos) {
        this.label = label;
        this.position = pos;
    }
}
