package com.calralix.cloud.mobile;

public abstract class ErrorCallback extends CallbackBase {
    abstract public void onComplete(NCMBException exception);

    /**
     * Final, so subclasses cannot change how a result is passed to onComplete.
     */
    @Override
    final void handleResult(NCMBException exception) {
        onComplete(exception);
    }
}
