/*
 * Gathers network details for error reports: the Wi-Fi DHCP gateway in dotted form, and the first
 * DNS server read from the system property listing printed by getprop.
 */
package com.zalnevex.hyrbird.game;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

public class PingUtil {
    /**
     * 获取网关地址
     *
     * @return
     */
    public static String getGateway(Context cxt) {
        WifiManager wm = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo holds the gateway as an int, which formatIpAddress turns into dotted text.
        return Formatter.formatIpAddress(wm.getDhcpInfo().gateway);
    }

    public static String getDns() {
        // Returns only the first server found, or "" when none is found.
        String[] dns = getDnsFromCommand();
        StringBuffer sb = new StringBuffer();
        if (dns != null && dns.length > 0) {
            sb.append(dns[0]);
        }
        return sb.toString();
    }

    private static String[] getDnsFromCommand() {
        java.lang.Process proc = null;
        String dnsString = "";
        String name;
        String value;
        int index;
        LineNumberReader input = null;
        List<String> dnsList = new LinkedList<>();
        try {
            // Each getprop line has the form "[name]: [value]". For "[net.dns1]: [x]", indexOf
            // finds the separator at 9, so name is "net.dns1" and value is "x", with the closing
            // bracket dropped.
            proc = Runtime.getRuntime().exec("getprop");
            input = new LineNumberReader(new InputStreamReader(proc.getInputStream()));
            while ((dnsString = input.readLine()) != null) {
                index = dnsString.indexOf("]: [");
                if (index == -1) {
                    continue;
                }
                name = dnsString.substring(1, index);
                value = dnsString.substring(index + 4, dnsString.length() - 1);
                if (name.endsWith(".dns") || name.endsWith(".dns1") ||
                        name.endsWith(".dns2") || name.endsWith(".dns3") || name.endsWith(".dns4")) {
                    // The value is resolved to its address text. If it cannot be resolved, the
                    // exception leaves the read loop, and only the servers gathered so far are
                    // returned.
                    InetAddress ip = InetAddress.getByName(value);
                    if (ip == null) continue;
                    value = ip.getHostAddress();
                    if (value == null || value.length() == 0) continue;
                    dnsList.add(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader and destroys the getprop process whether or not reading succeeded.
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (proc != null) proc.destroy();
        }


        return dnsList.isEmpty() ? new String[0] : dnsList.toArray(new String[dnsList.size()]);
    }
}
