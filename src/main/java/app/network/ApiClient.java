/*
 * Sends HTTP requests asynchronously through one lazily created shared OkHttpClient and hands
 * every outcome to an ApiCallback on the main thread. get and postData parse a JSON reply into a
 * HashMap for onSuccess, while postJson only checks the status and passes null. Any transport
 * failure, unparsable body or non-2xx status ends in onError. Each method picks its base host from
 * system properties, and postData uses its own property keys, separate from get and postJson.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.qubian.mob.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {

    /**
     * The shared client is created on first use by any method below; initClient only makes that
     * happen earlier.
     */
    public static OkHttpClient httpClient;
    public static boolean testMode = false;
    /**
     * The handler is built with the main looper when the class loads, so every ApiCallback method
     * runs on the main thread even though OkHttp calls back on its own worker threads.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void initClient(Context context) {
        if (httpClient == null) httpClient = new OkHttpClient();
    }

    public static void get(Context context, final ApiCallback callback, String url) {
        if (httpClient == null) httpClient = new OkHttpClient();
        // The base host comes from a system property with a built-in default, and the path is
        // appended as is, so url must begin with a slash.
        String host = System.getProperty("adserver.api", "http://app.adserver.example:8084");
        // The test host replaces it only when testMode is on and the app's package name equals the
        // one compared here; either condition alone keeps the normal host.
        if ("com.example.demoapp".equals(AppUtils.getPackageName(context)) && testMode) {
            host = System.getProperty("adserver.test.api", "http://test.adserver.example:8084");
        }
        Request request = new Request.Builder().url(host + url).build();
        // enqueue returns at once; the result arrives later through the callbacks below.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so only the error
                    // branch needs an explicit close.
                    String html = response.body().string();
                    final HashMap<String, Object> map;
                    try {
                        // A body that is not a JSON object makes fastjson throw. The exception is
                        // wrapped and routed through onFailure so the caller sees one onError
                        // path, and the return keeps onSuccess from running.
                        map = JSON.parseObject(html, HashMap.class);
                    } catch (JSONException e) {
                        onFailure(call, new IOException(e.getMessage(), e));
                        return;
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(map);
                        }
                    });
                } else {
                    response.close();
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Any non-2xx status produces this fixed message; the status code
                            // itself is not passed to the caller.
                            callback.onError("网络异常，请稍后再试");
                        }
                    });
                }
            }
        });
    }

    public static void postJson(Context context, final ApiCallback callback, String url,String json) {
        if (httpClient == null) httpClient = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        String host = System.getProperty("adserver.api", "http://app.adserver.example:8084");
        if ("com.example.demoapp".equals(AppUtils.getPackageName(context)) && testMode) {
            host = System.getProperty("adserver.test.api", "http://test.adserver.example:8084");
        }
        Request request = new Request.Builder().url(host + url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read and success depends only on the status, which is why
                // onSuccess receives null here; callers must not expect a map.
                response.close();
                if (response.isSuccessful()) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                } else {
                    response.close();
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("网络异常，请稍后再试");
                        }
                    });
                }
            }
        });
    }

    public static void postData(Context context, final ApiCallback callback, String url, String data) {
        if (httpClient == null) httpClient = new OkHttpClient();
        // The caller's string is wrapped as a JSON object with a single data field, so "abc" is
        // sent as {"data":"abc"}.
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(map));
        // This uses its own pair of property keys, so data uploads can go to a different host than
        // get and postJson.
        String host = System.getProperty("adserver.data", "http://app.adserver.example:8088");
        if ("com.example.demoapp".equals(AppUtils.getPackageName(context)) && testMode) {
            host = System.getProperty("adserver.test.data", "http://test.adserver.example:8088");
        }
        Request request = new Request.Builder().url(host + url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String html = response.body().string();
                    final HashMap<String, Object> map;
                    try {
                        // Parsing and error routing match get: a non-JSON reply becomes onError
                        // with the parser's message.
                        map = JSON.parseObject(html, HashMap.class);
                    } catch (JSONException e) {
                        onFailure(call, new IOException(e.getMessage(), e));
                        return;
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(map);
                        }
                    });
                } else {
                    response.close();
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("网络异常，请稍后再试");
                        }
                    });
                }
            }
        });
    }

}
