package lib.util.core.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import lib.util.core.exception.HttpError;
import lib.util.core.http.HttpResponse;

/** Told on the main thread how an HTTP request went, in the util library's own types. */
public abstract class RequestCallback<T> extends RequestCallBack<T> {

    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onFailure(HttpError error, String message);

    @Override
    public final void onSuccess(ResponseInfo<T> responseInfo) {
        onSuccess(new HttpResponse<>(responseInfo));
    }

    @Override
    public final void onFailure(HttpException error, String message) {
        onFailure(new HttpError(error), message);
    }
}
