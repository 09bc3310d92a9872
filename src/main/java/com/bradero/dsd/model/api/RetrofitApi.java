/*
 * Lazily builds two Retrofit clients, one per ApiConfig base URL, and caches their service proxies
 * in static fields. Both share one Gson converter factory, one RxJava2 call adapter factory and
 * one 20 MB disk cache. Each gets its own OkHttpClient with a 15-second connect timeout and a
 * logging interceptor tagged for its backend. Callers use apiService() or apiPyService(); the
 * first call to each builds the client, and later calls return the cached proxy.
 */
package com.bradero.dsd.model.api;

import android.os.Environment;

import com.bradero.dsd.constant.ApiConfig;
import com.bradero.dsd.utils.app.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {
    /**
     * Null until apiService() first runs, then reused for the life of the process.
     */
    private static ApiService api;
    private static ApiPyService api_py;
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    private static Retrofit mRetrofit, mPyRetrofit;

    /**
     * Values are in milliseconds: 15 * 1000 = 15,000 ms, that is 15 seconds.
     */
    public static final int READ_TIME_OUT = 15 * 1000;
    public static final int WRITE_TIME_OUT = 15 * 1000;
    public static final int CONNECT_TIME_OUT = 15 * 1000;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, the disk limit for cached responses.
     */
    private static final long cacheSize = 20 * 1024 * 1024;
    /**
     * Resolved once at class load, under the external storage root.
     */
    private static String cacheDirectory = Environment.getExternalStorageDirectory() + "/okttpcaches";
    /**
     * A single Cache instance that both clients share, so both write into the same directory.
     */
    public static Cache cache = new Cache(new File(cacheDirectory), cacheSize);

    public static ApiService apiService() {
        // The build happens only while api is null, which makes mRetrofit and api filled together
        // on the first call.
        if (api == null) {
            mRetrofit = new Retrofit.Builder()
                    .client(mClient())
                    .baseUrl(ApiConfig.BaseUrl_Dsd)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
            api = mRetrofit.create(ApiService.class);
        }
        return api;
    }

    /**
     * Mirrors apiService() for the second backend, with its own client and base URL.
     */
    public static ApiPyService apiPyService() {
        if (api_py == null) {
            mPyRetrofit = new Retrofit.Builder()
                    .client(mPyClient())
                    .baseUrl(ApiConfig.BaseUrl_Dsd_py)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
            api_py = mPyRetrofit.create(ApiPyService.class);
        }
        return api_py;
    }

    /**
     * Builds a new client on each call; only the lazy builders call it, so in practice it runs
     * once per service.
     */
    private static OkHttpClient mClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .addInterceptor(getLoggerInterceptor())
                .build();
    }

    private static OkHttpClient mPyClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .addInterceptor(getPyLoggerInterceptor())
                .build();
    }


    private static Interceptor getInterceptor(final String token) {
        return chain -> {
            CacheControl cacheControl = new CacheControl.Builder().maxAge(10, TimeUnit.SECONDS).build();
            Request request = chain.request().newBuilder().addHeader("Authorization", token).cacheControl(CacheControl.FORCE_NETWORK).build();
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=0")
                    .build();
        };
    }

    /**
     * Handed to both the client builders and any other caller, each call making a new interceptor.
     */
    public static HttpLoggingInterceptor getLoggerInterceptor() {
        // Headers and bodies carry the auth token and passwords, so only the request line is logged
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        // Every log line goes to LogUtil.e with the "ApiUrl--> " tag so the two backends can be
        // told apart in the log.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtil.e("ApiUrl--> " + " : " + message));
        interceptor.setLevel(level);
        return interceptor;
    }

    public static HttpLoggingInterceptor getPyLoggerInterceptor() {
        // Headers and bodies carry the auth token, so only the request line is logged
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        // Tagged "ApiUrl PY--> " so log output from the second backend stands apart from the main
        // one.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtil.e("ApiUrl PY--> " + " : " + message));
        interceptor.setLevel(level);
        return interceptor;
    }
}
