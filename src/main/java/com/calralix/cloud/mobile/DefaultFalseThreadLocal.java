package com.calralix.cloud.mobile;

/**
 * Thread-local flag whose initial value is {@code false}.
 */
final class DefaultFalseThreadLocal extends ThreadLocal
{
    @Override
    final protected Object initialValue()
    {
        // Each thread sees false until it sets its own value.
        return Boolean.valueOf(false);
    }
}
