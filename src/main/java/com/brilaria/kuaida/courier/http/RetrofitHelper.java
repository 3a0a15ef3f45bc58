/*
 * Builds Retrofit API proxies that share one lazily created OkHttpClient and one Gson. createApi
 * makes a new Retrofit on every call, so the base URL is read from SharedPrefUtil each time, while
 * the client and its cookie store persist across all proxies. Cookies live only in memory in
 * MemoryCookieJar: a response replaces any stored cookie with the same name, domain and path, and
 * each request gets the unexpired cookies that match its URL, with expired ones dropped during
 * that scan. Gson reads Date fields from a JSON number taken as epoch milliseconds.
 */
package com.brilaria.kuaida.courier.http;

import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static OkHttpClient okHttpClient;

    private static Gson gson;

    /**
     * 每次按当前设置的服务器地址创建（设置里可切换地址）
     */
    public static <T> T createApi(Class<T> service) {
        // A proxy keeps the base URL it was built with; callers that want a changed server address
        // must call createApi again rather than keep an old proxy.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SharedPrefUtil.getBaseUrl())
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * synchronized so two threads arriving at once cannot each build a client and end up with two
     * separate cookie stores.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // 登录后的会话cookie带到之后的请求
            okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new MemoryCookieJar())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * synchronized for the same reason as getOkHttpClient: one Gson with the Date adapter is built
     * and shared.
     */
    private static synchronized Gson getGson() {
        if (gson == null) {
            // 日期为毫秒时间戳
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                        @Override
                        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            // The JSON number is taken as milliseconds since the epoch; for
                            // example 60000 becomes one minute after the epoch.
                            return new Date(json.getAsLong());
                        }
                    })
                    .create();
        }
        return gson;
    }

    private static class MemoryCookieJar implements CookieJar {
        /**
         * One list for every host; it is only touched inside the two synchronized methods below.
         */
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                // Removing any old cookie with the same name, domain and path first keeps at most
                // one entry per such triple.
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Stored even if it has already expired; loadForRequest removes it on its next
                // scan.
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Only cookies strictly past their expiry are removed; one whose expiresAt equals
                // now is still sent.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
