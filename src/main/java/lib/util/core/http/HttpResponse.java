package lib.util.core.http;

import com.lidroid.xutils.http.ResponseInfo;

/** A successful HTTP response: its result, headers and status. */
public class HttpResponse<T> extends ResponseInfo<T> {

    public HttpResponse(ResponseInfo<T> info) {
        super(info.getAllHeaders(), info.result, info.statusCode);
    }
}
