// Stand-in for xUtils 2 (not served): the minified name of http.callback.RequestCallBack
// (c: onFailure, f: onSuccess, b: getRequestUrl).
package e.k.a.g.e;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class d_2<T> extends RequestCallBack<T> {

    public abstract void c(e.k.a.f.c_2 error, String msg);

    public abstract void f(e.k.a.g.d_2<T> responseInfo);

    public String b() {
        return getRequestUrl();
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        f(responseInfo);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        c(error, msg);
    }
}
