package com.zalnevex.plugin.qk;

/**
 * T is the result type handed to onSuccess for each request.
 */
public interface  IapApiCallback<T> {
    /**
     * The method that is called back when a request fails.
     *
     * @param e Exception.
     */
    void onFail(Exception e);

    /**
     * The method that is called back when a request is successfully processed.
     *
     * @param result A result message that is successfully processed.
     */
    void onSuccess(T result);
}
