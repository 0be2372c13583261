/*
 * Receives the URLs NormalWebClient intercepts, with a type and, for payments, the order id.
 */
package com.zalnevex.hyrbird.game;

public interface IOnOverrideUrlloading {
    void shouldOverrideUrlLoading(String url, int type, String orderId);
}
