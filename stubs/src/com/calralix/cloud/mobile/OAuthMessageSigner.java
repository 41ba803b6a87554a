/*
 * Stand-in for the mobile-backend SDK's OAuth signer base (not in the tree): the secrets a signer
 * signs with, and Base64.
 */
package com.calralix.cloud.mobile;

import android.util.Base64;

import java.io.Serializable;

abstract class OAuthMessageSigner implements Serializable {

    private static final long serialVersionUID = 1L;

    private String consumerSecret;

    private String tokenSecret;

    public abstract String getSignatureMethod();

    public abstract String sign(RequestWrapper request, HttpParameters params);

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    protected String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
