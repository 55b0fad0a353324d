package lib.util.core.exception;

import com.lidroid.xutils.exception.HttpException;

/** A failed HTTP request: the HTTP status (0 when none came back) and the cause. */
public class HttpError extends HttpException {

    public HttpError(HttpException error) {
        super(error.getExceptionCode(), error.getMessage());
        initCause(error.getCause() != null ? error.getCause() : error);
    }
}
