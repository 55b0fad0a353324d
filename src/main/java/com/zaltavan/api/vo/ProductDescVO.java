package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product's description, instructions and specification groups.
 */
public class ProductDescVO implements Serializable {
    public String product_desc;
    public String product_desc_url;
    public String instructions;
    public String specificationParams;
    public String haiTaoReplyInfoUrl;
    public ArrayList<NewSpecificationBean> newSpecification;
    public List<IndependentBean> independent;
    public String tips;

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_desc_url() {
        return product_desc_url;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getSpecificationParams() {
        return specificationParams;
    }

    public String getHaiTaoReplyInfoUrl() {
        return haiTaoReplyInfoUrl;
    }

    public ArrayList<NewSpecificationBean> getNewSpecification() {
        return newSpecification;
    }

    public List<IndependentBean> getIndependent() {
        return independent;
    }

    public String getTips() {
        return tips;
    }

    public static class NewSpecificationBean implements Serializable {
        public String groupName;
        public int sort;
        public ArrayList<GroupValueBean> groupValue;

        public String getGroupName() {
            return groupName;
        }

        public int getSort() {
            return sort;
        }

        public ArrayList<GroupValueBean> getGroupValue() {
            return groupValue;
        }

        /** 1 once the dialog has appended its tip to this group (kept on the bean, not sent). */
        public int addFlag;

        public int getAddFlag() {
            return addFlag;
        }

        public void setAddFlag(int addFlag) {
            this.addFlag = addFlag;
        }

        public static class GroupValueBean implements Serializable {
            public String displayName;
            public String displayValue;

            public String getDisplayName() {
                return displayName;
            }

            public String getDisplayValue() {
                return displayValue;
            }

            /** The row type of the instruction list: 0 for a name and value row, 1 for a tip row. */
            public int showType;

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setDisplayValue(String displayValue) {
                this.displayValue = displayValue;
            }
        }
    }

    public static class IndependentBean implements Serializable {
        public String displayName;
        public String displayValue;
        public String picUrl;

        public String getDisplayName() {
            return displayName;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
