/*
 * Holds a single shared constant: the address of the pay server.
 */
package com.zalnevex.common;

public class Constants {
    /**
     * The pay server, on the same host as the crash collection that MainActivity reports to.
     */
    public static final String URL_PAY = "https://dt.game-host.example/Sdk/sdkChannelPayNotify";
}
