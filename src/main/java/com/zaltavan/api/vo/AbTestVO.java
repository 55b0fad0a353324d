/*
 * Gson model for A/B test configuration, split into three lists of AbTestItem. Each item carries
 * an id, a name, a create flag, a gray rule string and a list of Variable entries with typed
 * values. When Gson is built to honour @Expose, only the annotated fields are read or written. The
 * outer, item and variable classes are Serializable with fixed serialVersionUID values, so whole
 * instances can pass through Java serialization.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AbTestVO implements Serializable {

    /**
     * Fixed so that serialized AbTestVO streams still read back after the class changes; altering
     * it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 225422321385645061L;

    /**
     * One test entry; abid is its identifier, and variable may be null when the JSON omits the
     * key.
     */
    public static class AbTestItem implements Serializable {

        private static final long serialVersionUID = 207922321385645061L;

        /**
         * Serializable as well, because serializing an AbTestItem writes each Variable in its
         * list; a non-serializable element would throw NotSerializableException.
         */
        public static class Variable implements Serializable {
            private static final long serialVersionUID = 207925421385645061L;
            @Expose
            public String description;
            @Expose
            public int id;
            @Expose
            public String name;
            @Expose
            public int typeCode;
            /**
             * The value is kept as raw text; typeCode sits beside it for callers to decide how to
             * read it.
             */
            @Expose
            public String valueStr;
            @Expose
            public int versionId;
        }

        @Expose
        public String abid;
        @Expose
        public int isCreateAbId;
        @Expose
        public String name;
        /**
         * Null rather than empty when the response lacks this key, so callers check before
         * iterating.
         */
        @Expose
        public List<Variable> variable;
        @Expose
        public String grayRule;

    }


    // C端
    @Expose
    public List<AbTestItem> AbTest;
    // 注册
    @Expose
    public List<AbTestItem> AbTestSwitch;
    // 发药
    @Expose
    public List<AbTestItem> AbTestPublish;
}
