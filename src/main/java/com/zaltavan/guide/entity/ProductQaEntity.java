/*
 * Represents product question-and-answer results: product hits, each with an image, item id, short
 * name and drug questions, and each question with its answers. HitsDTO and DrugQuestionsDTO are
 * multi-type rows with item types 1002 and 1001, so both can appear in one list. Most string
 * getters return "" in place of null, but getAnswerTime, getAnswerUserName and every list getter
 * return the stored value, which may be null. No field carries @Expose, so a default Gson instance
 * maps them by field name.
 */
package com.zaltavan.guide.entity;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ProductQaEntity {

    /**
     * Returned by getHits as it is; null when never assigned.
     */
    private List<HitsDTO> hits;


    public List<HitsDTO> getHits() {
        return hits;
    }



    public static class HitsDTO implements MultiItemEntity, Serializable {
        private List<DrugQuestionsDTO> drugQuestions;
        private String img;
        private String itemId;
        private String shortName;

        public List<DrugQuestionsDTO> getDrugQuestions() {
            return drugQuestions;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getItemId() {
            return itemId == null ? "" : itemId;
        }

        public String getShortName() {
            return shortName == null ? "" : shortName;
        }

        public void setDrugQuestions(List<DrugQuestionsDTO> drugQuestions) {
            this.drugQuestions = drugQuestions;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        /**
         * 1002 keeps product rows apart from question rows, which report 1001, in a mixed list.
         */
        @Override
        public int getItemType() {
            return 1002;
        }

        public static class DrugQuestionsDTO implements MultiItemEntity, Serializable {
            private List<AnswerListDTO> answerList;
            private String questionContent;
            private boolean isHideDivide;
            private int itemId;
            /**
             * Reads from the Parcel in a fixed order: a byte (any nonzero value means true), then
             * an int, then a string. Whatever wrote the parcel must use that same order.
             * answerList is not read and stays null. Being protected, this constructor is callable
             * only from subclasses and the same package.
             */
            protected DrugQuestionsDTO(Parcel in) {
                isHideDivide = in.readByte() != 0;
                itemId = in.readInt();
                questionContent = in.readString();
            }

            public List<AnswerListDTO> getAnswerList() {
                return answerList;
            }

            public int getItemId() {
                return itemId;
            }

            /**
             * Null becomes "", while an empty string is returned as it is.
             */
            public String getQuestionContent() {
                return questionContent == null ? "" : questionContent;
            }

            public boolean isHideDivide() {
                return isHideDivide;
            }

            public void setHideDivide(boolean hideDivide) {
                isHideDivide = hideDivide;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

  
            @Override
            public int getItemType() {
                return 1001;
            }

            public static class AnswerListDTO implements Serializable {
                private String answerContent;
                private int answerId;
                private String answerTime;
                private int answerUserId;
                private String answerUserName;

                public String getAnswerContent() {
                    return answerContent == null ? "" : answerContent;
                }

                public int getAnswerId() {
                    return answerId;
                }

                /**
                 * Returned unchanged and may be null, unlike answerContent, whose getter
                 * substitutes "".
                 */
                public String getAnswerTime() {
                    return answerTime;
                }

                public int getAnswerUserId() {
                    return answerUserId;
                }

                public String getAnswerUserName() {
                    return answerUserName;
                }

                public void setAnswerContent(String answerContent) {
                    this.answerContent = answerContent;
                }

                public void setAnswerId(int answerId) {
                    this.answerId = answerId;
                }

                public void setAnswerTime(String answerTime) {
                    this.answerTime = answerTime;
                }

                public void setAnswerUserId(int answerUserId) {
                    this.answerUserId = answerUserId;
                }

                public void setAnswerUserName(String answerUserName) {
                    this.answerUserName = answerUserName;
                }
            }


        }
    }
}
