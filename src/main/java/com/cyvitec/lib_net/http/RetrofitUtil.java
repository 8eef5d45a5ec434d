/*
 * Singleton that hands out Retrofit services with Gson parsing and RxJava2 calls, all built on one
 * lazily made OkHttpClient. It also stores the token, the phase and the failure handler that other
 * code reads through its getters. Each getInterface call builds a new Retrofit for its base
 * address, but all of them share the client, so timeouts and interceptors are the same for every
 * service.
 */
package com.cyvitec.lib_net.http;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services and holds what every request shares: the token, the phase and the
 * common failure handling.
 * <p>
 * The system property {@value #SERVER_PROPERTY}, when set to a base address such as
 * http://127.0.0.1:8080, sends every request there, keeping its path and query; the Host header
 * keeps the host the code named, so one server can tell the services apart.
 */
public class RetrofitUtil {
    public static final String SERVER_PROPERTY = "cyvitec.server";

    public static final RetrofitUtil instance = new RetrofitUtil();
    /**
     * Companion allows RetrofitUtil.Companion.getInstance(), the form Kotlin callers use for a
     * companion object; it returns the same instance as getInstance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public RetrofitUtil getInstance() {
            return instance;
        }
    }

    public static RetrofitUtil getInstance() {
        return instance;
    }

    private String token;
    /**
     * phase starts as an empty string, while token stays null until setToken is called.
     */
    private String phase = "";
    private NetExceptionInterface exceptionInterface;
    private OkHttpClient client;

    public <T> T getInterface(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Synchronized, so two threads asking at once still build only one client.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HttpInterceptor())
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The property is read on every request, so setting or clearing it takes
                        // effect without rebuilding the client. HttpUrl.get throws
                        // IllegalArgumentException when the value is not a valid http or https
                        // address.
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (TextUtils.isEmpty(server)) {
                            return chain.proceed(request);
                        }
                        HttpUrl target = HttpUrl.get(server);
                        HttpUrl url = request.url();
                        // The port is kept in Host only when it is not the scheme's default: https
                        // on 443 gives just the host, while https on 8443 gives host:8443.
                        String host = url.port() == HttpUrl.defaultPort(url.scheme())
                                ? url.host() : url.host() + ":" + url.port();
                        return chain.proceed(request.newBuilder()
                                .url(url.newBuilder().scheme(target.scheme()).host(target.host())
                                        .port(target.port()).build())
                                .header("Host", host)
                                .build());
                    })
                    .build();
        }
        return client;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public NetExceptionInterface getExceptionInterface() {
        return exceptionInterface;
    }

    public void setExceptionInterface(NetExceptionInterface exceptionInterface) {
        this.exceptionInterface = exceptionInterface;
    }
}
