/*
 * A search-suggestion row of item type 19 with a place, a title and a list of cue words. The
 * getters replace a null or empty title with "" and a null list with an empty one, and getCuePlace
 * may change the stored place.
 */
package com.zaltavan.guide.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class EveryoneSearchVo implements MultiItemEntity {
    /**
     * A mutable static set to 19, but getItemType returns the literal 19, so changing this field
     * does not change the row type.
     */
    public static int ITEM_TYPE = 19;

    private int cuePlace;
    private String cueTitle;
    private List<CueWordsBean> cueWords;

    /**
     * The rounding writes back to the field: 3 becomes 4 and stays 4, and -3 gives -3 % 2 = -1, so
     * it becomes -2.
     */
    public int getCuePlace() {
        // an odd place is rounded up to the next even one
        if (cuePlace % 2 != 0) {
            cuePlace += 1;
        }
        return cuePlace;
    }

    public void setCuePlace(int cuePlace) {
        this.cuePlace = cuePlace;
    }

    public String getCueTitle() {
        if (!TextUtils.isEmpty(cueTitle)) {
            return cueTitle;
        }
        return "";
    }

    public void setCueTitle(String cueTitle) {
        this.cueTitle = cueTitle;
    }

    public List<CueWordsBean> getCueWords() {
        if (cueWords != null) {
            return cueWords;
        }
        // A new list on each call that is not stored, so adding to it leaves this object
        // unchanged.
        return new ArrayList<>();
    }

    public void setCueWords(List<CueWordsBean> cueWords) {
        this.cueWords = cueWords;
    }

    @Override
    public int getItemType() {
        return 19;
    }

    /**
     * One cue word: an int type and a text value, where getValue returns "" for a null or empty
     * value.
     */
    public static class CueWordsBean {

        private int type;
        private String value;


        public int getType() {
            return type;
        }

        public String getValue() {

            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            return "";
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
