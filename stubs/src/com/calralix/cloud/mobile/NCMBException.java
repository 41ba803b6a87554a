/*
 * Stand-in for the mobile-backend SDK's NCMBException (not in the tree): a failed call, with the
 * backend's error code (e.g. "E409001") or, for a transport failure, its cause and no code.
 */
package com.calralix.cloud.mobile;

public class NCMBException extends Exception {

    private static final long serialVersionUID = 1L;

    private String code;

    public NCMBException(Throwable cause) {
        super(cause);
    }

    public NCMBException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
