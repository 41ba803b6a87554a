/*
 * Stand-in for the mobile-backend SDK's constants (not in the tree): the backend's base URL, a
 * setting that points at this machine's stand-in (stubs/server, InstallationsHandler), and the
 * HTTP methods.
 */
package com.calralix.cloud.mobile;

final class CommonConstant {

    /**
     * mobile backend のベースURL
     */
    static final String API_BASE_URL = "http://127.0.0.1:18080/2013-09-01/";

    /**
     * 接続種別
     */
    enum ConnectType {
        GET, POST, PUT, DELETE
    }

    private CommonConstant() {
    }
}
