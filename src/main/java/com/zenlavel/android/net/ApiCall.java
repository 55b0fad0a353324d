/*
 * Wraps a Retrofit Call and turns its asynchronous outcome into ApiListener callbacks, so callers
 * only see onSuccess with a body or onError with a code, a message from Tips and a throwable.
 * enqueue registers a Retrofit Callback whose two branches run either on callbackExecutor, when
 * one was given, or directly, and both lead into onFailureBack or onResponseBack. Failures are
 * also written to the StatisticsService found through Router, tagged with one of the event codes
 * below. A call that was canceled is reported as an error before any other check.
 */
package com.zenlavel.android.net;

import androidx.annotation.NonNull;

import com.zaltavan.service.StatisticsService;

import com.sankuai.waimai.router.Router;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCall<T> {

    public static final String TYPE_ERROR = "error";

    /**
     * Event-type codes passed as the first argument of addLogInfo; onFailureBack picks exactly one
     * of them for each failure it logs.
     */
    public static final String APP_UNCAUGHT_EXCEPTION = "YYW000001";
    public static final String APP_SIGNATURE_EXCEPTION = "YYW000003";
    public static final String APP_ILLEGAL_EXCEPTION = "YYW000004";
    public static final String APP_DATA_PARSING_EXCEPTION = "YYWE00256";

    public static final String ERROR_CONTENT = "网络错误";

    private Call<T> delegate;
    private Executor callbackExecutor;
    private StatisticsService mYWHelper;

    public ApiCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;

        // Every use of mYWHelper checks it for null first, so the call still works and only skips
        // logging when Router returns no service for "helper".
        mYWHelper = Router.getService(StatisticsService.class, "helper");
    }

    private void onFailureBack(Call<T> call, Throwable t, ApiListener<T> listener) {
        String url = "";
        // A canceled call is reported as IOException("Canceled") with a null code and is not
        // logged, whatever t holds.
        if (call.isCanceled()) {
            listener.onError(null, Tips.get(""), new IOException("Canceled"));
            return;
        } else {
            // The URL only extends the log context, which becomes the class name directly followed
            // by the request URL; it stays empty when the request or its URL is null.
            okhttp3.Request request = call.request();
            if (request != null) {
                HttpUrl httpUrl = request.url();
                if (httpUrl != null) {
                    url = httpUrl.toString();
                }
            }
        }
        if (t instanceof ResponseError) {
            VenusResponse venusResponse = ((ResponseError) t).getResponse();
            String type;
            // Only the two listed return codes are logged as APP_ILLEGAL_EXCEPTION; any other
            // ResponseError code is logged as APP_SIGNATURE_EXCEPTION. In both cases the listener
            // gets the server's return code as its first argument.
            if ("000000000003".equals(venusResponse.getRtnCode()) || "000000000004".equals(venusResponse.getRtnCode())) {
                type = APP_ILLEGAL_EXCEPTION;
            } else {
                type = APP_SIGNATURE_EXCEPTION;
            }
            if (mYWHelper != null)
                mYWHelper.addLogInfo(type, TYPE_ERROR, getClass().getName() + url, venusResponse.getRtnMsg(), t.toString());
            listener.onError(venusResponse.getRtnCode(), Tips.get(t), t);
        } else {
            String t_type;
            // Only a DataParserException that is the direct cause is singled out; if t is one
            // itself, or one sits deeper in the cause chain, the failure is logged as
            // APP_UNCAUGHT_EXCEPTION.
            if (t != null && t.getCause() instanceof DataParserException)
                t_type = APP_DATA_PARSING_EXCEPTION;
            else
                t_type = APP_UNCAUGHT_EXCEPTION;
            if (mYWHelper != null) {
                mYWHelper.addLogInfo(t_type, TYPE_ERROR, getClass().getName() + url, ERROR_CONTENT, t.toString());
            }
            listener.onError(null, Tips.get(t), t);
        }
    }

    private void onResponseBack(Call<T> call, Response<T> response, ApiListener<T> listener) {
        if (call.isCanceled()) {
            listener.onError(null, Tips.get(""), new IOException("Canceled"));
            return;
        }
        // A non-null errorBody means Retrofit saw a non-2xx status. Its text becomes the
        // IllegalStateException message, and if reading it fails, that IOException goes to the
        // listener instead.
        if (response.errorBody() != null) {
            try {
                listener.onError(null, Tips.get(""), new IllegalStateException(response.errorBody().string()));
            } catch (IOException e) {
                listener.onError(null, Tips.get(""), e);
            }
        } else if (response.body() == null) {
            listener.onError(null, Tips.get(""), new IllegalStateException("Empty response data"));
        } else {
            listener.onSuccess(response.body());
        }
    }

    /**
     * After this, Retrofit's outcome reaches the listener as the "Canceled" error, because both
     * handlers check isCanceled first.
     */
    public void cancel() {
        delegate.cancel();
    }

    /**
     * Retrofit calls exactly one of the two methods below for each enqueue, so the listener hears
     * once per request.
     */
    public void enqueue(@NonNull final ApiListener<T> listener) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onFailure(final Call<T> call, final Throwable t) {
                if (callbackExecutor != null) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onFailureBack(call, t, listener);
                        }
                    });
                } else {
                    onFailureBack(call, t, listener);
                }
            }

            @Override
            public void onResponse(final Call<T> call, final Response<T> response) {
                if (callbackExecutor != null) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onResponseBack(call, response, listener);
                        }
                    });
                } else {
                    onResponseBack(call, response, listener);
                }
            }
        });
    }
}
