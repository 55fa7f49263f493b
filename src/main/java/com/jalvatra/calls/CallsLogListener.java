/*
 * Callback for calls-log changes; it carries no details of the change.
 */
package com.jalvatra.calls;

public interface CallsLogListener
{

    public abstract void onCallsLogChanged();
}
