/*
 * Every request goes through post(), which builds the URL from api_url, tags the call with its
 * name and enqueues it on one shared OkHttpClient. It then turns the JSON answer into
 * HttpCallback's code, msg and info on the main thread. form() builds the url-encoded bodies, and
 * cancel() finds calls by the tag that post() gave them.
 */
package com.dorratro.main.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorratro.common.http.HttpCallback;
import com.dorratro.common.utils.WordUtil;
import com.dorratro.main.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the API server, whose address is the string resource api_url.
 */
public class MainHttpUtil {

    /**
     * One client means one dispatcher, so cancel() sees every queued and running call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Asks the server to send an SMS code to the phone.
     */
    public static void getBindCode(String phone, HttpCallback callback) {
        post("getBindCode", form("phone", phone), callback);
    }

    /**
     * Uploads a picture; the answer's info[0] holds its URL under "avatar".
     */
    public static void updateAvatar(File file, HttpCallback callback) {
        // The file's bytes form the whole request body, sent as image/jpeg rather than as a
        // multipart form.
        post("updateAvatar", RequestBody.create(MediaType.parse("image/jpeg"), file), callback);
    }

    /**
     * Sends an application for a store; type is "1" (merchant store) or "2" (VIP store).
     */
    public static void tenants(String name, String phone, String province, String city, String district,
                               String address, String cardNo, String idFace, String idCon, String idPhoto,
                               String storeName, String logo, String intro, String license, String certificate,
                               String committee, String type, String mobile, HttpCallback callback) {
        // form() turns a null argument into an empty value, so unset fields are still sent.
        post("tenants", form("name", name, "phone", phone, "province", province, "city", city,
                "district", district, "address", address, "cardno", cardNo, "idface", idFace,
                "idcon", idCon, "idphoto", idPhoto, "storename", storeName, "logo", logo, "intro", intro,
                "license", license, "certificate", certificate, "committee", committee, "type", type,
                "mobile", mobile), callback);
    }

    /**
     * Cancels the requests made under the tag.
     */
    public static void cancel(String tag) {
        // A cancelled call still ends in onFailure, so its callback gets onError.
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static RequestBody form(String... namesAndValues) {
        FormBody.Builder builder = new FormBody.Builder();
        // Arguments come in name-value pairs; an odd count makes namesAndValues[i + 1] run past
        // the end and throw.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String value = namesAndValues[i + 1];
            builder.add(namesAndValues[i], value == null ? "" : value);
        }
        return builder.build();
    }

    /**
     * Posts to the server under the request's name, used as its tag too, and hands the answer to
     * the callback on the main thread.
     */
    private static void post(String name, RequestBody body, HttpCallback callback) {
        // api_url is joined to "api/" with nothing in between, so it must end with a slash; the
        // name also serves as the tag that cancel() matches.
        Request request = new Request.Builder().url(WordUtil.getString(R.string.api_url) + "api/" + name)
                .tag(name).post(body).build();
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and cancellations both reach onError on the main thread.
                main.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, and only parsing and the callback move
                // to the main thread; an answer of any HTTP status is read the same way.
                String text = response.body().string();
                main.post(() -> {
                    JSONObject answer = null;
                    try {
                        answer = JSON.parseObject(text);
                    } catch (RuntimeException e) {
                        // not JSON: handled below as an unreadable answer
                    }
                    // Text that isn't a JSON object, or that parses to null, ends in onError.
                    if (answer == null) {
                        callback.onError();
                        return;
                    }
                    JSONArray list = answer.getJSONArray("info");
                    // A missing info gives an empty array, not null.
                    String[] info = new String[list == null ? 0 : list.size()];
                    for (int i = 0; i < info.length; i++) {
                        // Each entry is written back as JSON text, so an object entry arrives as
                        // its object text and a string entry "x" arrives with its quotes.
                        info[i] = JSON.toJSONString(list.get(i));
                    }
                    // getIntValue gives 0 for a missing code, which HttpCallback treats as
                    // success; msg may be null.
                    callback.onSuccess(answer.getIntValue("code"), answer.getString("msg"), info);
                });
            }
        });
    }
}
