/*
 * Sends HTTP calls through a single OkHttpClient and hands every outcome to a ResultCallback on
 * the main thread. It offers GET with query parameters, a multipart POST whose parameters travel
 * AES-encrypted in one field, a raw JSON POST, and a streaming file download with progress. Each
 * public entry point first checks connectivity, then builds the request and enqueues it. Normal
 * replies go through responseManage, which unpacks the msg/status/isEncry/data JSON envelope,
 * decrypts data when flagged, and routes to successCallback or failedCallback. Those helpers post
 * to mDelivery, and certain failure statuses also clear the stored user and open LoginActivity.
 */
package com.brarera.user.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.util.AESUtil;
import com.brarera.user.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class HttpRequest {

    private OkHttpClient mOkHttpClient;
    /**
     * OkHttp runs enqueue callbacks on its own background threads, so every result is re-posted
     * through this main-looper Handler before user code sees it.
     */
    private Handler mDelivery;

    /**
     * HTTP status that responseManage accepts for parsing; any other code, 201 included, goes to
     * its error branch.
     */
    private final int HTTP_CODE_SUCCEED = 200;
    /**
     * The three negative codes below are produced locally and never come from the server: -100 for
     * an unparsable body or a throwing callback, -101 for a transport or I/O failure, and -102
     * when no network is available.
     */
    private final int HTTP_CODE_DATA_ERR = -100;
    private final int HTTP_CODE_NET_ERR = -101;
    private final int HTTP_CODE_NO_NET = -102;
    /**
     * Value of the "status" field in the response body that signals success; it differs from the
     * HTTP code above.
     */
    private final int HTTP_DTAT_SUCCEED = 1;

    public HttpRequest() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The logger is added as a network interceptor at BODY level, so full request and response
        // bodies (for POST, the encrypted paramData) are written to Logcat.
        mOkHttpClient = new OkHttpClient().newBuilder().addNetworkInterceptor(httpLoggingInterceptor).build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Non-static inner class, so it needs an enclosing HttpRequest; responseManage creates one to
     * log the decrypted data under the same "okhttp" tag.
     */
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("okhttp", message);
        }
    }


    //get请求数据
    public void get(final Context context, String url, Map<String, String> params, final ResultCallback resultCallback) {
        // 1- 检测网络连接
        if (!NetUtil.isNetworkAvailable(context)) {
            // No request is sent, yet the failure still arrives asynchronously, because
            // failedCallback posts to the main thread instead of calling back directly.
            failedCallback(context, HTTP_CODE_NO_NET, "无连接网络，请检查网络后重试", resultCallback);
            return;
        }
        //2- 建立request , 请求参数作为查询参数封装在request中
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // A null map simply adds no query. addQueryParameter percent-encodes each pair, so
        // {page=1} turns ".../getGoodsPage" into ".../getGoodsPage?page=1".
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        final Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        //3-创建call
        Call call = mOkHttpClient.newCall(request);
        //4-异步执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException, whether a timeout, DNS failure or cancelled call, is reported
                // with the same message and code -101.
                failedCallback(context, HTTP_CODE_NET_ERR, "服务器请求超时，请稍后重试", resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseManage(context, response, resultCallback);
            }
        });
    }


    //post请求数据
    public void post(Context context, String url, Map<String, String> params, ResultCallback resultCallback) {
        post(context, url, params, null, resultCallback);
    }

    //post请求文件
    public void postFile(Context context, String url, Map<String, File> files, ResultCallback resultCallback) {
        post(context, url, null, files, resultCallback);
    }

    //post请求直接封装
    public void post(final Context context, String url, @Nullable Map<String, String> params, @Nullable Map<String, File> files, final ResultCallback resultCallback) {
        // 1- 检测网络连接
        if (!NetUtil.isNetworkAvailable(context)) {
            failedCallback(context, HTTP_CODE_NO_NET, "无连接网络，请检查网络后重试", resultCallback);
            return;
        }

        //2- 构建要发送到服务器的数据(封装参数和文件)
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (params != null) {
            // 参数整体转为json后加密，放在paramData字段中提交
            Map<String, String> stringMap = new HashMap<>();
            // All parameters are serialised by Gson into one JSON object, then passed to
            // AESUtil.encrypt, so the form carries the single field paramData and never the raw
            // keys. An empty, non-null map still sends the encrypted form of "{}".
            stringMap.put("paramData", AESUtil.encrypt(new Gson().toJson(params)));
            for (Map.Entry<String, String> stringEntry : stringMap.entrySet()) {
                // The header is built by hand, and RequestBody.create(null, ...) gives the part no
                // Content-Type.
                multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + stringEntry.getKey() + "\""),
                        RequestBody.create(null, stringEntry.getValue()));
            }
        }
        // Each file becomes a part named by its map key. Its type is guessed from the file name
        // extension, so "a.jpg" is sent as image/jpeg and an unknown extension as
        // application/octet-stream. If params is null and files is null or empty, no part is added
        // and MultipartBody's build() throws IllegalStateException on the calling thread.
        if (files != null) {
            for (Map.Entry<String, File> fileEntry : files.entrySet()) {
                String filename = fileEntry.getValue().getName();
                String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), fileEntry.getValue());
                multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileEntry.getKey() + "\"; filename=\"" + filename + "\""), fileBody);
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();

        //3- 建立request , 请求参数封装在request中
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        //4-创建call
        Call call = mOkHttpClient.newCall(request);

        //5-异步执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallback(context, HTTP_CODE_NET_ERR, "服务器请求超时，请稍后重试", resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseManage(context, response, resultCallback);
            }
        });

    }

    //post请求json封装 的请求
    public void postJSON(final Context context, String url, String data, final ResultCallback resultCallback) {
        // 1- 检测网络连接
        if (!NetUtil.isNetworkAvailable(context)) {
            // Unlike post, the data string is sent exactly as given, with no encryption.
            failedCallback(context, HTTP_CODE_NO_NET, "无连接网络，请检查网络后重试", resultCallback);
            return;
        }

        //2- 构建要发送到服务器的数据(封装json)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , data);

        //3- 建立request , 请求参数封装在request中
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        //4-创建call
        Call call = mOkHttpClient.newCall(request);

        //5-异步执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallback(context, HTTP_CODE_NET_ERR, "服务器请求超时，请稍后重试", resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseManage(context, response, resultCallback);
            }
        });
    }


    //下载文件 请求
    public void downloadFile(final Context context, String url, final String saveFilePath, final String saveFileName, final ResultDownloadCallback resultCallback) {
        // 1- 检测网络连接
        if (!NetUtil.isNetworkAvailable(context)) {
            // A ResultDownloadCallback is a ResultCallback, so the shared failure path can serve
            // downloads too.
            failedCallback(context, HTTP_CODE_NO_NET, "无连接网络，请检查网络后重试", resultCallback);
            return;
        }

        //2- 建立request
        final Request request = new Request.Builder()
                .url(url)
                .build();

        //3-创建call
        Call call = mOkHttpClient.newCall(request);

        //4-异步执行请求
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                failedCallback(context, HTTP_CODE_NET_ERR, "服务器请求超时，请稍后重试", resultCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //出错的应答不写入文件
                if (!response.isSuccessful()) {
                    response.close();
                    failedCallback(context, response.code(), "服务器异常，请稍后重试-" + response.code(), resultCallback);
                    return;
                }
                //下载
                InputStream is = response.body().byteStream();
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len;

                //判断目录是否存在
                File dir = new File(saveFilePath);
                // mkdir creates only the last path element. If the parent of saveFilePath is
                // missing, the FileOutputStream below throws, and the catch block reports that as
                // -101.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File downloadFile = new File(dir, saveFileName);

                try {
                    // contentLength is -1 when the server sends no length; the checks below treat
                    // any value of zero or less as unknown.
                    long total = response.body().contentLength();//总的字节长度
                    fos = new FileOutputStream(downloadFile);
                    long sum = 0;
                    int progress = 0;//下载进度
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        //下载进度 回调（总长度未知时不计算进度）
                        if (total > 0) {
                            // Integer division truncates: 1024 of 4096 bytes gives 25, and 100 is
                            // reached only when sum equals total.
                            progress = (int) (sum * 100 / total);
                        }
                        // One main-thread message is posted per 2048-byte read. With an unknown
                        // total, progress stays 0 on every call.
                        progressCallback(context, progress, total, resultCallback);
                    }
                    if (progress == 100 || total <= 0) {//下载完成--返回完成状态
                        Log.d("progress44", progress + "");
                        // The completion reply carries only status 1; its data and msg stay null.
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.status = HTTP_DTAT_SUCCEED;
                        successCallback(context, baseResponse, resultCallback);
                    }

                } catch (Exception e) {
                    String errText = "错误：" + e.getMessage();
                    failedCallback(context, HTTP_CODE_NET_ERR, errText, resultCallback);
                } finally {
                    try {
                        is.close();
                        if (fos != null) {
                            fos.close();
                            fos.flush();
                        }
                    } catch (IOException e) {
                        String errText = "错误：" + e.getMessage();
                        failedCallback(context, HTTP_CODE_NET_ERR, errText, resultCallback);
                    }
                }

            }
        });
    }


    /**
     * 对服务端返回的数据进行处理
     */
    private void responseManage(Context context, Response response, ResultCallback resultCallback) {
        // The body is read only here; a non-200 reply is closed unread in the else branch.
        if (response.code() == HTTP_CODE_SUCCEED) {
            try {
                //1- 读取服务端返回的json数据
                String jsonStr = response.body().string();
                //2- 对data的数据进行解析
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString throws JSONException if msg, status or isEncry is absent, and the
                // outer catch turns that into code -100. Numeric JSON values are coerced to
                // strings, so status 1 reads as "1".
                String msg = jsonObj.getString("msg");
                String status = jsonObj.getString("status");
                String isEncry = jsonObj.getString("isEncry");
                String dataStr = null;

                // data is read only when status is 1; for any other status dataStr stays null. A
                // non-numeric status throws NumberFormatException, which is reported as -100.
                if (HTTP_DTAT_SUCCEED == Integer.valueOf(status)) {
                    // Only the exact string "0" means plain text; every other isEncry value sends
                    // data through AESUtil.decrypt.
                    if (isEncry.equals("0")) {    //未加密
                        if (jsonObj.has("data")) {
                            dataStr = jsonObj.getString("data");
                        }
                    } else {    //加密返回
                        if (jsonObj.has("data")) {
                            dataStr = jsonObj.getString("data");
                            dataStr = AESUtil.decrypt(dataStr);
                        }
                    }

                    // Logs the decrypted payload, which the interceptor could only show in
                    // encrypted form.
                    if (!TextUtils.isEmpty(dataStr))
                        new HttpLogger().log(dataStr);
                }

                BaseResponse baseResponse = new BaseResponse();
                baseResponse.data = dataStr;
                baseResponse.msg = msg;
                baseResponse.status = Integer.valueOf(status);
                //3- 请求成功/失败 结果处理
                if (HTTP_DTAT_SUCCEED == baseResponse.status) {
                    successCallback(context, baseResponse, resultCallback);
                } else {//状态不对msg返回
                    // The server's own status and msg pass straight through, so a body status such
                    // as -3 reaches failedCallback and triggers the logout branch there.
                    failedCallback(context, baseResponse.status, baseResponse.msg, resultCallback);
                }

            } catch (Exception e) {
                String errText = "错误:" + e.getMessage();
                failedCallback(context, HTTP_CODE_DATA_ERR, errText, resultCallback);
            }
        } else {
            // Closing releases the connection, since the body is never consumed on this path.
            response.close();
            String text = "服务器异常，请稍后重试-" + response.code();
            failedCallback(context, response.code(), text, resultCallback);
        }
    }


    //未获取到数据的回调(请求失败/错误)
    private void failedCallback(final Context context, final int code, final String msg, final ResultCallback resultCallback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // The null checks run on the main thread at delivery time. A null context or
                // callback silently drops the result, including the login redirect below.
                if (context != null && resultCallback != null) {
                    // For these four codes the stored user is cleared and LoginActivity starts as
                    // a fresh task. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
                    // context, and CLEAR_TASK removes the existing back stack. The caller's failed
                    // method still runs afterwards.
                    if (code == -2 || code == -3 || code == -4 || code == -5) {
                        //code为-2 -3 -4 -5时清除用户信息并跳转登录界面
                        AppUserInfoUtil.setUser(null);
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }

                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.status = code;
                    baseResponse.msg = msg;
                    // Failure replies carry only status and msg; data is always null.
                    resultCallback.failed(baseResponse);
                }
            }
        });
    }

    //已获取到数据的回调(请求成功)
    private void successCallback(final Context context, final BaseResponse baseResponse, final ResultCallback resultCallback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (context != null && resultCallback != null) {
                    // An exception thrown inside the caller's success handler is caught and
                    // re-posted as a failure with -100, so the same callback can receive success
                    // and then failed.
                    try {
                        resultCallback.success(baseResponse);
                    } catch (Exception e) {
                        String errText = "错误：" + e.getMessage();
                        failedCallback(context, HTTP_CODE_DATA_ERR, errText, resultCallback);
                    }
                }
            }
        });
    }

    //下载进度回调
    private void progressCallback(final Context context, final int progress, final long total, final ResultDownloadCallback resultCallback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Dropped without notice when context or callback is null, matching the other
                // delivery helpers.
                if (context != null && resultCallback != null)
                    resultCallback.onProgress(progress, total);
            }
        });
    }
}
