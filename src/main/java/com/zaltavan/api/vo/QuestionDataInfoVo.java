package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * A question about a product and the pharmacist's answer.
 */
public class QuestionDataInfoVo implements Serializable {
    public String questionContent;
    public String questionDate;
    public String answerContent;
    public String answerUserName;

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionDate() {
        return questionDate;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }
}
