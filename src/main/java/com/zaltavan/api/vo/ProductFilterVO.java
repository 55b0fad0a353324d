/*
 * Gson-read list of dosage-form filter attributes; both classes are Serializable, so the list can
 * go through Java serialization.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ProductFilterVO implements Serializable {

    @Expose
    public List<Attr> dosageformFilters;


    public static class Attr implements Serializable {
        @Expose
        public int id;

        @Expose
        public int attrFilter;

        @Expose
        public String attrName;

        @Expose
        public String attrValue;

        @Expose
        public int priority;

        /**
         * hasSelect is false when absent, so a freshly parsed filter starts unselected unless the
         * JSON says otherwise.
         */
        @Expose
        public boolean hasSelect;

        @Expose
        public int parentId;
    }

}
