/*
 * Stand-in for the mobile-backend SDK's callback base (not in the tree): done() hands the result
 * (null on success) to the subclass.
 */
package com.calralix.cloud.mobile;

public abstract class CallbackBase {

    abstract void handleResult(NCMBException exception);

    final void done(NCMBException exception) {
        handleResult(exception);
    }
}
