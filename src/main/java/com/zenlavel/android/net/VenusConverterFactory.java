/*
 * Retrofit converter factory that decodes every response body with Gson and turns any parameter
 * into its toString form. ResponseCheckInterceptor leaves only the envelope's data as the body, so
 * this factory decodes that data into the declared return type.
 */
package com.zenlavel.android.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class VenusConverterFactory extends Converter.Factory {

    private Gson gson;

    VenusConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a converter for every type, whatever the annotations.
        return new GsonConverter<>(gson, type);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return ToStringConverter.INSTANCE;
    }

    private static final class ToStringConverter implements Converter<Object, String> {

        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) throws IOException {
            // null becomes an empty string instead of the text null.
            return value == null ? "" : value.toString();
        }
    }

    private static final class GsonConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        GsonConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            String json = value.string();
            // 非对象、数组或字符串形式的内容按字符串处理
            if ((!json.startsWith("{") || !json.endsWith("}")) &&
                    (!json.startsWith("[") || !json.endsWith("]")) &&
                    (!json.startsWith("\"") || !json.endsWith("\""))) {
                json = "\"" + json + "\"";
            }
            return gson.fromJson(json, type);
        }
    }
}
