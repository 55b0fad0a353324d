/*
 * Gson-mapped holder for the discussion part of a product detail response: top-level flags and
 * counts, one first question with its answers, and a list of user comments. Gson fills the public
 * fields by reflection, building FirstQuestionBean and CommentListBean objects from the matching
 * JSON objects and arrays. No method here reads or checks the values, so callers must handle nulls
 * and the zero or false left by missing keys.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewProductDetailDiscussVo {

    public int result;

    @Expose
    public boolean is_pd;

    @Expose
    public String description;
    @Expose
    public String venderType;
    @Expose
    public int usergradecount;
    @Expose
    public String token;
    /**
     * A single object, not a list; when the key is absent or null the field stays null, so callers
     * check it before reading answer_list.
     */
    @Expose
    public FirstQuestionBean first_question;
    @Expose
    public List<CommentListBean> comment_list;

    public static class FirstQuestionBean {

        @Expose
        public String content;
        @Expose
        public String create_time;
        @Expose
        public String ask_user_nickname;
        @Expose
        public List<AnswerListBean> answer_list;

        public static class AnswerListBean {

            @Expose
            public String answer_user_nickname;
            @Expose
            public String content;
            @Expose
            public String create_time;
        }
    }

    /**
     * Each field typed Object takes whatever JSON value arrives: null stays null, a string becomes
     * a String, a number becomes a Double, and an object or array becomes a Gson map or list, so
     * casts must match the payload.
     */
    public static class CommentListBean {

        @Expose
        public int catalogId;
        @Expose
        public int commentScore;
        @Expose
        public Object yaoReplay;
        @Expose
        public int areaItemId;
        @Expose
        public Object issuedDate;
        /**
         * yes and nay are plain int counters; absent keys leave them at 0.
         */
        @Expose
        public int yes;
        @Expose
        public int userLevelId;
        @Expose
        public int isAnonymous;
        @Expose
        public Object reContent;
        @Expose
        public int consultationType;
        @Expose
        public Object orderId;
        @Expose
        public Object catalogName;
        public Object mainimg4;
        /**
         * id is a String while reviewId is an int, so the two identifiers are held as different
         * types.
         */
        @Expose
        public String id;
        @Expose
        public Object subcatalog;
        @Expose
        public int commentScoreStatus;
        @Expose
        public Object productName;
        @Expose
        public int nay;
        @Expose
        public Object replys;
        @Expose
        public int productId;
        @Expose
        public int replyCount;
        @Expose
        public Object timeDif;
        @Expose
        public int isEmail;
        @Expose
        public Object adminName;
        @Expose
        public int status;
        @Expose
        public int rewardScoreStatus;
        @Expose
        public Object top5Score;
        @Expose
        public Object venderReply;
        @Expose
        public Object userImg;
        @Expose
        public int isReplied;
        @Expose
        public Object allUserStatus;
        @Expose
        public int grade;
        @Expose
        public Object userId;
        @Expose
        public Object venderId;
        @Expose
        public Object recommendedDate;
        @Expose
        public Object venderName;
        @Expose
        public int rewardScore;
        @Expose
        public int isCanModify;
        @Expose
        public Object subject;
        @Expose
        public Object putTopStatus;
        @Expose
        public Object productNo;
        @Expose
        public int recommendedScore;
        @Expose
        public Object top5Status;
        @Expose
        public String userName;
        @Expose
        public int isDeleted;
        @Expose
        public Object allUserScore;
        @Expose
        public Object postDate;
        @Expose
        public Object recommendedStatus;
        @Expose
        public int auditMode;
        @Expose
        public Object userIp;
        @Expose
        public Object orderDate;
        @Expose
        public Object pId;
        @Expose
        public Object putTopScore;
        @Expose
        public Object putTopDate;
        @Expose
        public int putTopCount;
        @Expose
        public Object scoreDate;
        @Expose
        public int auditing;
        @Expose
        public int reviewType;
        @Expose
        public String content;
        @Expose
        public Object priority;
        @Expose
        public Object postDateStr;
        @Expose
        public String releaseDate;
        @Expose
        public int platform;
        @Expose
        public Object reviewItemsInfo;
        @Expose
        public Object goodsId;
        @Expose
        public boolean isVip;
        @Expose
        public int reviewId;
    }
}
