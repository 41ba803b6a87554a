/*
 * Builds a signature base string of the form METHOD&encode(normalized URL)&encode(parameters). The
 * request supplies the method and URI; the parameter set supplies the query and body pairs. The
 * URL is normalized by lowercasing the scheme and authority, dropping a default port and
 * defaulting an empty path to "/". normalizeParameters joins the pairs in the parameter set's key
 * order, leaving out oauth_signature and realm.
 */
package com.calralix.cloud.mobile;

import java.net.URI;

/**
 * Signature Base String を作成するクラス
 * <p>
 * Signature Base String は、接続先のアドレスとパラメータを
 * 1つの文字列にまとめたものです。
 */
final class SignatureBaseBuilder {
    /**
     * HTTPリクエスト情報
     */
    private RequestWrapper request;

    /**
     * HTTPリクエストパラメータ（クエリ・本文）
     */
    private HttpParameters parameters;

    /**
     * コンストラクタ
     * @param request HTTPリクエスト
     * @param parameters リクエストパラメーター
     */
    public SignatureBaseBuilder(RequestWrapper request, HttpParameters parameters) {
        this.request = request;
        this.parameters = parameters;
    }

    /**
     * リクエストパラメータを正規化します。
     * <p>
     * oauth_signature と realm を除いたパラメータを、`&`記号で結合します。
     * @return リクエストパラメータの正規化文字列
     */
    private String normalizeParameters() {
        String normalized = "";
        if (parameters != null) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            // Each key contributes its full query-string form from getAsQueryString. Pairs are
            // joined with '&' in the iteration order of keySet.
            for (String key : parameters.keySet()) {
                if (!"oauth_signature".equals(key) && !"realm".equals(key)) {
                    if (i > 0) {
                        sb.append("&");
                    }
                    sb.append(parameters.getAsQueryString(key));
                }
                i++;
            }
            normalized = sb.toString();
        }
        return normalized;
    }

    /**
     * Signature Base Stringの文字列を、パラメータを基に構築します。
     * <p>
     * Signature Base Stringは、以下のようなフォーマットになります。
     * <ul><li>[HTTPメソッド]&[エンコードしたURL]&[エンコードしたパラメータ]</li></ul>
     * @return Signature Base Stringの文字列
     */
    public final String buildBaseString() {
        try {
            URI uri = new URI(request.getUri());
            String scheme = uri.getScheme().toLowerCase();
            String authority = uri.getAuthority().toLowerCase();
            boolean dropPort = (scheme.equals("http") && uri.getPort() == 80)
                    || (scheme.equals("https") && uri.getPort() == 443);
            if (dropPort) {
                // ポート番号を取り除く
                int index = authority.lastIndexOf(":");
                if (index >= 0) {
                    authority = authority.substring(0, index);
                }
            }

            String path = uri.getRawPath();
            // An empty path, such as a URI with a host only, is signed as "/".
            if (path == null || path.length() <= 0) {
                path = "/"; // 最低のパスは含まれる必要がある
            }

            // シグネチャにスキーム/ホスト/ポート/パスの標準化されたURLが使用される
            String url = scheme + "://" + authority + path;
            String query = normalizeParameters();

            StringBuilder sb = new StringBuilder();
            sb.append(request.getMethod());
            sb.append('&').append(UrlEncoder.encode(url));
            sb.append('&').append(UrlEncoder.encode(query));

            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
