/*
 * Builds one process-wide Retrofit instance on top of an OkHttp client with persistent cookies, a
 * disk cache, header and logging interceptors, and an RxJava call adapter. getInstance creates the
 * single RetrofitClient under double-checked locking; its constructor fills the static
 * okHttpClient and retrofit fields, which create then uses to turn a service interface into an
 * implementation. Because the instance is built only once, only the URL from the first getInstance
 * call takes effect. Every constructor path passes null headers to BaseInterceptor.
 */
package com.zalrovia.renqingzb.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrovia.renqingzb.http.cookie.CookieJarImpl;
import com.zalrovia.renqingzb.http.cookie.store.PersistentCookieStore;
import com.zalrovia.renqingzb.http.interceptor.BaseInterceptor;
import com.zalrovia.renqingzb.http.interceptor.logging.Level;
import com.zalrovia.renqingzb.http.interceptor.logging.LoggingInterceptor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {
    public static String baseUrl = "https://www.bookkeeping.example/rqzb/App/";
    public static String CACHE_NAME = "renqingzb_cache";

    // 设置超时时间
    private static final int DEFAULT_TIMEOUT = 20;

    //最大缓存大小为20M
    private static final int CACHE_MAXSIZE = 20 * 1024 * 1024;

    /**
     * volatile makes the fully constructed instance visible to threads that read it without
     * entering the synchronized block.
     */
    private static volatile RetrofitClient INSTANCE;

    private static Retrofit retrofit;
    /**
     * As a field initializer this runs before the constructor body, which needs the context for
     * the cache directory and the cookie store.
     */
    private Context context = Utils.getContext();

    //缓存路径
    private File httpCacheDirectory;
    private Cache cache = null;

    private static OkHttpClient okHttpClient;

    public static RetrofitClient getInstance() {
        return getInstance(null);
    }

    /**
     * A url passed after the first call is ignored, since the existing instance is returned.
     */
    public static RetrofitClient getInstance(String url) {

        // double check
        if (INSTANCE == null) {

            synchronized (RetrofitClient.class) {

                if (INSTANCE == null) {
                    INSTANCE = new RetrofitClient(url);
                }
            }
        }

        return INSTANCE;
    }

    private RetrofitClient() {
        this(baseUrl, null);
    }

    private RetrofitClient(String url) {
        this(url, null);
    }

    private RetrofitClient(String url, Map<String, String> headers) {

        // A null or empty url falls back to baseUrl, so getInstance() uses baseUrl when it is the
        // call that creates the instance.
        if(TextUtils.isEmpty(url)){
            url = baseUrl;
        }

        // 初始化缓存路径 内部储存
        if(httpCacheDirectory == null){
            httpCacheDirectory = new File(context.getCacheDir(), CACHE_NAME);
        }

        // 定制OkHttp
        try{
            // If the cache cannot be created, the error is logged and cache stays null, which
            // OkHttp accepts and then runs without a disk cache.
            if(cache == null){
                cache = new Cache(httpCacheDirectory, CACHE_MAXSIZE);
            }
        }catch(Exception e){
            Log.e("http", "Could not create http cache", e);
        }

        // OkhttpClient构造者
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new PersistentCookieStore(context)))
                .addInterceptor(new BaseInterceptor(headers))
                .addInterceptor(new LoggingInterceptor
                        .Builder()//构建者模式
                        .loggable(true) //是否开启日志打印
                        .setLevel(Level.BODY) //打印的等级
                        .log(Log.INFO) // 打印类型
                        .request("http") // request的Tag
                        .response("http")// Response的Tag
                        .build()
                )
                .cache(cache)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // Responses are decoded through ResponseConverterFactory, and service methods can return
        // RxJava Observables, as getData in the statistics fragment subscribes to.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .build();

    }

    /**
     * create an api service
     *
     * @return the service implementation
     */
    public <T> T create(final Class<T> service) {

        // A null service class fails at once with a RuntimeException instead of reaching Retrofit.
        if (service == null) {

            throw new RuntimeException("Api service is null!");
        }

        return retrofit.create(service);
    }
}
