/*
 * Stand-in for the Ad Generation SDK (an ad service, not rebuilt): the error codes the app's
 * listeners switch on.
 */
package com.socdm.d.adgeneration;

public final class ADGConsts {

    private ADGConsts() {
    }

    public enum ADGErrorCode {
        EXCEED_LIMIT,
        NEED_CONNECTION
    }
}
