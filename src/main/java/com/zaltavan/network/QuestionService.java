/*
 * Sends question requests through a QuestionApi proxy and passes each response on to the caller.
 * addQuestion posts the caller's map through saveQuestion, and getQuestion posts it through
 * queryReplyInfo.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.AddQuestionVO;
import com.zaltavan.api.vo.QuestionVO;

import java.util.Map;

public class QuestionService {

    private QuestionApi api = Venus.create(QuestionApi.class);

    /**
     * 添加问题
     */
    public void addQuestion(Map<String, Object> params, @NonNull ApiListener<AddQuestionVO> callback) {
        // The wrapper forwards onSuccess and onError with their arguments unchanged, so callback
        // sees exactly the AddQuestionVO or the error the request produced. callback must be
        // non-null.
        api.saveQuestion(params).enqueue(new ApiListener<AddQuestionVO>() {
            @Override
            public void onSuccess(@NonNull AddQuestionVO content) {
                callback.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                callback.onError(code, message, t);
            }
        });
    }

    /**
     * 获取问题
     */
    public void getQuestion(Map<String, Object> params, @NonNull ApiListener<QuestionVO> callback) {
        // Forwards in the same way as addQuestion and yields a QuestionVO.
        api.queryReplyInfo(params).enqueue(new ApiListener<QuestionVO>() {
            @Override
            public void onSuccess(@NonNull QuestionVO content) {
                callback.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                callback.onError(code, message, t);
            }
        });
    }


}
