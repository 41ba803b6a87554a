/*
 * Signs OAuth requests with HMAC-SHA1. The key is the URL-encoded consumer secret and token secret
 * joined by '&'. The message is the signature base string built from the request and parameters,
 * and the MAC bytes are Base64-encoded.
 */
package com.calralix.cloud.mobile;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 署名作成アルゴリズムにHMAC-SHA1方式を実装したクラス
 *
 */
class HmacSha1MessageSigner extends OAuthMessageSigner {

    private static final long serialVersionUID = 7872474668670825587L;

    /**
     * 署名作成アルゴリズムの名称を取得します。
     * @return "HMAC-SHA1"を返します。
     */
    @Override
    public String getSignatureMethod() {
        return "HMAC-SHA1";
    }

    /**
     * 署名を返します。
     * @param request リクエスト
     * @param params  リクエストパラメータ
     * @return 署名
     */
    @Override
    public String sign(final RequestWrapper request, final HttpParameters params) {
        // Checked crypto and encoding exceptions are rethrown as IllegalStateException, so callers
        // of sign need no throws clause.
        try {
            String keyString = UrlEncoder.encode(getConsumerSecret()) + '&' + UrlEncoder.encode(getTokenSecret());
            byte[] keyBytes = keyString.getBytes("UTF-8");

            SecretKey key = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);

            String text = new SignatureBaseBuilder(request, params).buildBaseString();

            byte[] textBytes = text.getBytes("UTF-8");
            // The key and the text are both turned into bytes as UTF-8 before the MAC runs; trim
            // drops any whitespace around the encoded result.
            return base64Encode(mac.doFinal(textBytes)).trim();
        } catch (GeneralSecurityException e) {
            // This should never happen
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            // This should never happen
            throw new IllegalStateException(e);
        }
    }
}
