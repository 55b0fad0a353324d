/*
 * Serializable home section made of a header item and a list of items, each item pairing a count
 * with a label. header and items have no setters here, and item values come only from the
 * two-argument constructor.
 */
package com.zaltavan.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomeSection implements Serializable {

    private SectionItem header;
    private List<SectionItem> items;

    public SectionItem getHeader() {
        return header;
    }

    public List<SectionItem> getItems() {
        return items;
    }

    public static class SectionItem implements Serializable {

        private int count;
        private String label;

        public int getCount() {
            return count;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Leaves count at 0 and label null.
         */
        public SectionItem() {
        }

        public SectionItem(int count, String label) {
            this.count = count;
            this.label = label;

        }
    }
}
