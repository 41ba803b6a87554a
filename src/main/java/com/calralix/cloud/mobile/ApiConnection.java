/*
 * Sends one signed HTTP request to the REST API and keeps its outcome for the caller to read. The
 * constructor stores the URL, method, session token and body. executeAndCache builds the request
 * and adds the JSON content type, application key, timestamp and HMAC-SHA256 signature headers,
 * then sends it and records the status code, response body and any error. Failures are stored in
 * the error field rather than thrown, so callers check getError and getResponseBody after
 * execution. The signature depends on the timestamp header already being on the request, so the
 * headers must be added in the order shown.
 */
package com.calralix.cloud.mobile;

import android.os.Build;
import android.os.StrictMode;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiアクセスAPIラッパークラス
 * <p>
 * 基本的なAPIのアクセスに関する機能を提供します。
 * 
 */
final class ApiConnection {

    static {
        // Relaxes StrictMode on the thread that loads this class, so the blocking network call in
        // executeAndCache does not trip StrictMode checks there; the version guard skips this
        // before GINGERBREAD, which has no StrictMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Stays 0 when no response arrives, for example when the connection fails with an IOException.
     */
    private int statusCode = 0;

    private String responseBody = null;

    /**
     * Null after a 200 or 201; set on transport failure, an unreadable body and every other
     * status.
     */
    private NCMBException error = null;

    private String url = null;

    private CommonConstant.ConnectType connectType = null;

    private String sessionToken = null;

    private String body = null;

    private HttpClient httpClient = null;

    private HttpUriRequest request = null;

    /**
     * コンストラクタ
     * @param path API URL
     * @param type 接続種別
     * @param sessionToken Session Token
     * @param body リクエストボディー本文
     */
    public ApiConnection(String path, CommonConstant.ConnectType type, String sessionToken, String body) {
        url = path;
        connectType = type;
        this.sessionToken = sessionToken;
        this.body = body;
    }

    /**
     * HMAC-SHA256のハッシュ値を計算します。
     * @param data 変換する文字
     * @param clientKey クライアントキー
     * @return HMAC-SHA256のハッシュ値
     */
    private static String hmacSha256(String data, String clientKey) {
        // Any failure here, such as an unavailable algorithm, becomes
        // IllegalArgumentException("signature"), which executeAndCache does not catch.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(clientKey.getBytes("UTF-8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 digest on one line so that it can go into a header.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("signature");
        }
    }

    /**
     * HTTPクライアントのシャットダウンをします。
     */
    private void shutdownClient() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 署名対象の文字列を作成します。
     */
    private String buildStringToSign() {
        StringBuilder stringToSign = new StringBuilder();

        //リクエストパス/クエリ/ヘッダ情報を取得
        String apiString = this.url.substring(this.url.indexOf('/', this.url.indexOf("://") + 3));
        String[] apiWithQuery = apiString.split("\\?");
        String path = apiWithQuery[0];
        String query = null;
        if (apiWithQuery.length > 1) {
            query = apiWithQuery[1];
        }

        //クエリにヘッダ情報を追加
        List<String> params = new ArrayList<String>();
        if (query != null) {
            String[] queries = query.split("\\&");
            for (String oneQuery : queries) {
                params.add(oneQuery);
            }
        }
        params.add("SignatureMethod=HmacSHA256");
        params.add("SignatureVersion=2");
        params.add("X-NCMB-Application-Key=" + ApiUtil.applicationKey);
        // Reads back the already URL-encoded timestamp header; indexing [0] needs executeAndCache
        // to add that header before calling this method.
        params.add("X-NCMB-Timestamp="
                + request.getHeaders("X-NCMB-Timestamp")[0].getValue());
        // Sorts by the whole "name=value" string, and uppercase sorts before lowercase. Example
        // result: GET, host, /a/b, then
        // SignatureMethod=HmacSHA256&SignatureVersion=2&X-NCMB-Application-Key=…&X-NCMB-Timestamp=…&y=2,
        // with newlines between the first four parts.
        Collections.sort(params);

        //シグネチャーの生成
        stringToSign.append(this.connectType.toString()).append("\n");
        stringToSign.append(request.getURI().getHost()).append("\n");
        stringToSign.append(path).append("\n");
        for (String oneParam : params) {
            stringToSign.append(oneParam).append("&");
        }
        // The list always holds at least the four added entries, so there is always a trailing '&'
        // to remove.
        stringToSign.delete(stringToSign.length() - 1, stringToSign.length()); //&を消す
        return stringToSign.toString();
    }

    /**
     * APIを実施します。
     */
    final void execute() {
        // With a null key, a successful response is not written to the cache.
        executeAndCache(null);
    }

    /**
     * APIを実施します。
     * <p>
     * キャッシュ情報のキーを使用します。
     */
    final void executeAndCache(String cacheKey) {
        try {
            // A new client is created for each call and is shut down in the finally block, whether
            // the call succeeds or fails.
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            // Both connect and socket-read timeouts are 10 seconds.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);

            // 接続種別判別
            switch (connectType) {
                case POST:
                    request = new HttpPost(url);
                    break;
                case PUT:
                    request = new HttpPut(url);
                    break;
                case DELETE:
                    request = new HttpDelete(url);
                    break;
                case GET:
                    request = new HttpGet(url);
                    break;
                default:
                    break;
            }
            // A body is only attached for POST and PUT; for GET and DELETE it is ignored.
            if (body != null && body.length() > 0) {
                try {
                    if (request instanceof HttpPost) {
                        // リクエストボディに文字列をセット
                        StringEntity strEntity = new StringEntity(body, "UTF-8");
                        ((HttpPost) request).setEntity(strEntity);
                    } else if (request instanceof HttpPut) {
                        // リクエストボディに文字列をセット
                        StringEntity strEntity = new StringEntity(body, "UTF-8");
                        ((HttpPut) request).setEntity(strEntity);
                    }
                } catch (java.nio.charset.UnsupportedCharsetException e) {
                    //UTF-8のためエラーにならない
                }
            }
            request.addHeader("Content-Type", "application/json");
            request
                    .addHeader("X-NCMB-Application-Key",
                            ApiUtil.applicationKey);

            //タイムスタンプ・署名作成
            java.sql.Timestamp timestamp = new java.sql.Timestamp(System.currentTimeMillis());
            SimpleDateFormat timestampFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            timestampFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
            try {
                request.addHeader("X-NCMB-Timestamp", URLEncoder.encode(
                        timestampFormat.format(timestamp), "UTF-8"));
                // The Base64 signature is URL-encoded as well, which escapes '+', '/' and '='.
                request.addHeader("X-NCMB-Signature",
                        URLEncoder.encode(hmacSha256(buildStringToSign(), ApiUtil.clientKey),
                                "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //UTF-8時はエラーにならない
            }
            request.addHeader("Access-Control-Allow-Origin", "*");
            // The session header is sent only for a non-empty token.
            if (sessionToken != null && sessionToken.length() > 0) {
                request.addHeader("X-NCMB-Apps-Session-Token", sessionToken);
            }
            HttpResponse response;
            try {
                // On a transport failure the error is stored and the method returns early;
                // statusCode and responseBody stay unset, and the finally block still closes the
                // client.
                response = httpClient.execute(request);
            } catch (ClientProtocolException e) {
                error = new NCMBException(e);
                return;
            } catch (IOException e1) {
                error = new NCMBException(e1);
                return;
            }
            statusCode = response.getStatusLine().getStatusCode();

            // 結果解析
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                response.getEntity().writeTo(output);
                this.responseBody = output.toString();
            } catch (IOException e) {
                error = new NCMBException(e);
                return;
            } catch (IllegalArgumentException e) {
                error = new NCMBException(e);
                return;
            }
            ApiUtil.logDebug("com.calralix.cloud.mb.CommonConnection", this.responseBody);
            // Only 200 and 201 count as success; every other status, including other 2xx codes,
            // goes to the error branch.
            switch (statusCode) {
                case 200: // Success or Created
                case 201:
                    // SUCCESSの場合はキャッシュ更新
                    if (cacheKey != null) {
                        ApiUtil.saveCache(cacheKey, responseBody);
                    }
                    break;
                default: // Error
                    try {
                        // An error body is expected to be JSON with an optional "code" field. A
                        // body that is not JSON becomes a JSONException-based error instead.
                        JSONObject response_json = new JSONObject(this.responseBody);
                        String code = null;
                        if (response_json.has("code")) {
                            code = response_json.getString("code");
                            // When the server returns E401001 for a request made with the current
                            // user's own session token, the locally stored user data is cleared.
                            if ("E401001".equals(code) && sessionToken != null
                                    && sessionToken.equals(CurrentUser.getSessionToken())) {
                                CurrentUser.clearLocalData();
                                ApiUtil.logInfo("com.calralix.cloud.mb.CommonConnection",
                                        "currentUser is found. delete local data.");
                            }
                        }
                        // The code is null when the body has no "code" field.
                        error = new NCMBException(code, responseBody);
                    } catch (JSONException jsonex) {
                        // 返却がJSONで無い場合
                        error = new NCMBException(jsonex);
                    }
                    break;
            }
        } finally {
            shutdownClient();
        }
    }

    /**
     * レスポンスのbodyを返却します。
     */
    final String getResponseBody() {
        return this.responseBody;
    }

    /**
     * NCMBExceptionを返却します。
     * @return NCMBException
     */
    final NCMBException getError() {
        return this.error;
    }
}
