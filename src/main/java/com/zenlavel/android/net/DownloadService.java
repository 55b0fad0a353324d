/*
 * Downloads a URL to a local file and reports the saved file's absolute path. The Retrofit
 * instance is built only with an RxJava 3 call adapter, because the streamed body is taken as a
 * raw ResponseBody and written straight to disk in a map step. Callers can either take the
 * Observable directly or use the Listener overload. That overload subscribes on the IO scheduler
 * and delivers the result on the Android main thread.
 */
package com.zenlavel.android.net;

import androidx.annotation.NonNull;

import com.zenlavel.android.common.Closer;
import com.zenlavel.android.common.MoreObjects;
import com.zenlavel.android.common.Preconditions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class DownloadService {

    private Retrofit retrofit;

    public DownloadService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        // Because the Api method uses @Url, a full download URL replaces this base, and only a
        // relative one is resolved against it.
        builder.baseUrl("https://www.store.example");
        this.retrofit = builder.build();
    }

    private String saveTo(final ResponseBody body, final String path) throws IOException {
        File file = new File(path);
        // createNewFile leaves an existing file in place, and the sink below then overwrites its
        // contents.
        file.createNewFile();

        Closer closer = Closer.create();
        try {
            // Both the file sink and its buffer are registered, and so is the body source on the
            // next line, so that all three are handed to closer.close() in the finally block even
            // when writeAll throws.
            BufferedSink sink = closer.register(Okio.buffer(closer.register(Okio.sink(file))));
            sink.writeAll(closer.register(body.source()));
            sink.flush();
        } finally {
            closer.close();
        }

        return file.getAbsolutePath();
    }

    public interface Listener {
        void onSuccess(String path);

        void onFailed(Throwable t);
    }

    /**
     * The Disposable is not kept, so the download cannot be stopped through this overload. The
     * listener gets exactly one of onSuccess or onFailed.
     */
    public void download(@NonNull String url, @NonNull String dest, @NonNull final Listener listener) {
        Preconditions.checkNotNull(listener);
        download(url, dest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        listener.onSuccess(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener.onFailed(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Observable<String> download(@NonNull String url, @NonNull final String saveTo) {
        Api api = retrofit.create(Api.class);
        // map runs on the subscribing thread, so with subscribeOn(Schedulers.io()) both the
        // network read and the file write stay off the main thread.
        return api.download(MoreObjects.firstNonNull(url, ""))
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody body) throws Throwable {
                        return saveTo(body, saveTo);
                    }
                });
    }


    interface Api {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }
}
