package com.calralix.cloud.mobile;

public abstract class ErrorCallback extends CallbackBase {
    abstract public void onFailure(NCMBException exception);

    /**
     * Final, so subclasses cannot change how a failure is passed to onFailure.
     */
    @Override
    final void handleFailure(NCMBException exception) {
        onFailure(exception);
    }
}
