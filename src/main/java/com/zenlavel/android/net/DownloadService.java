package com.zenlavel.android.net;

import androidx.annotation.NonNull;

import com.zenlavel.android.common.Closer;
import com.zenlavel.android.common.MoreObjects;
import com.zenlavel.android.common.Preconditions;

import g.a.a.a.b.AndroidSchedulers;
import g.a.a.b.Observable;
import g.a.a.b.Observer;
import g.a.a.c.Disposable;
import g.a.a.e.Function;
import g.a.a.i.Schedulers;

import i.BufferedSink;
import i.Okio;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.x.a.h_2;

public class DownloadService {

    private Retrofit retrofit;

    public DownloadService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.a(h_2.a());
        builder.baseUrl("https://www.store.example");
        this.retrofit = builder.build();
    }

    /**
     * Creates the file if absent, then writes the whole body; the Closer closes sink, file stream
     * and body source even when writing throws.
     */
    private String saveTo(final ResponseBody body, final String path) throws IOException {
        File file = new File(path);
        file.createNewFile();

        Closer closer = Closer.create();
        try {
            BufferedSink sink = closer.register(Okio.buffer(closer.register(Okio.f(file))));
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
     * Network and disk work run on a background scheduler; the listener is called on the Android
     * main thread with the saved absolute path or the error.
     */
    public void download(@NonNull String url, @NonNull String dest, @NonNull final Listener listener) {
        Preconditions.checkNotNull(listener);
        download(url, dest)
                .K(Schedulers.b())
                .B(AndroidSchedulers.mainThread())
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

    /**
     * A null url is replaced with an empty string before the request is built. Nothing happens
     * until the returned Observable is subscribed.
     */
    public Observable<String> download(@NonNull String url, @NonNull final String saveTo) {
        Api api = retrofit.create(Api.class);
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
