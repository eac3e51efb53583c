/*
 * Each call builds a new Retrofit instance. Its OkHttp interceptor sets the given Authorization
 * value on every request. The base URL is read from preferences each time, and callbacks are
 * posted to the main looper. Callers create a service from it for each request, so a changed auth
 * key or base_url applies to the next call.
 */
package com.renrobex.apiClientClass;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bluelinelabs.logansquare.LoganSquare;
import com.renrobex.util.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the app's server: the base URL from the "base_url" setting,
 * the user's auth key on every request, LoganSquare for JSON and callbacks on the main thread.
 */
public class ApiClient {
    /**
     * This is the fallback, used only when no "base_url" preference is stored.
     */
    public static final String BASE_URL = "https://api.example/api/";

    public static Retrofit getRetrofitWithAuth(final String authKey, Context context, Activity activity) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header() replaces any Authorization header already on the request
                        // instead of adding a second one.
                        return chain.proceed(chain.request().newBuilder().header("Authorization", authKey).build());
                    }
                })
                .build();
        // Retrofit delivers onResponse and onFailure through this executor, so they run on the UI
        // thread and may touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(SharedPreferencesUtil.getInstance(context).GetStrVal("base_url", BASE_URL))
                .client(client)
                .addConverterFactory(new LoganSquareConverterFactory())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Converts the models through their LoganSquare mappers.
     */
    static class LoganSquareConverterFactory extends Converter.Factory {
        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null declines raw ResponseBody, so Retrofit's built-in converter passes
            // the body through untouched.
            if (type == ResponseBody.class) {
                return null;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // Only plain Class types work here; a parameterized return type fails the
                        // cast.
                        return LoganSquare.parse(value.byteStream(), (Class<?>) type);
                    } finally {
                        // The body is closed even when parsing throws, which releases the
                        // connection.
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) throws IOException {
                    // This serves @Body parameters such as WorkListData, writing them as UTF-8
                    // JSON through the model's mapper.
                    return RequestBody.create(JSON, LoganSquare.serialize(value));
                }
            };
        }
    }
}
