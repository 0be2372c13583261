/*
 * Groups the callback interfaces a plug-in answers through. executeCallback carries either a
 * result object or an error code with a message.
 */
package com.zalnevex.plugin;

/**
 * The callbacks through which a plug-in answers the host's calls.
 */
public class PYWPluginExecutor {

    public interface executeCallback {
        void onExecutionSuccess(Object result);

        void onExecutionFailure(int code, String message);
    }

    /**
     * The host's callback for events the plug-in raises on its own; the plug-in keeps it.
     */
    public interface Callback {
    }
}
